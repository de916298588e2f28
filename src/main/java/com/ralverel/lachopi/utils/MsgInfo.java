/*
 * Holds a message text together with a numeric type, both public and mutable.
 */
package com.ralverel.lachopi.utils;

public class MsgInfo {
    public int type;
    public String msg;

    public MsgInfo(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
