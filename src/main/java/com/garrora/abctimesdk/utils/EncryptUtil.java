/*
 * Turns a parameter map into a signed request body. Objson copies the entries into a JSON object
 * and Base64-encodes its UTF-8 text. It then pairs that text with an HMAC-SHA256 of it, written as
 * uppercase hex. getJson builds an unencoded JSON object from a map of integers plus a "path"
 * value, and replaceAccessTokenReg rewrites one query parameter in a URL. All methods are static
 * and share no state.
 */
package com.garrora.abctimesdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptUtil {

    /**
     * Returns {"param": encoded, "signature": hex}. The signature covers the Base64 text, not the
     * raw JSON, so a verifier must hash param exactly as sent. An empty map gives param "" and the
     * HMAC of zero bytes, and a JSONException leaves only the keys already put.
     */
    public static JSONObject Objson(HashMap<String, Object> hashMap) {
        JSONObject jsonObject = new JSONObject();
        final String secretKey = "YOUR_SIGNATURE_SECRET_KEY";
        try {
            String josnEncryStr = getJsonEncry(hashMap);
            // HMAC-SHA256 签名
            String encryptStr = HMACSHA256(josnEncryStr.getBytes(), secretKey.getBytes());
            jsonObject.put("param", josnEncryStr);
            jsonObject.put("signature", encryptStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 获取参数
     *
     * @param hashMap
     * @return
     */
    public static String getJsonEncry(HashMap<String,Object> hashMap){
        String josnEncryStr = "";
        JSONObject json = new JSONObject();
        try {
            // An empty map skips encoding and returns "", so an empty param is never the Base64 of
            // "{}".
            if (hashMap.size() > 0) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                //base64编码
                josnEncryStr = encrypt(!(json instanceof JSONObject) ? json.toString() : JSONObjectInstrumentation.toString(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return josnEncryStr;
    }

    /**
     * 将明文 msg 做 Base64 编码
     *
     * @return String 编码结果，失败时为空字符串
     */
    public static String encrypt(String msg) {
        String encodeStr = "";
        try {
            // A null msg throws inside the try and yields "". NO_WRAP keeps the output on one line
            // with no trailing newline.
            byte[] ret = msg.getBytes("utf-8");
            encodeStr = Base64.encodeToString(ret, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }


    /**
     * Returns the 32-byte MAC as 64 uppercase hex characters.
     */
    public static String HMACSHA256(byte[] data, byte[] key) {
        SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
        Mac sha256_HMAC = null;
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            sha256_HMAC.init(signingKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return byte2hex(sha256_HMAC.doFinal(data));
    }

    /**
     * 二行制转字符串
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking maps the signed byte to 0..255, so -1 becomes 255 and "ff". A value below 16
            // gives one digit, so 10 becomes "a", is padded to "0a", and becomes "0A" after
            // upper-casing.
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }



    /**
     * The "path" entry is stored as given and every other value is cast to Integer. A non-Integer
     * value throws ClassCastException, which the JSONException handler does not catch.
     */
    public static JSONObject getJson(HashMap<String,Object> hashMap) {
        JSONObject json = new JSONObject();
        try {
            if (hashMap.size() > 0) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    if("path".equals(entry.getKey())){
                        json.put(entry.getKey(), entry.getValue());
                    }else {
                    json.put(entry.getKey(), (Integer) entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
    /**
     * Returns url unchanged when url or accessToken is null or empty. The lookbehind lets a match
     * start at the beginning of the string as well as after '?' or '&'.
     */
    public static String replaceAccessTokenReg(String url, String appId, String accessToken) {
        // appId is matched literally as a whole parameter name, and every "appId=value" up to the next '&' is replaced.
        // For example "a?k=old&x=1" with appId "k" and token "new" gives "a?k=new&x=1". A '$' or
        // '\' in the token is read as a replacement group or escape.
        return (TextUtils.isEmpty(url) || TextUtils.isEmpty(accessToken)) ? url : url.replaceAll("(?<![^?&])(" + Pattern.quote(appId) + "=[^&]*)", Matcher.quoteReplacement(appId) + "=" + accessToken);
    }
}
