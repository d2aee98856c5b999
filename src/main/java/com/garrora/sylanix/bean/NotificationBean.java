/*
 * Only the h5_link string of each entry is mapped; any other keys in an entry are not kept.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Push messages for a view {code,msg,data:[{h5_link}]}.
 */
public class NotificationBean {

    private int code;
    private String msg;
    /**
     * Null when the reply carries no data, so it needs a check before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String h5_link;

        public String getH5_link() {
            return h5_link;
        }
    }
}
