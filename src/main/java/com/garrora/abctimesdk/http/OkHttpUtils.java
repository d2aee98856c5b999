/*
 * Runs asynchronous HTTP calls on a shared OkHttpClient and turns OkHttp's background callbacks
 * into HttpCallback calls on the main thread. Every request method ends in the private enqueue.
 * That method either reads the body as a string or streams it to a file, then posts the result
 * through one main-looper Handler. initClient should run before the first request; otherwise
 * getClient creates a default client that stays in use until initClient replaces it.
 */
package com.garrora.abctimesdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Static HTTP helpers over the client handed to initClient (a plain one until then). Results go
 * to the HttpCallback on the main thread: a 2xx body to onSuccess, any other status to onFailure
 * with the status and its message (the body for 403), an IOException to onFailure(-1, message).
 */
public class OkHttpUtils {
    /**
     * Code passed to onFailure for I/O failures, kept apart from HTTP statuses, which are never
     * negative.
     */
    public static final int NETWORK_ERROR = -1;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created once for the main looper. Every callback is posted through it, so callers can touch
     * views directly.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient sClient;

    /**
     * Applies only to requests made afterwards; calls already enqueued keep the old client.
     */
    public static void initClient(OkHttpClient client) {
        sClient = client;
    }

    private static OkHttpClient getClient() {
        if (sClient == null) {
            // Lazy default client with OkHttp's own settings.
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static void getAsync(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(getClient(), new Request.Builder().url(withParams(url, params)).build(), callback);
    }

    /**
     * With noCache set the reply is always fetched from the server, never from the client cache.
     */
    public static void getAsyn(String url, boolean noCache, HttpCallback callback) {
        // trim removes spaces or line breaks around URLs that come from config or server data.
        Request.Builder builder = new Request.Builder().url(url.trim());
        if (noCache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        enqueue(getClient(), builder.build(), callback);
    }

    public static void getAsyn(String url, HttpCallback callback) {
        getAsyn(url, false, callback);
    }

    public static void postAsync(String url, String json, HttpCallback callback) {
        enqueue(getClient(), new Request.Builder().url(url.trim()).post(jsonBody(json)).build(), callback);
    }

    /**
     * Posts params as a form; null posts an empty form.
     */
    public static void postAsyn(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(getClient(), new Request.Builder().url(url.trim()).post(OkHttpRequest.builderFormData(params)).build(), callback);
    }

    public static void putAsync(String url, String json, HttpCallback callback) {
        enqueue(getClient(), new Request.Builder().url(url.trim()).put(jsonBody(json)).build(), callback);
    }

    /**
     * A null json sends the DELETE without a body.
     */
    public static void deleteAsync(String url, String json, HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url.trim());
        if (json == null) {
            builder.delete();
        } else {
            builder.delete(jsonBody(json));
        }
        enqueue(getClient(), builder.build(), callback);
    }

    /**
     * Saves the reply body as dir/name; onSuccess gets the file's path.
     */
    public static void downloadAsynFile(String url, String dir, String name, HttpCallback callback) {
        File file = new File(dir, name);
        // Creates any missing folders. The file itself is written only after a successful reply,
        // and an existing file is overwritten.
        file.getParentFile().mkdirs();
        enqueue(getClient(), new Request.Builder().url(url.trim()).build(), file, callback);
    }

    /**
     * @return 0 no network, 1 WiFi, 2 another (mobile) network
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, both count as offline.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any non-WiFi type, such as mobile, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getNetworkState() {
        // Before the application object exists, this reports offline instead of failing.
        return BaseApplication.getApplication() == null ? 0 : getNetworkState(BaseApplication.getApplication());
    }

    public static String withParams(String url, Map<String, String> params) {
        url = url.trim();
        // A null or empty map leaves the trimmed URL untouched and skips parsing.
        if (params == null || params.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so params need an
        // absolute http or https URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Parameters are appended after any existing query and percent-encoded. A null value
            // adds the name with no value.
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static RequestBody jsonBody(String json) {
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    public static void enqueue(OkHttpClient client, Request request, HttpCallback callback) {
        enqueue(client, request, null, callback);
    }

    /**
     * Every request method ends here. A null saveTo returns the body text; a non-null saveTo
     * streams the body to that file and returns its path.
     */
    private static void enqueue(OkHttpClient client, Request request, final File saveTo, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancel failures land here on OkHttp's thread, and
                // failure moves them to the main thread.
                failure(callback, NETWORK_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Only a 403 reads the body, so the caller gets the server's explanation;
                        // a 500, for example, passes its status message. The finally below still
                        // closes the response.
                        failure(callback, response.code(), response.code() == 403 ? response.body().string() : response.message());
                        return;
                    }
                    final String result;
                    // string() reads the whole body into memory, so large downloads take the file
                    // branch.
                    if (saveTo == null) {
                        result = response.body().string();
                    } else {
                        BufferedSink sink = Okio.buffer(Okio.sink(saveTo));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            // Closing in finally releases the file handle even when the copy
                            // fails. A partly written file stays on disk.
                            sink.close();
                        }
                        result = saveTo.getAbsolutePath();
                    }
                    // The body is read on OkHttp's thread first, and only the finished string
                    // crosses to the main thread.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    // A failure while reading or writing the body is reported like a network
                    // error, with code -1.
                    failure(callback, NETWORK_ERROR, e.getMessage());
                } finally {
                    // Closing in every branch releases the response and its connection.
                    response.close();
                }
            }
        });
    }

    private static void failure(final HttpCallback callback, final int code, final String msg) {
        // Logs every failure, HTTP or network, before posting it to the main thread.
        LogUtils.d("OkHttpUtils failure: " + code + " " + msg);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }
}
