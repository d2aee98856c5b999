/*
 * Generic result wrapper with public code, msg and typed data. Success means code equals 0, and
 * the stricter check also requires data to be non-null.
 */
package com.garrora.sylanix.bean;

public class BaseBean<T> {
    public int code;
    public String msg;
    public T data;

    /**
     * 返回结果是否正确
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * 返回结果正确且data不为空
     */
    public boolean isSuccessNoEmpty() {
        // isSuccess runs first, so data is only looked at when code is 0. An empty collection as
        // data still counts as non-empty here.
        return isSuccess() && data != null;
    }
}
