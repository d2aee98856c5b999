/*
 * Plain holder for an OSS temporary credential set: access key id, secret, security token and
 * expiration, plus num_id and timer_duration.
 */
package com.garrora.abctimesdk.bean;

/**
 * @desc:oss的鉴权token类
 */
public class StsTokenBean {
    /**
     * The field names are capitalized, so the setters assign them without needing this.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * Kept as a raw string, and nothing in this class parses or compares it.
     */
    private String Expiration;//过期时间
    private long num_id;
    private int timer_duration;

    public int getTimer_duration() {
        return timer_duration;
    }

    public void setTimer_duration(int timer_duration) {
        this.timer_duration = timer_duration;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public long getNum_id() {
        return num_id;
    }

    public void setNum_id(long num_id) {
        this.num_id = num_id;
    }
}
