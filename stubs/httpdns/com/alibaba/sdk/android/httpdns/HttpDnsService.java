// Stand-in for Alibaba HttpDNS's HttpDnsService: resolves hosts with the system resolver (java.net.InetAddress) instead of Alibaba's DNS servers.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class HttpDnsService {
    private boolean expiredIPEnabled;
    private ArrayList<String> preResolveHosts = new ArrayList<>();
    private DegradationFilter degradationFilter;

    HttpDnsService() {
    }

    public void setExpiredIPEnabled(boolean enable) {
        expiredIPEnabled = enable;
    }

    public void setPreResolveHosts(ArrayList<String> hostList) {
        preResolveHosts = hostList;
    }

    public void setDegradationFilter(DegradationFilter filter) {
        degradationFilter = filter;
    }

    /** The host's IPs, or null when the host is degraded or cannot be resolved. */
    public String[] getIpsByHostAsync(String host) {
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            return null;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public String getIpByHostAsync(String host) {
        String[] ips = getIpsByHostAsync(host);
        return ips == null || ips.length == 0 ? null : ips[0];
    }
}
