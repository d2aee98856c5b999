/*
 * Resolves host names to IP addresses through a process-wide HttpDNS service that init creates
 * once for an account, with expired cached IPs allowed. sharedInstance returns null until init has
 * run. Lookups run either on the caller's thread (httpReqeust) or on a static single-thread
 * executor that reports to an IResponse (httpReqeustAsync). httpsRequest uses the same executor to
 * resolve a host, connect to the IP with the original name in the Host header, verify the
 * certificate against that name and log the body. Pre-resolve hosts and a degradation filter are
 * passed on to the service.
 */
package com.garrora.httpdns;

import android.content.Context;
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
    private static final String HTTP_SCHEMA = "http://";
    private static final String HTTPS_SCHEMA = "https://";
    public static final String accountID = "YOUR_ACCOUNT_ID";

    /**
     * volatile so that the double-checked locking in init hands other threads a fully constructed
     * wrapper.
     */
    private static volatile HttpDnsWrapper instance;
    /**
     * Static and set only by the constructor, so every instance method needs init to have run
     * first.
     */
    private static HttpDnsService mHttpDns;
    /**
     * A single worker thread shared by httpReqeustAsync and httpsRequest, so their tasks run one
     * at a time in the order they were submitted.
     */
    private static ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    private HttpDnsWrapper(Context context, String account) {
        mHttpDns = HttpDns.getService(context, account);
        // 允许返回已过期的缓存IP
        mHttpDns.setExpiredIPEnabled(true);
    }

    /**
     * 传入Context，初始化client
     */
    public static void init(Context context, String account) {
        // Only the first call creates the service; later calls with another context or account are
        // ignored.
        if (instance == null) {
            synchronized (HttpDnsWrapper.class) {
                if (instance == null) {
                    instance = new HttpDnsWrapper(context, account);
                }
            }
        }
    }

    /**
     * Returns null until init has completed.
     */
    public static HttpDnsWrapper sharedInstance() {
        return instance;
    }

    /**
     * The raw list goes to the service unchanged.
     */
    public void setPreResoveHosts(ArrayList hosts) {
        mHttpDns.setPreResolveHosts(hosts);
    }

    /**
     * Wraps the caller's filter in the SDK's DegradationFilter, which forwards each host query to
     * it; a null filter hands null to the service.
     */
    public void setDegrationFilter(final IDegrationFilter filter) {
        DegradationFilter degradationFilter = null;
        if (filter != null) {
            degradationFilter = new DegradationFilter() {
                @Override
                public boolean shouldDegradeHttpDNS(String host) {
                    //用户可以在此自定义降级条件
                    return filter.shouldDegradeHttpDNS(host);
                }
            };
        }
        mHttpDns.setDegradationFilter(degradationFilter);
    }

    /**
     * 通过HttpDns获取域名对应的IP列表，在当前线程执行
     */
    public String[] httpReqeust(String urlString) {
        String[] ips = null;
        try {
            URL url = new URL(HTTP_SCHEMA + urlString);
            Log.d("HttpDnsWrapper", "httpReqeust mHttpDns:" + mHttpDns);
            // When the lookup yields null, ips stays null and is returned; any Throwable,
            // including a malformed URL, is logged and also yields null.
            ips = mHttpDns.getIpsByHostAsync(url.getHost());
            if (ips != null) {
                Log.d("HttpDnsWrapper", "Host:" + url.getHost() + " get ip list:<");
                for (String ip : ips) {
                    Log.d("HttpDnsWrapper", " " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                }
                Log.d("HttpDnsWrapper", ">");
            }
        } catch (Throwable e) {
            Log.e("HttpDnsWrapper", "normal request failed.", e);
        }
        return ips;
    }

    /**
     * 在线程池中通过HttpDns获取域名对应的IP列表，并回调结果
     */
    public void httpReqeustAsync(final String domain, final IResponse res) {
        // The lookup and the callback both run on the pool thread, not the caller's.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String[] ips = null;
                boolean ack = false;
                try {
                    URL url = new URL(HTTP_SCHEMA + domain);
                    ips = mHttpDns.getIpsByHostAsync(url.getHost());
                    if (ips != null) {
                        for (String ip : ips) {
                            Log.d("HttpDnsWrapper", "Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                        }
                        // ack becomes true only when the lookup returned a non-null array.
                        ack = true;
                    }
                } catch (Throwable e) {
                    Log.e("HttpDnsWrapper", "normal request failed.", e);
                    ack = false;
                }
                // Reached on success and on failure, so res is called once per task, with null ips
                // and false on failure; res must not be null.
                res.onGetIpInfo(ips, ack);
            }
        });
    }

    public void httpsRequest(final String urlString) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String spec = HTTPS_SCHEMA + urlString + "/?sprefer=sypc00";
                    URL url = new URL(spec);
                    // Connection to the host name, kept as is when no IP is available.
                    HttpsURLConnection connection = (HttpsURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    final String ip = mHttpDns.getIpByHostAsync(url.getHost());
                    if (ip != null) {
                        Log.d("HttpDnsWrapper", "Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");

                        URL ipUrl = new URL(spec.replaceFirst(url.getHost(), ip));
                        connection = (HttpsURLConnection) HttpInstrumentation.openConnection(ipUrl.openConnection());
                        // Keeps the domain in the Host header so that the server sees the name
                        // rather than the IP.
                        connection.setRequestProperty("Host", url.getHost());
                    }
                    final HttpsURLConnection finalConn = connection;
                    // The certificate is checked against the Host header when one is set, else
                    // against the URL host, so an IP connection is verified against the domain
                    // name.
                    connection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            String host = finalConn.getRequestProperty("Host");
                            if (host == null) {
                                host = finalConn.getURL().getHost();
                            }
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }
                    });

                    DataInputStream dis = null;
                    try {
                        dis = new DataInputStream(connection.getInputStream());
                        // Reads in 4096-byte chunks until read returns -1, holding the whole body
                        // in memory before logging it.
                        byte[] buffer = new byte[1024 * 4];
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        int num;
                        while ((num = dis.read(buffer)) != -1) {
                            sb.write(buffer, 0, num);
                        }
                        Log.d("HttpDnsWrapper", "Response: " + sb.toString());
                    } finally {
                        if (dis != null) {
                            dis.close();
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
