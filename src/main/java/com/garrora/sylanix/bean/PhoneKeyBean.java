package com.garrora.sylanix.bean;

/**
 * Reply of /us/v1/user/getToken: data is the key that is turned into the SMS signature.
 */
public class PhoneKeyBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
