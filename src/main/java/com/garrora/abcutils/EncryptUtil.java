/*
 * Builds a signed request body from a parameter map. The map becomes a JSON string, which is
 * Base64-encoded into "param", and an uppercase hex HMAC-SHA256 of the encoded text becomes
 * "signature". Objson drives this path through getJsonEncry, encrypt, HMACSHA256 and byte2hex.
 * getJson is a separate map-to-JSON helper that expects integer values.
 */
package com.garrora.abcutils;

import android.util.Base64;

import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptUtil {


    /**
     * With an empty map, param is an empty string and the signature is the HMAC of zero bytes.
     */
    public static JSONObject Objson(HashMap<String, Object> map) {
        JSONObject obj = new JSONObject();
        try {
            String packMessage = getJsonEncry(map);
            String signature = EncryptUtil.HMACSHA256(packMessage.getBytes(), "HMAC_SECRET_PLACEHOLDER".getBytes());
            obj.put("param", packMessage);
            obj.put("signature", signature);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Returns "" for an empty map. A value that JSONObject rejects stops the loop and also leaves
     * the result as "".
     */
    public static String getJsonEncry(HashMap<String, Object> params) {
        JSONObject json = new JSONObject();
        String mencode = "";
        try {
            if (params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();

                    json.put(key, entry.getValue());
                }
                mencode = EncryptUtil.encrypt(JSONObjectInstrumentation.toString(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mencode;
    }

    /**
     * Encodes the UTF-8 bytes as Base64 with NO_WRAP so the value has no line breaks; "{}" becomes
     * "e30=". Returns "" if encoding fails.
     */
    public static String encrypt(String message) {

        String mencode = "";

        try {
            mencode = Base64.encodeToString(message.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mencode;
    }

    /**
     * The key bytes go straight into SecretKeySpec, and the 32-byte digest becomes a 64-character
     * hex string.
     */
    public static String HMACSHA256(byte[] data, byte[] key) {
        SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return byte2hex(mac.doFinal(data));
    }

    /**
     * Masking with 0xFF turns negative bytes into 0..255, and single digits get a leading zero.
     * Byte -1 gives "ff" and byte 10 gives "0a", uppercased to "FF0A". A null array yields "".
     */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (int n = 0; b != null && n < b.length; n++) {
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Copies "path" as is and casts every other value to Integer. Any non-Integer value throws
     * ClassCastException, which is not caught here.
     */
    public static JSONObject getJson(HashMap<String, Object> params) {
        JSONObject json = new JSONObject();
        try {
            if (params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    if ("path".equals(key)) {
                        json.put(key, entry.getValue());
                    } else {
                        json.put(key, (Integer) entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
