package com.garrora.abctimesdk.net;

import org.json.JSONObject;

/**
 * AsyncHttpUtils.postByEntity result, without the HTTP code.
 */
public interface AsyncHttpCallBack {

    void asyncHttpCallBack(boolean isTimeout, boolean isCancelled, boolean isFailure, JSONObject jsonObject);
}
