// Stand-in for Umeng analytics: its log helper.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    public static void d(String msg) {
        Log.d("Umeng", msg);
    }
}
