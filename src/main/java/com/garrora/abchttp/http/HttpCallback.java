package com.garrora.abchttp.http;

/**
 * Result of an abchttp OkHttpUtils request; same contract as the SDK callback it extends
 * (main thread, HTTP status or -1 on failure).
 */
public class HttpCallback extends com.garrora.abctimesdk.http.HttpCallback {
}
