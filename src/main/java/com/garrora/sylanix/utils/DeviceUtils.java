/*
 * Gathers device and app facts from the platform: Build fields, the package manager, display
 * metrics and the secure settings id. getDeviceInfo combines getUniqueId and getVersionName into
 * one DeviceInfoBean. getSerialId and getUniqueId share a fallback id stored in the local
 * SharedPreferences file, so once made it stays the same across launches. Package lookups that
 * fail return an empty string instead of throwing.
 */
package com.garrora.sylanix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.garrora.abcutils.MD5Utils;
import com.garrora.sylanix.bean.DeviceInfoBean;

import java.util.UUID;

/**
 * Device and app facts: ids, channel, environment, version, screen.
 */
public class DeviceUtils {

    public static DeviceInfoBean getDeviceInfo(Context context) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setDeviceId(getUniqueId(context));
        bean.setDeviceName(Build.BRAND);
        bean.setDeviceModel(Build.MODEL);
        bean.setOsVersion("Android " + Build.VERSION.RELEASE);
        bean.setAppType(0);
        bean.setAppVersion(getVersionName(context));
        return bean;
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, "" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required; without it metaData is null and the channel would always
            // come back empty.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf keeps a channel written as a number in the manifest, which the
                // meta-data bundle stores as an Integer rather than a String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * ANDROID_ID, or a random id kept in SharedPreferences where the system gives none.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(SharedPreferencesUtils.LOCAL_SP, Context.MODE_PRIVATE);
        id = sp.getString("uniqueId", null);
        // The random id is made only once, as a UUID with its four dashes removed (32 hex
        // characters), and is reused on later calls.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uniqueId", id).apply();
        }
        return id;
    }

    public static String getSerialId(Context context) {
        String serial = Build.SERIAL;
        // An empty serial or Build.UNKNOWN falls back to getUniqueId, so the result is never
        // empty.
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? getUniqueId(context) : serial;
    }

    public static String getAppEnv() {
        // Any environment other than the dev and test constants reports "release".
        switch (Constant.CUR_ENV) {
            case Constant.ENV_DEV:
                return "dev";
            case Constant.ENV_TEST:
                return "test";
            default:
                return "release";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            // Gives the versionName of the installed package, or "" if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MD5 hex of the SMS key, sent as the token of the code request.
     */
    public static String getMD5toSignature(String data) {
        return MD5Utils.md5(data);
    }

    public static float getDensity(Context context) {
        // Density is the dp-to-pixel factor, for example 3.0 on a 480 dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Width and height are in pixels, taken from the resources' current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
