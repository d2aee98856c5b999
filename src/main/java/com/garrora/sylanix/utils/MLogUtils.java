package com.garrora.sylanix.utils;

import android.util.Log;

/**
 * App log. td also keeps the line in the day's Logan file.
 */
public class MLogUtils {
    private static final String TAG = "SylaNix";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void td(String msg) {
        Log.d(TAG, String.valueOf(msg));
        LoganStaticUtils.writeWebLog(msg);
    }
}
