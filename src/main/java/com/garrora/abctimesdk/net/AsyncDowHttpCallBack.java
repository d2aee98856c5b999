package com.garrora.abctimesdk.net;

/**
 * Download result: the HTTP code and the saved file's path, or null when the download failed.
 */
public interface AsyncDowHttpCallBack {

    void asyncHttpCallBack(int code, String path);
}
