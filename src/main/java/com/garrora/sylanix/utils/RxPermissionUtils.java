/*
 * Wraps RxPermissions for runtime permission requests and checks from either an activity or a
 * fragment, and builds the title and body text used to explain a permission. requestPermissions
 * asks for all given permissions at once and reports one combined result through
 * OnPermissionCallBack. checkPermissions, checkSinglePermission and filter only query the current
 * grant state and never prompt. getTitle and getContent map the storage, location, camera and
 * audio permissions to string resources, and toAppSetting hands off to a dialog that leads the
 * user to system settings.
 */
package com.garrora.sylanix.utils;

import android.Manifest;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.AppSettingDialog;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class RxPermissionUtils {

    /**
     * requestEachCombined merges the results into a single Permission, so one callback method
     * fires per request. granted holds only when every permission is granted. onAtLeastOneReject
     * fires when some denial can still be asked again, and onAllRejectAndDoNotAskAgain fires
     * otherwise.
     */
    public static void requestPermissions(AppCompatActivity context, String[] permissions, final OnPermissionCallBack callBack) {
        new RxPermissions(context)
                .requestEachCombined(permissions)
                .subscribe(permission -> { // will emit 1 Permission object
                    if (permission.granted) {
                        // All permissions are granted !
                        callBack.onPermissionsGranted();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        callBack.onAtLeastOneReject(permission);
                        // At least one denied permission without ask never again
                    } else {
                        // At least one denied permission with ask never again
                        // Need to go to the settings
                        callBack.onAllRejectAndDoNotAskAgain(permission);
                    }
                });
    }

    /**
     * Fragment variant with the same three-way outcome as the activity overload, with
     * RxPermissions bound to the fragment.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, final OnPermissionCallBack callBack) {
        new RxPermissions(fragment)
                .requestEachCombined(permissions)
                .subscribe(permission -> { // will emit 1 Permission object
                    if (permission.granted) {
                        // All permissions are granted !
                        callBack.onPermissionsGranted();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        callBack.onAtLeastOneReject(permission);
                        // At least one denied permission without ask never again
                    } else {
                        // At least one denied permission with ask never again
                        // Need to go to the settings
                        callBack.onAllRejectAndDoNotAskAgain(permission);
                    }
                });
    }

    public static boolean checkPermissions(AppCompatActivity context, String... permissions) {
        return checkPermissions(new RxPermissions(context), permissions);
    }

    public static boolean checkPermissions(Fragment fragment, String... permissions) {
        return checkPermissions(new RxPermissions(fragment), permissions);
    }

    /**
     * Returns false at the first permission that is not granted and true only when all are; an
     * empty array skips the loop and yields true.
     */
    private static boolean checkPermissions(RxPermissions rxPermissions, String... permissions) {

        boolean result = false;

        for (int i = 0; i < permissions.length; i++) {
            if (!rxPermissions.isGranted(permissions[i])) {
                return result;
            }
        }

        result = true;

        return result;
    }

    public static boolean checkSinglePermission(AppCompatActivity context, String permission) {
        return new RxPermissions(context).isGranted(permission);
    }

    public static boolean checkSinglePermission(Fragment fragment, String permission) {
        return new RxPermissions(fragment).isGranted(permission);
    }

    /**
     *  返回尚未授权的权限，全部已授权时返回 null
     */
    public static String[] filter(AppCompatActivity context, String[] permissions) {

        // Two passes over the array: the first counts ungranted permissions to size the result,
        // and the second fills it in input order. For {CAMERA, RECORD_AUDIO} with only audio
        // denied, needAuth is 1 and the result is {RECORD_AUDIO}. An empty input gives null, the
        // same as when everything is granted.
        int needAuth = 0;
        for (String permission : permissions) {
            if (!checkSinglePermission(context, permission)) {
                needAuth++;
            }
        }

        String[] deniedPermissions = null;
        if ( needAuth != 0 ) {
            int i = 0;
            deniedPermissions = new String[needAuth];
            for ( String permission : permissions ) {
                if ( !checkSinglePermission(context, permission )) {
                    deniedPermissions[ i ++ ] = permission;
                }
            }
        }
        return deniedPermissions;
    }

    /**
     * 返回尚未授权的权限，全部已授权时返回 null
     */
    public static String[] filter(Fragment fragment, String[] permissions) {

        // Same count-then-fill logic as the activity overload, with each check going through the
        // fragment.
        int needAuth = 0;
        for (String permission : permissions) {
            if (!checkSinglePermission(fragment, permission)) {
                needAuth++;
            }
        }

        String[] deniedPermissions = null;
        if ( needAuth != 0 ) {
            int i = 0;
            deniedPermissions = new String[needAuth];
            for ( String permission : permissions ) {
                if ( !checkSinglePermission(fragment, permission )) {
                    deniedPermissions[ i ++ ] = permission;
                }
            }
        }
        return deniedPermissions;
    }

    public static String getTitle(String[] permissions, Context context) {
        // A single permission outside the four handled ones leaves the title empty. Any other
        // length, including an empty array, takes the multiple-permissions title.
        String title = "";
        if (permissions.length == 1) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                title = context.getResources().getString(R.string.permission_dialog_title_storage);
            }
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                title = context.getResources().getString(R.string.permission_dialog_title_location);
            }
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                title = context.getResources().getString(R.string.permission_dialog_title_camera);
            }
            if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                title = context.getResources().getString(R.string.permission_dialog_title_audio);
            }
        } else {
            title = context.getResources().getString(R.string.permission_dialog_title_multiple);
        }
        return title;
    }

    public static String getContent(String[] permissions, Context context) {

        // The body starts with a fixed quoted heading line, and each recognised permission then
        // adds its explanation string.
        StringBuilder builder = new StringBuilder("\"励步启蒙\"将：\n");
        if (permissions.length == 1) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                builder.append(context.getResources().getString(R.string.permission_allow_storage));
            }
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                builder.append(context.getResources().getString(R.string.permission_allow_location));
            }
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                builder.append(context.getResources().getString(R.string.permission_allow_camera));
            }
            if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                builder.append(context.getResources().getString(R.string.permission_allow_audio));
            }
        } else {
            // Several permissions get one line each in array order, and unrecognised entries add
            // nothing.
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    builder.append(context.getResources().getString(R.string.permission_allow_storage));
                    builder.append("\n");
                }
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    builder.append(context.getResources().getString(R.string.permission_allow_location));
                    builder.append("\n");
                }
                if (permission.equals(Manifest.permission.CAMERA)) {
                    builder.append(context.getResources().getString(R.string.permission_allow_camera));
                    builder.append("\n");
                }
                if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    builder.append(context.getResources().getString(R.string.permission_allow_audio));
                    builder.append("\n");
                }
            }
        }
        // trim drops the trailing newline left by the last entry; with no recognised permission
        // only the heading remains.
        return builder.toString().trim();
    }

    public static void toAppSetting(Context context) {
        AppSettingDialog.showToAppSettingDialog(context);
    }

    /**
     * Callers implement all three methods. requestPermissions invokes one of them per request and
     * passes the combined Permission on denial.
     */
    public interface OnPermissionCallBack {
        void onPermissionsGranted();
        void onAtLeastOneReject(Permission permission);
        void onAllRejectAndDoNotAskAgain(Permission permission);
    }
}
