package com.garrora.sylanix.bean;

/**
 * Huawei pay order reply; only code and msg are read, the body goes on as JSON.
 */
public class HwPayBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
