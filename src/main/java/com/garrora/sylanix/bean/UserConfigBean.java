package com.garrora.sylanix.bean;

/**
 * Reply envelope of /user/config/v1/andriod (success is code 200); only code and msg are read, the caller gets the raw body.
 */
public class UserConfigBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
