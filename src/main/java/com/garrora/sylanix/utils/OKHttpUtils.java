/*
 * Sends GET and form POST requests through one shared OkHttpClient and hands each result to a
 * ResultCallback on the main thread. The static get and post build a Request and pass it to
 * deliveryResult, which enqueues it. On OkHttp's callback thread the body is either passed on as
 * text or parsed by Gson into the type the callback captured. Every outcome is then posted through
 * mDelivery.
 */
package com.garrora.sylanix.utils;

import android.os.Handler;
import android.os.Looper;

import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpUtils {
    private static OKHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson mGson;

    private OKHttpUtils() {
        // Connect and write time out after 10 s and reads after 30 s; the client comes from
        // OkHttp3Instrumentation.builderInit rather than builder.build().
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient = OkHttp3Instrumentation.builderInit(builder);
        mGson = new Gson();
        // Bound to the main looper, so both callbacks run on the UI thread whatever thread OkHttp
        // calls back on.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例获取OkHttpUtils
     *
     * @return
     */
    private static synchronized OKHttpUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new OKHttpUtils();
        }
        return mInstance;
    }

    /**
     * get请求
     * 注意此方法是在子线程中异步执行的
     * 最后请求结果回传到main线程执行
     *
     * @param url
     * @param resultCallback
     */
    private void getRequest(String url, final ResultCallback resultCallback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        deliveryResult(resultCallback, request);
    }

    /**
     * post请求
     *
     * @param url
     * @param resultCallBack
     * @param params
     */
    private void postRequest(String url, final ResultCallback resultCallBack, List<Param> params) {
        Request request = buildPostRequest(url, params);
        deliveryResult(resultCallBack, request);
    }

    /**
     * 获取结果处理
     *
     * @param callback
     * @param request
     */
    private void deliveryResult(final ResultCallback callback, Request request) {
        // enqueue returns at once, and the result arrives later through onFailure or onResponse.
        Call mCall = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        //请求加入队列中
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailCallback(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a 2xx status is parsed. Any other status ends in onFailure.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        sendFailCallback(callback, new IOException("Unexpected HTTP status " + response.code()));
                        return;
                    }
                    String string = response.body().string();
                    // mType is canonicalized, so a ResultCallback<String> holds String.class
                    // itself and this identity check matches; the raw body is then passed on
                    // unparsed.
                    if (callback.mType == String.class) {
                        sendSuccessCallBack(callback, string);
                    } else {
                        // For any other type Gson parses the body; for example,
                        // ResultCallback<List<Foo>> receives a List of Foo. A parse error lands in
                        // the catch below.
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessCallBack(callback, o);
                    }
                } catch (Exception e) {
                    // Reading and parsing errors reach the caller as onFailure instead of escaping
                    // on OkHttp's thread.
                    sendFailCallback(callback, e);
                }
            }
        });
    }

    /**
     * 回调主线程
     *
     * @param callback
     * @param o
     */
    private void sendSuccessCallBack(final ResultCallback callback, final Object o) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback turns delivery into a no-op.
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }
        });
    }

    /**
     * 请求失败
     *
     * @param callback
     * @param e
     */
    private void sendFailCallback(final ResultCallback callback, final Exception e) {
        //此处逻辑需放到主线程中
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * post的请求处理
     * 此处通过Param来装载key、value值
     *
     * @param url
     * @param params
     * @return
     */
    private Request buildPostRequest(String url, List<Param> params) {
        // Each Param becomes one form-encoded field in list order, and a repeated key is sent
        // twice.
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        FormBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * 回调类
     * 此处需要通过反射找到对应的泛型参数T 故此处需要设计为抽象类
     *
     * @param <T>
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // Reads T from the subclass's declared superclass when it is constructed, so callbacks
            // must be created as subclasses with a concrete type, e.g. new ResultCallback<User>()
            // {}.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                // A subclass of the raw ResultCallback has a plain Class as its superclass and no
                // type argument to read.
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Takes the first type argument and canonicalizes it into the form Gson uses.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * 请求成功的回调
         *
         * @param response
         */
        public abstract void onSuccess(T response);

        /**
         * 请求失败的回调
         *
         * @param e
         */
        public abstract void onFailure(Exception e);
    }

    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * get方法
     * @param url
     * @param resultCallback
     */
    public static void get(String url, final ResultCallback resultCallback) {
        getmInstance().getRequest(url, resultCallback);
    }

    /**
     * post方法
     * @param url
     * @param resultCallBack
     * @param params
     */
    public static void post(String url, final ResultCallback resultCallBack, List<Param> params) {
        getmInstance().postRequest(url, resultCallBack, params);
    }
}
