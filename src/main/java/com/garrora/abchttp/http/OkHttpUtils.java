/*
 * Sends the business modules' HTTP requests through one lazily built OkHttpClient. Its interceptor
 * stamps Authorization, UID and Version headers taken from static fields. The setters only store
 * values, and the interceptor reads them on each request, so they may run before or after
 * initOkHttp. Each request is handed to the SDK OkHttpUtils.enqueue, which runs it and posts the
 * result to the main thread.
 */
package com.garrora.abchttp.http;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request client of the business modules. Every request carries the Authorization (token), UID
 * and Version headers set here; dispatch and result handling are those of the SDK OkHttpUtils.
 */
public class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static String sToken;
    private static String sUserId;
    private static String sAppVersion;
    private static OkHttpClient sClient;

    public static void setToken(String token) {
        sToken = token;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    /**
     * A second call keeps the first client, so the timeouts and the interceptor are set only by
     * the first call.
     */
    public static void initOkHttp(Context context) {
        if (sClient != null) {
            return;
        }
        sClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Read on every request, so later setToken/setUserId calls apply.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader appends rather than replaces, so a request that already has
                        // one of these headers sends both values. A field that was never set goes
                        // out as the text "null".
                        Request request = chain.request().newBuilder()
                                .addHeader("Authorization", "" + sToken)
                                .addHeader("UID", "" + sUserId)
                                .addHeader("Version", "" + sAppVersion)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    private static OkHttpClient getClient() {
        // Creates the client on first use, so requests work even if initOkHttp was never called.
        initOkHttp(null);
        return sClient;
    }

    public static void getAsync(String url, Map<String, String> params, HttpCallback callback) {
        com.garrora.abctimesdk.http.OkHttpUtils.enqueue(getClient(),
                new Request.Builder().url(com.garrora.abctimesdk.http.OkHttpUtils.withParams(url, params)).build(), callback);
    }

    public static void postAsync(String url, String json, HttpCallback callback) {
        com.garrora.abctimesdk.http.OkHttpUtils.enqueue(getClient(),
                new Request.Builder().url(url.trim()).post(RequestBody.create(JSON, json == null ? "" : json)).build(), callback);
    }
}
