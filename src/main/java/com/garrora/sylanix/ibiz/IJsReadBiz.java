/*
 * Declares the recording and reading calls a web page makes over dsbridge. Start, stop and cancel
 * take a CompletionHandler, so the native side can answer later.
 */
package com.garrora.sylanix.ibiz;

import wendu.dsbridge.CompletionHandler;

public interface IJsReadBiz {

    void startRecord(Object args, CompletionHandler handler);

    void stopRecord(String unitTaskId, CompletionHandler handler);

    void requestUpload(boolean success);

    String getReadData();

    void dismissAnimation();

    void loadFailedOrTimeout();

    void cancelRecord(CompletionHandler handler);

    void stopRead(int index);

    void readStart();
}
