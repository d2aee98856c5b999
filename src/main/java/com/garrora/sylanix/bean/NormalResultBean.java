package com.garrora.sylanix.bean;

/**
 * Common enveloped reply {code,msg,data}; of data only wx_name (WeChat bind) is read.
 */
public class NormalResultBean {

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
        private String wx_name;

        public String getWx_name() {
            return wx_name;
        }
    }
}
