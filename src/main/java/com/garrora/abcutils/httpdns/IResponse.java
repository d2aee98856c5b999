/*
 * Receives httpReqeustAsync results on the executor thread: the IPs and whether they are non-null.
 */
package com.garrora.abcutils.httpdns;

public interface IResponse {

    void onGetIpInfo(String[] ips, boolean success);
}
