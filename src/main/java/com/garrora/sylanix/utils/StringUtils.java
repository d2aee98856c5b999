/*
 * Small string checks: the first regex match, whether text parses as a JSON object, and
 * null-or-empty tests.
 */
package com.garrora.sylanix.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtils {

    /**
     * 利用正则表达式匹配，返回第一个匹配结果
     *
     */
    public static String reg(String str, String regular) {
        // The pattern is compiled again on every call; a malformed regular throws a
        // PatternSyntaxException to the caller.
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group();
        }
        // Returns "" when nothing matches, never null.
        return "";
    }


    /**
     * 判断字符串是不是json数据必须是正确的json字符串
     */
    public static boolean isJSONString(String str) {
        boolean result;
        try {
            // Only a JSON object passes: an array such as "[1]", plain text or null input throws,
            // is caught, and gives false.
            new JSONObject(str);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    public static boolean isNullOrEmpty(CharSequence str) {
        // The literal text "null" counts as empty too, so "null" returns true while " " returns
        // false.
        if(str == null ||str.equals("") || str.equals("null")) {
            return true;
        }
        return false;
    }
}
