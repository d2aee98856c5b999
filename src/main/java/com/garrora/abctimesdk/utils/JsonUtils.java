/*
 * Static helpers that read one value or one bean list out of a JSON response string, using
 * fastjson for beans and org.json for single fields. Every parse error is printed and swallowed,
 * so callers get a sentinel instead: null for lists, objects and strings, -1 for numbers and false
 * for booleans. readJson loads a whole text file into one string.
 */
package com.garrora.abctimesdk.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils {
     /**
     * 转列表格式
     *
     * @param response
     * @param classOfT
     */
    public static <T> List<T> parseDataToList(String response, Class<T> classOfT) {
        // Expects a top-level JSON array. Malformed input returns null rather than an empty list.
        try {
             return JSON.parseArray(response, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 转对象
     *
     * @param response
     * @param classOfT
     * @return
     */

    public static <T> T  parseDataToObject(String response, Class<T> classOfT) {
        try {
            return JSON.parseObject(response, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取json文件内容
     * @param filePath
     * @return
     */
    public static String readJson(String filePath) {
        // readLine drops line terminators and the lines are joined with nothing between them, so
        // "a\nb" reads as "ab". A missing file gives "", and a read error part-way through gives
        // the part read so far.
        StringBuffer buffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        File  file = new File(filePath);
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String read;
            while ((read = bufferedReader.readLine()) != null) {
                buffer.append(read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader even after a read error.
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return buffer.toString();
    }

    /**
     * 处理数据全部返回数据
     *
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> List<T> parseDataToList(String response, String key, Class<T> classOfT) {
        try {
            // The response must be an object whose "data" member is an object holding key. A
            // missing or non-object "data", a missing key or an empty value all end in null.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            if (dataJsonObject != null) {
                String jsonData = dataJsonObject.getString(key);
                if (!TextUtils.isEmpty(jsonData)) {
                    return JSON.parseArray(jsonData, classOfT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取返回的某个字段
     *
     * @param response
     * @param key
     * @return
     */
    public static String getString(String response, String key) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing key returns null. A non-string value is coerced to text, so 5 comes back
            // as "5".
            if (jsonObject.has(key))
                return jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取返回的某个字段
     *
     * @param response
     * @param key
     * @return
     */
    public static long getLongValue(String response, String key) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // -1 doubles as the failure value, so a stored -1 can't be told apart from a missing
            // key or bad JSON.
            if (jsonObject.has(key))
                return jsonObject.getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getIntValue(String response, String key) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has(key))
                return jsonObject.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Wether true
     * @param response
     * @param paramName
     * @return
     */
    public static boolean getBooleanValue(String response, String paramName) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing key and invalid JSON both give false. A "true" string also counts as true.
            if (jsonObject.has(paramName)) {
                return jsonObject.getBoolean(paramName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
