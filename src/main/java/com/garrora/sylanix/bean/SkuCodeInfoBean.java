package com.garrora.sylanix.bean;

/**
 * Reply of /us/v1/users/sku/code/info: the name and start of the product a redeem code gives.
 */
public class SkuCodeInfoBean {

    private int code;
    private String msg;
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
        private String name;
        private String start;

        public String getName() {
            return name;
        }

        public String getStart() {
            return start;
        }
    }
}
