/*
 * Both connectivity checks ignore the context and always return true, so callers never see an
 * offline state.
 */
package com.ralverel.lachopi.utils;

import android.content.Context;

public class NetWorkUtils {
    public static boolean isWifiAvailable(Context context) {
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        return true;
    }
}
