// Stand-in for Umeng analytics (the served SDK's classes fail bytecode verification on the JVM):
// events are logged, not sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("Umeng", "event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d("Umeng", "event " + eventId + " " + map + " value=" + value);
    }

    public static void onProfileSignIn(String uid) {
        Log.d("Umeng", "sign in " + uid);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
