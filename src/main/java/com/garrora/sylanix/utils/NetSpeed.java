package com.garrora.sylanix.utils;

import android.net.TrafficStats;

import java.util.Locale;

/**
 * Download rate of the app since the previous sample.
 */
public class NetSpeed {
    private long lastRxBytes;
    private long lastTime;

    /**
     * e.g. "12.5 kb/s"; the first sample gives "0.0 kb/s".
     */
    public String getNetSpeed(int uid) {
        long rx = TrafficStats.getUidRxBytes(uid);
        if (rx == TrafficStats.UNSUPPORTED) {
            rx = TrafficStats.getTotalRxBytes();
        }
        long now = System.currentTimeMillis();
        double speed = 0;
        if (lastTime != 0 && now > lastTime && rx >= lastRxBytes) {
            speed = (rx - lastRxBytes) * 1000.0 / 1024 / (now - lastTime);
        }
        lastRxBytes = rx;
        lastTime = now;
        return String.format(Locale.US, "%.1f kb/s", speed);
    }
}
