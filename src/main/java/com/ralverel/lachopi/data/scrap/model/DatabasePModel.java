/*
 * Receives the text jspoon scrapes from the page's version-date paragraph.
 */
package com.ralverel.lachopi.data.scrap.model;

import pl.droidsonroids.jspoon.annotation.Selector;

public class DatabasePModel {

    @Selector(value = "div#datos p.version-fecha")
    public String databaseDate;
}
