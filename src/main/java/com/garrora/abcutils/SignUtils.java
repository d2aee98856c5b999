/*
 * Builds a request signature by hashing joined values through MD5Utils, and converts byte arrays
 * to uppercase hex text.
 */
package com.garrora.abcutils;

public class SignUtils {
    public static String getSign(final long userId, final long t, final String deviceId, final long sum) {
        // Joins t, deviceId, userId and sum as text in that order with no separator, so the order
        // must match the verifying side; a null deviceId becomes "null".
        return MD5Utils.md5(t + deviceId + userId + sum);
    }

    public static String toHex(byte[] bytes) {
        // Null or empty input returns null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b: bytes) {
            // Masking after the shift removes sign extension, so byte -1 gives 15 and then 'F',
            // making "FF"; 0x0A becomes "0A".
            char c = (char)((b >> 4) & 0x0F);
            if (c > 9) {
                c = (char)(c - 10 + 'A');
            } else {
                c += '0';
            }
            hex.append(c);

            c = (char)(b & 0x0F);
            if (c > 9) {
                c = (char)(c - 10 + 'A');
            } else {
                c += '0';
            }
            hex.append(c);
        }
        return hex.toString();
    }
}
