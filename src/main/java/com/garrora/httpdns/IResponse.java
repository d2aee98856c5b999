/*
 * Callback for httpReqeustAsync, run on its worker thread; ack true only with non-null ips.
 */
package com.garrora.httpdns;

public interface IResponse {

    void onGetIpInfo(String[] ips, boolean ack);
}
