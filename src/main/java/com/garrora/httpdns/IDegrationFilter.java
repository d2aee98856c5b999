/*
 * Adapted by HttpDnsWrapper.setDegrationFilter into the service's filter, queried per host.
 */
package com.garrora.httpdns;

/**
 * 过滤特定的host的降级操作接口
 * 应用场景：将指定的host请求改为走os下的请求方式
 */
public interface IDegrationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
