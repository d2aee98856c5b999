package com.garrora.sylanix.bean;

/**
 * Partner-channel (Huawei, OPPO) login reply {code,msg,data}: data is the user; code 4016 means a
 * phone must be bound first.
 */
public class HwLoginBean {

    private int code;
    private String msg;
    private ABCUserBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ABCUserBean getData() {
        return data;
    }
}
