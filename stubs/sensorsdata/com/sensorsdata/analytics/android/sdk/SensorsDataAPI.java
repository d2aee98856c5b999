// Stand-in for the Sensors Data analytics SDK: events are logged, not sent (no served version has
// every member the app calls).
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class SensorsDataAPI {
    private static final String TAG = "SensorsData";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    /**
     * A new random id at each process start, whereas the SDK keeps its anonymous id across
     * launches.
     */
    private final String distinctId = UUID.randomUUID().toString();
    private String loginId;

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        Log.d(TAG, "start: " + options.serverUrl);
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        Log.d(TAG, "track " + event + " " + properties + " login=" + loginId);
    }

    public void trackViewScreen(String url, JSONObject properties) {
        track("$AppViewScreen", properties);
    }

    public void trackInstallation(String event, JSONObject properties) {
        track(event, properties);
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public String getDistinctId() {
        return loginId != null ? loginId : distinctId;
    }

    /**
     * Sends nothing, since no event is queued here.
     */
    public void flush() {
    }

    public void setViewProperties(View view, JSONObject properties) {
    }

    public void ignoreView(View view) {
    }

    public void ignoreView(View view, boolean ignore) {
    }

    public void ignoreViewType(Class<?> viewType) {
    }

    public void ignoreAutoTrackActivities(List<Class<?>> activities) {
    }
}
