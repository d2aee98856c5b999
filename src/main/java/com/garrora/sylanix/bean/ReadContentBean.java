package com.garrora.sylanix.bean;

/**
 * Reply envelope of /lmsvr_c/sylanix/app/read/books/type; only code and msg are read, the caller gets the raw body.
 */
public class ReadContentBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
