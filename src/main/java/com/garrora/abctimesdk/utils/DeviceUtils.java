package com.garrora.abctimesdk.utils;

import android.os.Build;

/**
 * Device facts written into the lesson logs and reports.
 */
public class DeviceUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
