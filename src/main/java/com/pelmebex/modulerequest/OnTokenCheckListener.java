/*
 * Callback fired when a request's token check fails.
 */
package com.pelmebex.modulerequest;

public interface OnTokenCheckListener {
    /**
     * token校验失败时回调
     */
    void tokenFailed();
}
