/*
 * A one-line wrapper; any null or charset handling belongs to MD5Utils.md5.
 */
package com.garrora.faceroom.utils;

import com.garrora.abcutils.MD5Utils;

/**
 * 32 位小写 MD5，由 abcutils.MD5Utils 计算
 */
public class MD5Util {

    public static String encrypt(String str) {
        return MD5Utils.md5(str);
    }
}
