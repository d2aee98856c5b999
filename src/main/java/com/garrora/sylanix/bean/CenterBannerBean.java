package com.garrora.sylanix.bean;

/**
 * Parents' centre banner config reply; only code and msg are read, the body goes on as JSON.
 */
public class CenterBannerBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
