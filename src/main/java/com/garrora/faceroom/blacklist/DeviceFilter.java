/*
 * Checks the device brand, model and Android release against fixed lists. Each check runs on its
 * own, and combining the results is up to the caller. Every check logs its input and each entry it
 * compares.
 */
package com.garrora.faceroom.blacklist;

import android.os.Build;
import android.util.Log;

public class DeviceFilter {
    private static String TAG = "DeviceFilter";
    //需要禁用的手机型号
    private static String[] mBrandList = {"vivo"};
    private static String[] mModelList = {"X6D","X6Plus D"};
    private static String[] mRomVersionList = {"5.1"};

    public static boolean containsBrand() {
        String brand = Build.BRAND;
        Log.d(TAG, "containsBrand:" + brand);
        return containsString(brand, mBrandList);
    }

    public static boolean containsModel() {
        String model = Build.MODEL;
        Log.d(TAG, "containsModel:" + model);
        return containsString(model,  mModelList);
    }

    public static boolean containsRomVersion() {
        String version = Build.VERSION.RELEASE;
        Log.d(TAG, "containsRomVersion:" + version);
        return containsString(version,  mRomVersionList);
    }


    /**
     * Matches case-insensitively in both directions: either the entry appears inside the value, or
     * the value appears inside the entry. For example, model "vivo X6D" contains "x6d", and
     * release "5" lies inside "5.1", so both return true.
     */
    private static boolean containsString(String s1, String[] s2) {
        Log.d(TAG, "containsString in:" + s1);
        for (String item : s2) {
            Log.d(TAG, "containsString:" + item);
            if (s1.toLowerCase().contains(item.toLowerCase()) || item.toLowerCase().contains(s1.toLowerCase())) {
                Log.d(TAG, "containsString found");
                return true;
            }
        }
        Log.d(TAG, "containsString not found");
        return false;
    }


}
