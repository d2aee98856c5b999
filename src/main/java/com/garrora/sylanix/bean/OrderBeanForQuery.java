/*
 * Maps the order info reply to code, msg and a data object holding one integer, state.
 */
package com.garrora.sylanix.bean;

/**
 * Reply of /ods/v3/order/info. data.state 2 means the order is paid.
 */
public class OrderBeanForQuery {

    private int code;
    private String msg;
    /**
     * data stays null when the reply omits it, so reading state needs a null check first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;

        public int getState() {
            return state;
        }
    }
}
