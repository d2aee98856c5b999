/*
 * Separates ordinary request failures from business failures, each with its own code and message.
 */
package com.garrora.sylanix.callback;

public interface OnRequestStrictListener {
    void requestSuccess(String data);

    void requestFailed(int code, String message);

    void requestBusinessFailed(int code, String message);
}
