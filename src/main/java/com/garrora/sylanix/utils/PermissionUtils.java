/*
 * Splits the runtime permission flow into a check, a request and a result step, each reporting
 * through PermissionCheckCallBack with the full list of still-denied permissions.
 * requestMorePermissions records every requested permission in the permission_asked preferences
 * file. checkMorePermissions reads that record to tell a permission never asked for from one
 * blocked by "don't ask again". The context is cast to Activity for the rationale and request
 * calls, so it must be one.
 */
package com.garrora.sylanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for an Activity context. A permission that was never asked for counts as
 * turned down (explain, then ask); one that was asked for and shows no rationale counts as
 * "don't ask again".
 */
public class PermissionUtils {
    /**
     * Preferences file holding, per permission name, a boolean that becomes true once that
     * permission has been requested.
     */
    private static final String SP_NAME = "permission_asked";

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        List<String> denied = deniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        for (String p : denied) {
            // One denied permission that was never asked for, or that still shows a rationale, is
            // enough to report all of them as turned down. For example, camera asked and blocked
            // plus storage never asked gives onUserHasAlreadyTurnedDown with both.
            if (!sp.getBoolean(p, false) || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                callBack.onUserHasAlreadyTurnedDown(denied.toArray(new String[0]));
                return;
            }
        }
        // Reached only when every denied permission was asked before and none shows a rationale.
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied.toArray(new String[0]));
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // Permissions are marked as asked before the dialog appears, so a later check counts them
        // as asked whatever the user answers.
        for (String p : permissions) {
            editor.putBoolean(p, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * For onRequestPermissionsResult: granted, denied, or denied with "don't ask again".
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = deniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        for (String p : denied) {
            // The asked record is not consulted here: right after a request, a denied permission
            // without a rationale is treated as "don't ask again".
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                callBack.onUserHasAlreadyTurnedDown(denied.toArray(new String[0]));
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied.toArray(new String[0]));
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // A non-Activity context has no task to start the settings page in, so NEW_TASK is added
        // for it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static List<String> deniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }
}
