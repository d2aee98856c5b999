package com.garrora.abctimesdk.http;

import com.garrora.abctimesdk.utils.LogUtils;

/**
 * Result of an OkHttpUtils request, always delivered on the main thread. onFailure gets the HTTP
 * status (or -1 for a network error) and, for 403, the response body as the message.
 */
public class HttpCallback {

    public void onSuccess(String result) {
    }

    public void onFailure(int httpCode, String msg) {
        LogUtils.d("HttpCallback onFailure: " + httpCode + " " + msg);
    }
}
