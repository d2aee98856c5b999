/*
 * Decides, for each host, whether HTTPDNS should degrade; setDegrationFilter forwards the checks.
 */
package com.garrora.abcutils.httpdns;

public interface IDegrationFilter {
    public boolean shouldDegradeHttpDNS(String host);
}
