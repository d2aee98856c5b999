/*
 * Holds the SDK's process-wide state in public static fields and builds the shared OkHttp client.
 * Startup runs either through onCreate, when this class is the app's Application, or through
 * initApp with a caller-supplied Application. Both store the Application, set up the X5 web
 * environment and then call initOkHttp. setContext fills identity fields that the request
 * interceptor reads. Because the interceptor reads token, thirdPartyUid, appVersion and appChannel
 * on every request, later assignments to them affect subsequent calls without rebuilding the
 * client.
 */
package com.garrora.abctimesdk.application;

import android.app.Application;

import androidx.multidex.MultiDexApplication;

import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.garrora.abctimesdk.http.Https;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.logcollect.MyBugBean;
import com.garrora.abctimesdk.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseApplication extends MultiDexApplication {
    private static String baseAppSecret;
    public static String baseAppId;
    private static String baseName;
    public static String baseAvatar;
    public static String baseUid;
    public static String userId;
    public static MyBugBean sMyBugBean = new MyBugBean();
    /**
     * Sent as the USER_AGENT header value on each request made through the client built in
     * initOkHttp.
     */
    public static String USER_AGENT = "myAgent";
    public static int page = -1;
    public static String seekTime = "0";
    public static float seekComplete;
    public static String nickname = "littlecat";
    public static String wait_page = "https://courses.app.example/h5/app/waitPage.html"; //等待页
    public static String end_page = "https://courses.app.example/h5/app/rankList.html"; // 问答 排行榜
    public static int totalStar = 0;
    public static long duration = 1688235;
    public static String vid;
    public static String start_time;
    public static String end_time;
    public static String event_url;
    /**
     * Read per request by the interceptor. While it is still null, string concatenation sends the
     * text "null" as the Authorization header.
     */
    public static String token;
    public static String appChannel;
    public static String appVersion;
    public static Application mApplication;
    public static boolean loadComplete = true;
    public static String Bugly_Id = "YOUR_BUGLY_APP_ID";
    public static String group;
    /**
     * Defaults to "0", so the UID header carries that value until setContext replaces it.
     */
    public static String thirdPartyUid = "0";
    public static long severTime;
    public static HashMap<Object, Object> lesson_status = new HashMap<>();
    public static boolean env = true;
    public static String lessonUrl;
    public static String lessonId;
    public static String ossId;
    public static String ossToken;
    public static String ossSecret;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setDebugEnable(true);
        LogUtils.d("BaseApplication---onCreate");
        // Must be assigned before initOkHttp, which reads the cache directories through
        // getApplication.
        mApplication = this;
        try {
            //x5内核初始化接口
            QbSdk.initX5Environment(mApplication, null);
            initOkHttp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initApp(Application application) {
        LogUtils.d("BaseApplication---initApp");
        try {
            mApplication = application;
            //x5内核初始化接口
            QbSdk.initX5Environment(mApplication, null);
            initOkHttp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void initOkHttp() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File sdcache = BaseApplication.getApplication().getExternalCacheDir();
        if (sdcache == null) {
            sdcache = BaseApplication.getApplication().getCacheDir();
        }

        Https.getSslSocketFactory(null, null, null);
        // The cache limit 1024 * 1024 * 10 is 10,485,760 bytes. Retry on connection failure, the
        // timeouts and the 35-second ping interval apply to every user of the shared client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .pingInterval(35, TimeUnit.SECONDS)
                //全局的缓存,最大容量10M
                .cache(new Cache(sdcache.getAbsoluteFile(), 1024 * 1024 * 10))
                .addInterceptor(new Interceptor() {
                    // Rebuilds each outgoing request with the common headers. Values are
                    // concatenated at call time, so a field updated after initialization is picked
                    // up by the next request.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //添加公共请求头
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("USER_AGENT", USER_AGENT)
                                .addHeader("Referer", "https://realtime-socket.app.example")
                                .addHeader("Authorization", "" + token)
                                .addHeader("UID", "" + thirdPartyUid)
                                .addHeader("Version", "" + appVersion)
                                .addHeader("Channel", "" + appChannel)
                                .build();
                        // Authorization is masked as *** in the log, while UID, Version and
                        // Channel are printed.
                        LogUtils.d("Header  Authorization: ***" + "    UID: " + request.header("UID") + "    Version：" + request.header("Version") + "Channel: " + request.header("Channel"));
                        Response response = chain.proceed(request);
                        return response;
                    }
                });

        //使用okhttp3
        OkHttpClient okHttpClient = !(builder instanceof OkHttpClient.Builder)
                ? builder.build()
                : OkHttp3Instrumentation.builderInit(builder);

        // The builder is always an OkHttpClient.Builder here, so the client comes from
        // OkHttp3Instrumentation.builderInit before OkHttpUtils receives it.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Returns null until onCreate, initApp or setContext has run.
     */
    public static Application getApplication() {
        return mApplication;
    }

    /**
     * Only overwrites identity fields and does not re-run initialization. The userId parameter
     * shadows the static userId field, so the value lands in thirdPartyUid and is sent as the UID
     * header. The stored secret is reset to an empty string.
     */
    public static void setContext(Application application, String appId, String name, String url, String userId) {
        mApplication = application;
        baseAppId = appId;
        baseAppSecret = "";
        nickname = name;
        baseAvatar = url;
        thirdPartyUid = userId;
    }
}
