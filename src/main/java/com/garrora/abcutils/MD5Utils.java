/*
 * Computes lowercase hex MD5 digests of strings.
 */
package com.garrora.abcutils;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * Hashes the bytes in the platform default charset, which is UTF-8 on Android, into 32 hex
     * characters. On any failure, including a null str, it returns str itself.
     */
    public static String md5(String str) {
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(str.getBytes());
            return byte2hex(algorithm.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Zero-pads each byte so the output stays fixed-width; 0x0a gives "0a".
     */
    private static String byte2hex(byte[] bytes) {
        StringBuffer sign = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex);
        }
        return sign.toString();
    }
}
