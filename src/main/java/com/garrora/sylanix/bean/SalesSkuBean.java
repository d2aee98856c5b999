/*
 * Holds a single code string, read and written through its getter and setter.
 */
package com.garrora.sylanix.bean;

public class SalesSkuBean {

    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
