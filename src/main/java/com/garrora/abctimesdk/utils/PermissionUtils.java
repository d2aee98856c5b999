package com.garrora.abctimesdk.utils;

import android.os.Build;

/**
 * Runtime permissions (and so the permission dialog) exist from Android 6.0 on.
 */
public class PermissionUtils {

    public static boolean isHasPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
