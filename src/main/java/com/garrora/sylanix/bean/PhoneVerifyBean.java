package com.garrora.sylanix.bean;

/**
 * Body of the phone bind request and reply of the phone query: uid, mobile, vcode.
 */
public class PhoneVerifyBean {

    private long uid;
    private String mobile;
    private String vcode;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
