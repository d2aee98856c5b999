package com.garrora.abctimesdk.net;

import org.json.JSONObject;

/**
 * HttpUtils result: a status (HTTP code, body status, or 2000/2001 for failure/timeout) and the
 * reply body, null on failure.
 */
public interface HttpCallBack {

    void onHttpCallBack(int status, JSONObject jsonObject);
}
