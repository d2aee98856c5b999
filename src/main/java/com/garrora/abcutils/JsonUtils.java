/*
 * Wraps fastjson and org.json parsing so that bad input is logged and turned into a default value
 * instead of thrown. The typed helpers map a JSON string or array onto a class. The key helpers
 * read one value from either the top level or a nested "data" object. readJson loads a file's
 * text.
 */
package com.garrora.abcutils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONObject;


public class JsonUtils {

    /**
     * Returns null on malformed input instead of throwing, so callers must check for null.
     */
    public static <T> List<T> parseDataToList(String result, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(result, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T parseDataToObject(String result, Class<T> clazz) {
        T object = null;
        try {
            object = JSON.parseObject(result, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Lines are joined without separators, which merges the lines of non-JSON text. A missing or
     * unreadable file yields "" or whatever was read before the failure.
     */
    public static String readJson(String path) {
        File file = new File(path);
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Expects {"data":{key:[...]}}, or the array as a string under key. A missing data object or
     * key throws inside the try and returns null, and so does an empty value.
     */
    public static <T> List<T> parseDataToList(String result, String key, Class<T> clazz) {
        List<T> list = null;
        try {
            JSONObject jb = new JSONObject(result);
            JSONObject inf = jb.getJSONObject("data");
            if (inf != null) {
                String data = inf.getString(key);
                if (!TextUtils.isEmpty(data)) {
                    list = JSON.parseArray(data, clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads key from the nested "data" object. Returns null if either is missing or the text is
     * not JSON.
     */
    public static String getStringValue(String jsonStr, String key) {
        String ret = null;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            JSONObject info = jo.getJSONObject("data");
            if (info != null) {
                ret = info.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Looks up key at the top level. A missing key or bad JSON gives null, and non-string values
     * come back as their text, so 5 becomes "5".
     */
    public static String getString(String jsonStr, String key) {
        String ret = null;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has(key)) {
                ret = jo.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns -1 when the key is missing or parsing fails, which looks the same as a stored -1.
     */
    public static long getLongValue(String jsonStr, String key){
        long value = -1;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has(key)) {
                value = jo.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Uses the same -1 default as getLongValue. A fractional number is truncated, so 2.9 gives 2.
     */
    public static int getIntValue(String jsonStr, String key){
        int value = -1;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has(key)) {
                value = jo.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A missing key or bad JSON gives false, the same as a stored false.
     */
    public static boolean getBooleanValue(String jsonStr, String key){
        boolean value = false;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has(key)) {
                value = jo.getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
