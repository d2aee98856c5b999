/*
 * Takes no arguments, so implementers learn only that the check failed.
 */
package com.garrora.sylanix.callback;

/**
 * token失效的回调的接口
 **/
public interface OnTokenCheckListener {

    void tokenFailed();
}
