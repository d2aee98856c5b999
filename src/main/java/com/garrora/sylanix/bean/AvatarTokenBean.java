package com.garrora.sylanix.bean;

/**
 * OSS STS credentials from GET /v1/oss/token, used to upload avatars.
 */
public class AvatarTokenBean {

    private String id;
    private String secret;
    private String token;

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }
}
