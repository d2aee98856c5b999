package com.garrora.abctimesdk.bean;

/**
 * STS credentials from GET /us/v1/oss/token: access key id, secret and security token
 * (fastjson bean).
 */
public class OssTokenInfo {
    private String id;
    private String secret;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
