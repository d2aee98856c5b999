package com.garrora.sylanix.bean;

/**
 * Coin order replies (buy, balance, add); only code and msg are read. CoinOrder is the request
 * body {id}.
 */
public class CoinOrderBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class CoinOrder {
        private int id;

        public void setId(int id) {
            this.id = id;
        }
    }
}
