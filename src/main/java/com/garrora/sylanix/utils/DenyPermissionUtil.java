/*
 * Decides whether the app should ask again for one of three runtime permissions. It does this from
 * a record of the last refusal, kept in shared preferences under a tag key. refuseTag writes that
 * record, and the two needRequestPermission overloads read it back; they are identical except that
 * one takes an activity and the other a fragment. The tag chooses both the permission checked and
 * how long a refusal is respected: 24 hours for the storage tag and 48 hours otherwise.
 */
package com.garrora.sylanix.utils;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class DenyPermissionUtil {

    /**
     * 是否需要申请权限
     */
    public static boolean needRequestPermission(String pretag, AppCompatActivity authUtil){

        // Stays false unless a branch below decides a prompt is due.
        boolean needShow = false;
        // Null means no refusal or other value has been stored for this tag.
        String spValue = SharedPreferencesUtils.getInstance().getSharedPreference().getString(pretag, null);

        boolean isGrant ;
        // The storage and location tags map to their permissions, and any other tag is checked
        // against phone-state access.
        if (pretag.equals(Constant.STORAGE_TIME)){
            isGrant = RxPermissionUtils.checkSinglePermission(authUtil,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }else if (pretag.equals(Constant.LOCATION_TIME)){
            isGrant = RxPermissionUtils.checkSinglePermission(authUtil,
                    "android.permission.ACCESS_COARSE_LOCATION");
        }else{
            isGrant = RxPermissionUtils.checkSinglePermission(authUtil,
                    "android.permission.READ_PHONE_STATE");
        }
        // When the permission is already held, the stored record is cleared. If the permission is
        // later revoked, the empty record then leads straight to a prompt.
        if (isGrant){
            //delete previous tag
            if (spValue != null){
                SharedPreferencesUtils.getInstance().apply(pretag, null);
            }
            return needShow;
        }
        // No record means the user never refused, so asking is due now.
        if (TextUtils.isEmpty(spValue)) {
            needShow = true;
        } else if (TextUtils.isDigitsOnly(spValue)) {
            long refuseTime = Long.parseLong(spValue);
            long currentTime = System.currentTimeMillis();
            // Elapsed whole hours, truncated. Example: a refusal 24.9 hours ago gives 24. A
            // refusal time in the future gives a negative result, which never exceeds the limit.
            long timeDiff = (currentTime - refuseTime) / (1000 * 60 * 60);
            long targetHour = 48;
            if (pretag.equals(Constant.STORAGE_TIME)){
                targetHour = 24;
            }else if (pretag.equals(Constant.LOCATION_TIME)){
                targetHour = 48;
            }else{
                targetHour = 48;
            }
            // The limit is inclusive. Storage asks again only from 25 whole hours onward, and the
            // other tags from 49.
            if (timeDiff <= targetHour) {
                needShow = false;
            } else {
                needShow = true;
            }
        }

        return needShow;
    }

    /**
     * 是否需要申请权限
     */
    public static boolean needRequestPermission(String pretag, Fragment authUtil){

        boolean needShow = false;
        String spValue = SharedPreferencesUtils.getInstance().getSharedPreference().getString(pretag, null);

        boolean isGrant ;
        if (pretag.equals(Constant.STORAGE_TIME)){
            isGrant = RxPermissionUtils.checkSinglePermission(authUtil,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }else if (pretag.equals(Constant.LOCATION_TIME)){
            isGrant = RxPermissionUtils.checkSinglePermission(authUtil,
                    "android.permission.ACCESS_COARSE_LOCATION");
        }else{
            isGrant = RxPermissionUtils.checkSinglePermission(authUtil,
                    "android.permission.READ_PHONE_STATE");
        }
        if (isGrant){
            //delete previous tag
            if (spValue != null){
                SharedPreferencesUtils.getInstance().apply(pretag, null);
            }
            return needShow;
        }
        if (TextUtils.isEmpty(spValue)) {
            needShow = true;
        } else if (TextUtils.isDigitsOnly(spValue)) {
            long refuseTime = Long.parseLong(spValue);
            long currentTime = System.currentTimeMillis();
            long timeDiff = (currentTime - refuseTime) / (1000 * 60 * 60);
            long targetHour = 48;
            if (pretag.equals(Constant.STORAGE_TIME)){
                targetHour = 24;
            }else if (pretag.equals(Constant.LOCATION_TIME)){
                targetHour = 48;
            }else{
                targetHour = 48;
            }
            if (timeDiff <= targetHour) {
                needShow = false;
            } else {
                needShow = true;
            }
        }

        return needShow;
    }

    /**
     * Given "refuse", stores the current time in milliseconds, which needRequestPermission later
     * parses as the refusal time. Any other value is stored verbatim: a digits-only value is read
     * as a timestamp, and anything else blocks re-asking.
     */
    public static void refuseTag(String pretag, String spValue) {
        //记录拒绝权限的时间
        if (spValue.equals("refuse")) {
            String refuseTime = String.valueOf(System.currentTimeMillis());
            SharedPreferencesUtils.getInstance().apply(pretag, refuseTime);
        } else {
            SharedPreferencesUtils.getInstance().apply(pretag, spValue);
        }
    }

}
