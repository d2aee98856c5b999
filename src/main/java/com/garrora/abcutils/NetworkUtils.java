/*
 * Reads the device-wide received and sent byte counters from Android TrafficStats, and turns a
 * byte count and an elapsed time into a speed in kilobytes per unit of time. The counter reads are
 * static. getNetSpeed is reached through a lazily created singleton that uses double-checked
 * locking on the volatile instance field.
 */
package com.garrora.abcutils;

import android.net.TrafficStats;

import java.math.BigDecimal;

/**
 * Description 获取网络状态信息
 */

public class NetworkUtils {
    private long preRxBytes;

    private static volatile NetworkUtils instance;
    public static long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }
    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }



    /**
     * Divides the byte count by 1024 and then by the time, and rounds half-up to one decimal
     * place. For example, 3072 bytes over 2.0 gives 1.5. A time of zero or less skips the division
     * and returns 0.
     */
    public double getNetSpeed(long currentRxBytes, double totlaTransferTime) {
        long diff = currentRxBytes;
        double kb = diff / 1024.0;
        double result;
        if (totlaTransferTime > 0) {
            double speed = kb / totlaTransferTime;
            BigDecimal bigDecimal = new BigDecimal(speed);
            result = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            double speed = 0;
            result = speed;
        }
        return result;
    }

    public static long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }
}
