package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Welcome carousel reply {code,msg,data:[{color,phone_pic}]}; code 0 is success.
 */
public class CarouselBean {

    private int code;
    private String msg;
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
        /**
         * Background colour string such as "#FFCC00", for Color.parseColor.
         */
        private String color;
        private String phone_pic;

        public String getColor() {
            return color;
        }

        public String getPhone_pic() {
            return phone_pic;
        }
    }
}
