// Stand-in for Alibaba HttpDNS's HttpDns: hands out one resolving service per account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> services = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountID) {
        HttpDnsService service = services.get(accountID);
        if (service == null) {
            service = new HttpDnsService();
            services.put(accountID, service);
        }
        return service;
    }

    /**
     * The secretKey is ignored here; Alibaba's SDK uses it to sign its requests.
     */
    public static HttpDnsService getService(Context context, String accountID, String secretKey) {
        return getService(context, accountID);
    }
}
