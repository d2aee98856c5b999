package com.garrora.abctimesdk.utils;

/**
 * Sign for the lesson token request: MD5 of appId, appSecret, uid and timestamp joined with no
 * separators.
 */
public class SignUtils {

    public static String getSign(long uid, long appId, String appSecret, long timestamp) {
        return MD5Utils.encrypt(appId + appSecret + uid + timestamp);
    }
}
