/*
 * This reply holder is only read. Callers check code and msg, then read data for a mini-program
 * appid and path, the mini_open value and a QR code string.
 */
package com.garrora.sylanix.bean;

/**
 * Reply envelope {code,msg,data}; data carries the mini-program and QR fields of a redeemed code.
 */
public class ServiceResultBean {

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

    /**
     * When the reply has no data, the field is never set and getData returns null, so callers must
     * check it before reading any of the four fields.
     */
    public static class DataBean {
        private int mini_open;
        private String mini_appid;
        private String mini_path;
        private String qrcode;

        public int getMini_open() {
            return mini_open;
        }

        public String getMini_appid() {
            return mini_appid;
        }

        public String getMini_path() {
            return mini_path;
        }

        public String getQrcode() {
            return qrcode;
        }
    }
}
