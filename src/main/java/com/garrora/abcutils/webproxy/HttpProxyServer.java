/*
 * Serves files from a local directory over HTTP on the loopback address, as a singleton built on
 * AsyncHttpServer. setLocalPath fixes the root directory under the web cache. startServer then
 * routes every OPTIONS, GET and POST request to onRequest, which maps the request path onto that
 * root. Paths that resolve outside the root get a 404. getLocalUrl turns an online URL into the
 * matching loopback URL by keeping only its last path segment, so files must sit flat in the root.
 * Call setLocalPath before requests arrive; otherwise localPath is null and the string "null"
 * becomes the base.
 */
package com.garrora.abcutils.webproxy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpProxyServer implements HttpServerRequestCallback {

    private static final String TAG = "HttpProxyServer";

    /**
     * Pairs a numeric code with a description; 200 and 500 come from HttpURLConnection, while 501
     * to 504 carry custom meanings.
     */
    public enum Status {
        REQUEST_OK(HttpURLConnection.HTTP_OK, "请求成功"),
        REQUEST_ERROR(HttpURLConnection.HTTP_INTERNAL_ERROR, "请求失败"),
        REQUEST_ERROR_API(501, "无效的请求接口"),
        REQUEST_ERROR_CMD(502, "无效命令"),
        REQUEST_ERROR_DEVICEID(503, "不匹配的设备ID"),
        REQUEST_ERROR_ENV(504, "不匹配的服务环境");

        Status(int state, String msg) {
            this.requestStatus = state;
            this.description = msg;
        }

        private final String description;

        public String getDescription() {
            return description;
        }

        public int getRequestStatus() {
            return requestStatus;
        }

        private final int requestStatus;
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HttpProxyServer mInstance;
    private String localPath;

    public static HttpProxyServer getInstance() {
        if (mInstance == null) {
            synchronized (HttpProxyServer.class) {
                if (mInstance == null) {
                    mInstance = new HttpProxyServer();
                }
            }
        }
        return mInstance;
    }

    /**
     * Read by both listen and getLocalUrl, so changing it after startServer makes generated URLs
     * point at a port the server is not listening on.
     */
    public static int PORT_LISTEN_DEFALT = 5000;

    AsyncHttpServer server = new AsyncHttpServer();

    public void startServer() {
        // The pattern [\d\D]* matches any character sequence, including newlines, so every path is
        // handled here.
        server.addAction("OPTIONS", "[\\d\\D]*", this);  //OPTIONS请求用于检测服务器允许的http方法
        server.get("[\\d\\D]*", this);//将正则匹配到的所有路由(包括子文件夹)都定向到requestCallback中处理
        server.post("[\\d\\D]*", this);
        server.listen(PORT_LISTEN_DEFALT);  //设置监听端口
    }


    /**
     * 设置本地路径
     *
     * @param context
     * @param localPath
     */
    public void setLocalPath(Context context, String localPath) {
        // Example: setLocalPath(ctx, "aiCourseware") gives "<external files
        // dir>/web_cache/aiCourseware"; File normalisation drops the trailing slash of the cache
        // path before "/" is appended.
        this.localPath = SDcardUtils.getFileCachePath(context, SDcardUtils.WEBVIEW_CACHE_PATH) + "/" + localPath;
    }

    public void stopServer() {
        if (null != server) {
            server.stop();
        }
    }

    public String getLocalUrl(String onLineUrl) {
        try {
            if (!TextUtils.isEmpty(onLineUrl)) {
                String[] split = onLineUrl.split("/");
                return "http://127.0.0.1:" + PORT_LISTEN_DEFALT + "/" + split[split.length - 1];
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String url = request.getPath();
        // The request path starts with "/", so concatenation yields "<localPath>/index.html".
        File file = new File(localPath + url);
        Log.d(TAG, "HttpProxyServer---onRequest= " +localPath + url);
        // Blocks paths such as "/../secret" that canonicalise to a location outside the root.
        if (!isInsideLocalPath(file)) {
            response.code(HttpURLConnection.HTTP_NOT_FOUND);
            response.end();
            return;
        }
        response.sendFile(file);//读取文件返回
    }

    private boolean isInsideLocalPath(File file) {
        try {
            String base = new File(String.valueOf(localPath)).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling like ".../web_cache2" from matching base
            // ".../web_cache" as a plain prefix.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A failure to resolve either path is treated as outside the root, which leads to a
            // 404.
            return false;
        }
    }


}
