package com.garrora.sylanix.bean;

/**
 * Reply envelope of /payserver/v4/client/api/order/wxpay; only code and msg are read, the caller gets the raw body.
 */
public class OrderPaymentBeanV4 {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
