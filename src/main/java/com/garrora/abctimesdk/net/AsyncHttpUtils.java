/*
 * One shared loopj client serves JSON posts, JSON gets and file downloads. loopj's many success
 * and failure callbacks are reduced to the project's single-method callbacks. JsonHandler does the
 * mapping for the JSON calls: it passes on a JSON object body, turns array or text bodies into a
 * null body, marks a timeout when the failure cause is an InterruptedIOException, and reports
 * cancellation with code 0. postByEntity reuses JsonHandler through a lambda that drops the HTTP
 * code.
 */
package com.garrora.abctimesdk.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.io.File;
import java.io.InterruptedIOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loopj requests behind HttpUtils. Replies are read as JSON objects; any other body counts as no
 * body.
 */
public class AsyncHttpUtils {
    /**
     * Every call goes through this one client, so all requests share its settings and worker
     * threads.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void postBaseByEntity(Context context, String url, HttpEntity entity, AsyncGoHttpCallBack callBack) {
        client.post(context, url, entity, "application/json", new JsonHandler(callBack));
    }

    /**
     * The flag is always false in HttpUtils; its meaning is not known, so it is ignored.
     */
    public static void postByEntity(boolean flag, String url, RequestParams params, final AsyncHttpCallBack callBack) {
        // The lambda passes on every flag and the body but not the code, so callers of
        // postByEntity cannot tell a 200 from a 4xx that carried a JSON body.
        client.post(url, params, new JsonHandler((code, isTimeout, isCancelled, isFailure, json) ->
                callBack.asyncHttpCallBack(isTimeout, isCancelled, isFailure, json)));
    }

    /**
     * The flag is always false in HttpUtils; its meaning is not known, so it is ignored.
     */
    public static void getByEntity(Context context, boolean flag, String url, RequestParams params, AsyncGoHttpCallBack callBack) {
        client.get(context, url, params, new JsonHandler(callBack));
    }

    public static void getdownByEntity(Context context, String url, String downloadPath, final AsyncDowHttpCallBack callBack) {
        // The body is streamed into the file at downloadPath; on failure only the code is passed
        // on, with a null path.
        client.get(context, url, new FileAsyncHttpResponseHandler(new File(downloadPath)) {
            @Override
            public void onSuccess(int code, Header[] headers, File file) {
                callBack.asyncHttpCallBack(code, file.getAbsolutePath());
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, File file) {
                callBack.asyncHttpCallBack(code, null);
            }
        });
    }

    private static class JsonHandler extends JsonHttpResponseHandler {
        private final AsyncGoHttpCallBack callBack;

        JsonHandler(AsyncGoHttpCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(int code, Header[] headers, JSONObject response) {
            callBack.asyncHttpCallBack(code, false, false, false, response);
        }

        @Override
        public void onSuccess(int code, Header[] headers, JSONArray response) {
            callBack.asyncHttpCallBack(code, false, false, false, null);
        }

        @Override
        public void onSuccess(int code, Header[] headers, String response) {
            callBack.asyncHttpCallBack(code, false, false, false, null);
        }

        @Override
        public void onFailure(int code, Header[] headers, Throwable throwable, JSONObject response) {
            // isFailure is true only when no JSON body came back. So a 400 reply with a JSON
            // object arrives as (400, false, false, false, body), and a dropped connection with no
            // body arrives as (0, ?, false, true, null).
            callBack.asyncHttpCallBack(code, throwable instanceof InterruptedIOException, false, response == null, response);
        }

        @Override
        public void onFailure(int code, Header[] headers, Throwable throwable, JSONArray response) {
            // Array or text error bodies are not passed on, so these two always report failure
            // with a null body.
            callBack.asyncHttpCallBack(code, throwable instanceof InterruptedIOException, false, true, null);
        }

        @Override
        public void onFailure(int code, Header[] headers, String response, Throwable throwable) {
            callBack.asyncHttpCallBack(code, throwable instanceof InterruptedIOException, false, true, null);
        }

        @Override
        public void onCancel() {
            // A cancellation reports code 0 and only the cancelled flag.
            callBack.asyncHttpCallBack(0, false, true, false, null);
        }
    }
}
