/*
 * Receives a request's data string, or only a message on failure.
 */
package com.garrora.sylanix.callback;

public interface OnRequestListener {
    void requestSuccess(String data);

    void requestFailed(String message);
}
