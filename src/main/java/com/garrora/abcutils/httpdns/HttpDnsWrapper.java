/*
 * Wraps an Alibaba HTTPDNS service to resolve host names to IP lists and to send an HTTPS request
 * addressed by IP. The service lives in a static field that only init sets, so init must run
 * before any other method. Before that, the lookup methods catch the resulting failure and log it,
 * while the setters throw. The singleton itself holds no state. Asynchronous lookups and the HTTPS
 * request share one single-thread executor, so they run one at a time in the order they were
 * submitted.
 */
package com.garrora.abcutils.httpdns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.bonree.agent.android.engine.external.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpDnsWrapper {

    private static final String TAG = "HttpDnsWrapper";
    private static HttpDnsService mHttpDns;
    private static final String HTTP_SCHEMA = "http://";
    private static final String HTTPS_SCHEMA = "https://";
    /**
     * With one worker thread, a slow HTTPS request delays every lookup queued behind it.
     */
    private static ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private static volatile HttpDnsWrapper instance;
    /**
     * init falls back to these account values when either of its arguments is empty.
     */
    private static String accountID = "YOUR_ACCOUNT_ID";
    private static String privateKEY = "YOUR_SECRET_KEY";

    private HttpDnsWrapper() {

    }

    public static HttpDnsWrapper getInstance() {
        if (instance == null) {
            synchronized (HttpDnsWrapper.class) {
                if (instance == null) {
                    instance = new HttpDnsWrapper();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, String accountID, String privateKEY) {
        // The caller's values are used only when both are non-empty; otherwise both fallback
        // values are used together.
        if (!TextUtils.isEmpty(accountID) && !TextUtils.isEmpty(privateKEY)) {
            mHttpDns = HttpDns.getService(context, accountID, privateKEY);
        } else {
            mHttpDns = HttpDns.getService(context, HttpDnsWrapper.accountID, HttpDnsWrapper.privateKEY);
        }
        // Lets the service return cached IPs whose lifetime has passed.
        mHttpDns.setExpiredIPEnabled(true);
    }

    public void setPreResoveHosts(ArrayList<String> hostList) {
        mHttpDns.setPreResolveHosts(hostList);
    }

    public void setDegrationFilter(final IDegrationFilter filter) {
        // Adapts the callback to the SDK's filter type. A null filter is passed to the service as
        // null.
        DegradationFilter degradationFilter = filter != null ? new DegradationFilter() {
            @Override
            public boolean shouldDegradeHttpDNS(String s) {
                return filter.shouldDegradeHttpDNS(s);
            }
        } : null;
        mHttpDns.setDegradationFilter(degradationFilter);
    }

    public String[] httpReqeust(String url) {
        String[] ipArray = null;
        try {
            // The argument is a bare host such as example.com; the scheme is added only so URL can
            // parse out the host.
            url = HTTP_SCHEMA + url;

            URL newurl = new URL(url);
            Log.d(TAG, "httpReqeust mHttpDns:" + mHttpDns);
            // Whatever the service returns, null included, goes back to the caller. Any exception,
            // including one from an uninitialized service, is logged and gives null.
            ipArray = mHttpDns.getIpsByHostAsync(newurl.getHost());
            if (ipArray != null) {
                Log.d(TAG, "Host:" + newurl.getHost() + " get ip list:<");
                for (String ip : ipArray) {
                    Log.d(TAG, " " + ip + " for host: " + newurl.getHost() + " from HTTPDNS " +
                            "successfully!");
                }
                Log.d(TAG, ">");
            }
        } catch (Throwable e) {
            Log.e(TAG, "normal request failed.", e);
        }
        return ipArray;
    }

    public void httpReqeustAsync(final String domain, final IResponse iresp) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String[] ipArray = null;
                boolean isReqSuccess = false;
                try {
                    String url = HTTP_SCHEMA + domain;
                    URL newurl = new URL(url);
                    ipArray = mHttpDns.getIpsByHostAsync(newurl.getHost());
                    if (ipArray != null) {
                        for (String ip : ipArray) {
                            Log.d(TAG, "Get IP: " + ip + " for host: " + newurl.getHost() + " from HTTPDNS " +
                                    "successfully!");
                        }
                        // Success means only that the array was non-null; an empty array still
                        // counts as success.
                        isReqSuccess = true;
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "normal request failed.", e);
                }
                // The callback always runs on the executor thread, including after an exception.
                iresp.onGetIpInfo(ipArray, isReqSuccess);
            }
        });

    }

    public void httpsRequest(final String domain) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = HTTPS_SCHEMA + domain + "/?sprefer=sypc00";
                    URL newurl = new URL(url);
                    // This connection to the host name is used only when HTTPDNS returns no IP;
                    // opening it does not yet connect.
                    HttpsURLConnection connection = (HttpsURLConnection) HttpInstrumentation.openConnection(newurl.openConnection());
                    String ip = mHttpDns.getIpByHostAsync(newurl.getHost());
                    if (ip != null) {
                        Log.d(TAG, "Get IP: " + ip + " for host: " + newurl.getHost() + " from " +
                                "HTTPDNS successfully!");
                        String ipUrl = url.replaceFirst(newurl.getHost(), ip);
                        //通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                        connection = (HttpsURLConnection) HttpInstrumentation.openConnection(new URL(ipUrl).openConnection());
                        // 设置HTTP请求头Host域
                        connection.setRequestProperty("Host", newurl.getHost());
                    }
                    final HttpsURLConnection finalConn = connection;
                    // The certificate names the domain, not the IP, so the check uses the Host
                    // header and falls back to the URL host when no header was set. It then defers
                    // to the default verifier.
                    connection.setHostnameVerifier(new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // 获取当前请求实际使用的host(从http请求头的Host中获取)
                            String host = finalConn.getRequestProperty("Host");
                            if (null == host) {
                                host = finalConn.getURL().getHost();
                            }
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }

                    });
                    DataInputStream in = null;
                    try {
                        in = new DataInputStream(connection.getInputStream());
                        int len;
                        byte[] buffer = new byte[4096];
                        ByteArrayOutputStream builder = new ByteArrayOutputStream();
                        // The whole body is read into memory only to be logged.
                        while ((len = in.read(buffer)) != -1) {
                            builder.write(buffer, 0, len);
                        }
                        Log.d(TAG, "Response: " + builder.toString());
                    } finally {
                        // Disconnects and then closes the stream, even when reading fails; any
                        // exception ends the task with a printed stack trace.
                        connection.disconnect();
                        if (in != null) {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
