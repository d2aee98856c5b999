package com.garrora.abctimesdk.net;

import org.json.JSONObject;

/**
 * AsyncHttpUtils result with the HTTP code. A non-2xx reply that carries a JSON body is not a
 * failure: the body comes with its code.
 */
public interface AsyncGoHttpCallBack {

    void asyncHttpCallBack(int code, boolean isTimeout, boolean isCancelled, boolean isFailure, JSONObject jsonObject);
}
