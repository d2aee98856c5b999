/*
 * Shared constants, plus lenient number parsing and time formatting that return a default instead
 * of throwing.
 */
package com.garrora.faceroom.utils;

import java.util.Locale;

import okhttp3.MediaType;

/**
 * 伙伴课常量与数值转换
 */
public class Constant {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static final long NANO_IN_ONE_MILLI_SECOND = 1000000L;

    /**
     * 非数字或 null 返回 0
     */
    public static int parseInt(String value) {
        // The catch covers both NumberFormatException and the NullPointerException from trim. So "
        // 12 " gives 12, while "12a" or null give 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same rule as parseInt, so out-of-range values also give 0.
     */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 秒数转为 mm:ss
     */
    public static String switchTime(int seconds) {
        // For example, 125 gives "02:05". %02d sets only a minimum width, so 6000 gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
