package com.garrora.abctimesdk.utils;

/**
 * Lowercase hex MD5, by way of abcutils.MD5Utils.
 */
public class MD5Utils {

    public static String encrypt(String str) {
        return com.garrora.abcutils.MD5Utils.md5(str);
    }
}
