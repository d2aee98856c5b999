/*
 * Read-only holder of the five values the server returns for starting a QR-code WeChat login. The
 * timestamp is kept as a String, exactly as received.
 */
package com.garrora.sylanix.bean;

/**
 * Reply of /us/v1/user/wxqrlogin/sign: the parameters of a WeChat QR-code auth.
 */
public class WxLoginQRBean {

    private String appid;
    private String scope;
    private String noncestr;
    private String timestamp;
    private String signature;

    public String getAppid() {
        return appid;
    }

    public String getScope() {
        return scope;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }
}
