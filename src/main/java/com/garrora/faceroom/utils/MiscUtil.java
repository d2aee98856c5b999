/*
 * Checks the three classroom permissions and asks the system only for the missing ones. The answer
 * arrives later through the activity's permission callback, so a false return means "wait", not
 * "denied". Also builds a timestamp string for file names.
 */
package com.garrora.faceroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MiscUtil {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 申请教室需要而尚未授予的权限（摄像头、麦克风、存储），全部已授予时返回 true
     */
    public static boolean checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The activity's onRequestPermissionsResult receives request code 0x002, that is 2.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0x002);
        return false;
    }

    /**
     * 当前时间，用作文件名，如 20200101_120000
     */
    public static String getCurrentDate() {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }
}
