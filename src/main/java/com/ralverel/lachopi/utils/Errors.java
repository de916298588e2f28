/*
 * Names the two failure kinds for database import and database export.
 */
package com.ralverel.lachopi.utils;

public enum Errors {
    IMPORT_DATABASE_ERROR,
    EXPORT_DATABASE_ERROR
}
