/*
 * Receives a response string on success, or a code and message on failure.
 */
package com.garrora.sylanix.callback;

public interface OnNewRequestListener {

    void requestSuccess(String response);

    void requestFailed(int code, String message);
}
