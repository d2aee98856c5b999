/*
 * Stateless helpers for the player screen: dp-to-pixel conversion and playback time text.
 */
package com.garrora.simpleplayer.utils;

import android.content.Context;

import java.util.Locale;

public class Utils {

    /**
     * Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5, which becomes 28 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        // Leftover milliseconds are dropped: 3,725,400 ms is 3725 s, shown as "1:02:05"; 65,000 ms
        // gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
