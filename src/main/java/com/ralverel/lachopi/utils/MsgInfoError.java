/*
 * Adds a numeric error code to MsgInfo, set alongside the type and the text.
 */
package com.ralverel.lachopi.utils;

public class MsgInfoError extends MsgInfo {
    public int code;

    public MsgInfoError(int type, String msg, int code) {
        super(type, msg);
        this.code = code;
    }
}
