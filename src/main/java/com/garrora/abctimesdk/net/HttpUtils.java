/*
 * Sends HTTP requests through the AsyncHttpUtils helper and turns each asynchronous result into
 * one HttpCallBack call that carries a status code and the parsed JSON body, or null.
 * serverHttpCallBack picks GET or POST from an int request type and sends RequestParams.
 * BaseHttpCallBack turns a map into a JSON body, optionally through EncryptUtil, and posts it. The
 * success paths read a status from the body's "responseStatus" or "status" field before calling
 * back. downGetRequest passes a download result straight through, and getNetworkState reports the
 * connection type from Android's ConnectivityManager.
 */
package com.garrora.abctimesdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.EncryptUtil;
import com.garrora.abctimesdk.utils.LogUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static AsyncHttpClient client;
    /**
     * Singleton returned by getInstance; it is built in the static block, so it exists as soon as
     * the class is loaded.
     */
    private static HttpUtils mHttpUtils;
    /**
     * The three NETWORK_ values match the literals 0, 1 and 2 that getNetworkState returns.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    static {
        client = new AsyncHttpClient();
        mHttpUtils = new HttpUtils();
    }

    /**
     * HttpUtils has only static fields, so an instance made with this constructor behaves the same
     * as the one from getInstance.
     */
    public HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return mHttpUtils;
    }

    /**
     * The request runs asynchronously: this method returns once the request is handed to
     * AsyncHttpUtils, and httpCallBack is called from the callback that GET or POST passes to that
     * helper.
     */
    public void serverHttpCallBack(Context context, final int requestType, String url, RequestParams params, final HttpCallBack httpCallBack) {
        Map<String, Object> logOjbect = new HashMap<String, Object>();
        logOjbect.put("app_name", "");
        logOjbect.put("app_version", "");
        logOjbect.put("sdk_version", "");
        logOjbect.put("request_time", "");
        logOjbect.put("request_type", requestType);
        logOjbect.put("request_url", url);
        logOjbect.put("request_params", params);
        // 1 = GET, 0 = POST
        if (requestType == 1) {
            serverGetRequest(context, url, params, httpCallBack);
        } else if (requestType == 0) {
            serverPostRequest(context, url, params, httpCallBack);
        } else {
            // Any other requestType is only logged: no request is sent and httpCallBack is never
            // called, so a caller waiting on it gets no answer.
            LogUtils.i(TAG, "Wrong-requestType:" + requestType);
        }
    }

    /**
     * Builds the body with EncryptUtil.Objson when isEncrypt is true and EncryptUtil.getJson
     * otherwise, then posts it as UTF-8 application/json. Unlike the RequestParams paths, its
     * callback gets the real HTTP code on failure.
     */
    public void BaseHttpCallBack(Context context, boolean isEncrypt, String url,
                                 HashMap<String, Object> map, HttpCallBack httpCallBack) {
        JSONObject jsonObject = new JSONObject();
        if (isEncrypt) {
            jsonObject = EncryptUtil.Objson(map);
        } else {
            jsonObject = EncryptUtil.getJson(map);
        }

        ByteArrayEntity entity = null;
        try {
            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BasePostRequest(context, url, entity, httpCallBack);
    }

    private void BasePostRequest(Context context, String url, ByteArrayEntity entity,
                                 final HttpCallBack httpCallBack) {
        AsyncHttpUtils.postBaseByEntity(context, url, entity, new AsyncGoHttpCallBack() {
            @Override
            public void asyncHttpCallBack(int i, boolean timeout, boolean cancelled, boolean failure, JSONObject jsonObject) {
                // A timeout, failure, cancellation or missing body each report the HTTP code i
                // with a null body; only the log line differs. A 200 response is passed on as it
                // is, without reading any status field from the body.
                if (timeout || failure || cancelled || jsonObject == null) {
                    if (timeout) {
                        httpCallBack.onHttpCallBack(i, null);
                    } else {
                        LogUtils.i(TAG, " 没有找到服务器!");
                        httpCallBack.onHttpCallBack(i, null);
                    }
                } else {
                    if (i == 200) {
                        httpCallBack.onHttpCallBack(i, jsonObject);
                    } else {
                        // The status comes from "responseStatus" if it is present and not null. If
                        // that leaves 0, optInt("status") is used, which is 0 when that field is
                        // absent too. For {"status":1002} the first read is skipped and the
                        // fallback gives 1002. getString("error") throws when the field is
                        // missing; the catch swallows it, and the status already read is kept.
                        int status = 0;
                        String message = null;
                        try {
                            if (!jsonObject.isNull("responseStatus")) {
                                status = jsonObject.getInt("responseStatus");
                            }
                            if (!jsonObject.isNull("responseMsg")) {
                                message = jsonObject.getString("responseMsg");
                            }
                            if (status == 0) {
                                status = jsonObject.optInt("status");
                            }
                            if (TextUtils.isEmpty(message)) {
                                message = jsonObject.getString("error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Every case, default included, passes the extracted status and the whole
                        // body. A non-200 reply therefore reports the body's status, not the HTTP
                        // code, and a body with neither status field reports 0.
                        switch (status) {
                            case 1001:
                                httpCallBack.onHttpCallBack(status, jsonObject);
                                break;
                            case 1002:
                                httpCallBack.onHttpCallBack(status, jsonObject);
                                break;
                            case 1003:
                            case 1004:
                                httpCallBack.onHttpCallBack(status, jsonObject);
                                break;
                            case 1005:
                                httpCallBack.onHttpCallBack(status, jsonObject);
                                break;
                            default:
                                httpCallBack.onHttpCallBack(status, jsonObject);
                                if (TextUtils.isEmpty(message)) {

                                }
                                break;
                        }
                    }
                    // Logging happens only when a body arrived, and after the callback has run.
                    LogUtils.i(TAG, "url:" + url + " response:" + jsonObject.toString());
                }
            }
        });
    }

    /**
     * postByEntity's callback gives no HTTP code, so failures use fixed codes: 2001 for a timeout,
     * and 2000 for a failure, a cancellation or a missing body. Every received body goes through
     * status extraction, even on HTTP 200.
     */
    private void serverPostRequest(Context context, String url, RequestParams params,
                                   final HttpCallBack httpCallBack) {
        AsyncHttpUtils.postByEntity(false, url, params, new AsyncHttpCallBack() {
            @Override
            public void asyncHttpCallBack(boolean isTimeout, boolean isCancelled, boolean isFailure, JSONObject jsonObject) {
                if (isTimeout || isFailure || isCancelled || jsonObject == null) {
                    if (isTimeout) {
                        httpCallBack.onHttpCallBack(2001, null);
                    } else {
                        LogUtils.i(TAG, " 没有找到服务器!");
                        httpCallBack.onHttpCallBack(2000, null);
                    }
                } else {
                    // Same extraction as BasePostRequest. For {"responseStatus":0,"status":1004}
                    // the first read gives 0, so optInt falls back to 1004.
                    int status = 0;
                    String message = null;
                    try {
                        if (!jsonObject.isNull("responseStatus")) {
                            status = jsonObject.getInt("responseStatus");
                        }
                        if (!jsonObject.isNull("responseMsg")) {
                            message = jsonObject.getString("responseMsg");
                        }
                        if (status == 0) {
                            status = jsonObject.optInt("status");
                        }
                        if (TextUtils.isEmpty(message)) {
                            message = jsonObject.getString("error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (status) {
                        case 1001:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        case 1002:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        case 1003:
                        case 1004:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        case 1005:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        default:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            if (TextUtils.isEmpty(message)) {

                            }
                            break;
                    }
                    LogUtils.i(TAG, "url:" + url + " response:" + jsonObject.toString());
                }
            }
        });
    }

    private void serverGetRequest(Context context, String url, RequestParams params,
                                  final HttpCallBack httpCallBack) {
        // Unlike the POST path, this passes context on. Errors are reported the same way as in
        // serverPostRequest, 2001 on a timeout and 2000 otherwise, and the HTTP code i is not
        // passed on.
        AsyncHttpUtils.getByEntity(context, false, url, params, new AsyncGoHttpCallBack() {
            @Override
            public void asyncHttpCallBack(int i, boolean isTimeout, boolean isCancelled, boolean isFailure, JSONObject jsonObject) {
                if (isTimeout || isFailure || isCancelled || jsonObject == null) {
                    if (isTimeout) {
                        httpCallBack.onHttpCallBack(2001, null);
                    } else {
                        LogUtils.i(TAG, " 没有找到服务器!");
                        httpCallBack.onHttpCallBack(2000, null);
                    }
                } else {
                    // A body that holds neither "responseStatus" nor "status" gives status 0, and
                    // that 0 reaches the callback through the default case.
                    int status = 0;
                    String message = null;
                    try {
                        if (!jsonObject.isNull("responseStatus")) {
                            status = jsonObject.getInt("responseStatus");
                        }
                        if (!jsonObject.isNull("responseMsg")) {
                            message = jsonObject.getString("responseMsg");
                        }
                        if (status == 0) {
                            status = jsonObject.optInt("status");
                        }
                        if (TextUtils.isEmpty(message)) {
                            jsonObject.getString("error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (status) {
                        case 1001:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        case 1002:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        case 1003:
                        case 1004:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        case 1005:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                        default:
                            httpCallBack.onHttpCallBack(status, jsonObject);
                            break;
                    }
                    LogUtils.i(TAG, "url:" + url + " response:" + jsonObject.toString());
                }
            }
        });
    }

    /**
     * Passes the code and string from AsyncHttpUtils.getdownByEntity to callBack unchanged;
     * downloadPath is only handed on to that helper.
     */
    public void downGetRequest(Context context, String url, String downloadPath,
        final AsyncDowHttpCallBack callBack) {
        AsyncHttpUtils.getdownByEntity(context, url, downloadPath, new AsyncDowHttpCallBack() {
            @Override
            public void asyncHttpCallBack(int i, String s) {
                callBack.asyncHttpCallBack(i, s);
            }
        });
    }

    /**
     * Wi-Fi is checked before mobile, so a device with both up reports 1. CONNECTING counts as up
     * for both kinds.
     */
    public static int getNetworkState() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication
                    .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the state is reported as no network.
            if (connectivityManager == null) {
                return 0;
            }
            /* WIFI */
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                NetworkInfo.State wifiState = wifiNetworkInfo.getState();
                if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
            }
            /* Mobile */
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null) {
                NetworkInfo.State mobileState = mobileNetworkInfo.getState();
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    return 2;
                } else {
                    // If mobile info exists but is neither connected nor connecting, this returns
                    // 0. If mobile info is missing, the code falls through to the same 0 at the
                    // end.
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when any call in the try block throws, so a failed lookup reads as no
        // network.
        return 0;
    }
}
