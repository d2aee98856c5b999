package com.garrora.abctimesdk.bean;

/**
 * Lesson token from POST /tms/sylanix/tv/user/v1/auth (Gson, top-level fields).
 */
public class TokenInfo {
    private String token;
    private long uid;
    private long expire;

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public long getExpire() {
        return expire;
    }
}
