/*
 * Sends analytics through the Sensors Analytics SDK's shared instance: page-view events with
 * $title and $screen_name, view properties for click tracking, and custom events built from maps
 * or a JSON string. Map-based events go through trackEvent, which copies entries into a JSONObject
 * and hands it to trackEventInner, where the event is tracked and flushed at once. JSON errors are
 * printed and swallowed, so callers get no failure signal.
 */
package com.garrora.sylanix.utils;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.sylanix.SylaNixApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SAStaticUtils {
    /**
     * Passes an empty list, so no activity is excluded from automatic page-view tracking; classes
     * added to the list would be excluded.
     */
    public static void ingoreSomeActivity() {
        List<Class<?>> ignoredActivities = new ArrayList<>();
        //如果某个Activity不想被AutoTrack统计浏览，可以放到ignoredActivities里面去
        SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(ignoredActivities);
    }

    public static void trackViewScreen(String title, String screen_name) {
        MLogUtils.d("trackViewScreen:title=" + title + ", screenName=" + screen_name);
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title).put("$screen_name", screen_name);
            // Passes null as the URL argument, so the event carries only the given properties; any
            // exception here, including one from the SDK, is caught and printed.
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackViewScreenTitleOnly(String title) {
        MLogUtils.d("trackViewScreen:title=" + title);
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title);
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches $element_content to the view, so click events the SDK records for this view carry
     * the given content text.
     */
    public static void makeSAViewContent(String content, View view) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_content", content);
            SensorsDataAPI.sharedInstance().setViewProperties(view, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEventInner(String event, JSONObject jsonObj) {
        MLogUtils.d("trackEvent:" + jsonObj);
        SensorsDataAPI.sharedInstance().track(event, jsonObj);
        // Flushing right after each track pushes the event out immediately instead of leaving it
        // for a later batch upload.
        SensorsDataAPI.sharedInstance().flush();
    }

    public static void trackFlutterEvent(String event, String eventString) {
        MLogUtils.d("trackFlutterEvent:" + eventString);
        try {
            // Parses the raw JSON sent from the Flutter side, then adds app_name and app_channel,
            // and put replaces any same-named keys from the input. Malformed JSON throws
            // JSONException here, and the event is dropped.
            JSONObject jsonObj = new JSONObject(eventString);
            jsonObj.put("app_name", DeviceUtils.getAppName(SylaNixApplication.getInstance()));
            jsonObj.put("app_channel", SylaNixApplication.channel);
            MLogUtils.d("trackFlutterEvent jsonObject:" + jsonObj);
            SensorsDataAPI.sharedInstance().track(event, jsonObj);
            SensorsDataAPI.sharedInstance().flush();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String event, HashMap<Object, Object> map) {
        try {
            JSONObject jsonObj = new JSONObject();

            // Keys are converted with toString, so a non-String key becomes its string form.
            // Values go in as they are, and put replaces an earlier entry whose key has the same
            // string.
            Iterator<Object> it = map.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Object value = map.get(key);
                jsonObj.put(key.toString(), value);
            }
            trackEventInner(event, jsonObj);
        } catch (JSONException e) {
            MLogUtils.d("sendTestEvent  e:" + e);
            e.printStackTrace();
        }
    }

    /**
     * Same as makeSAViewContent, with a fixed back-button label as the content.
     */
    public static void makeBackProperty(View view) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(view, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void makeLoginEvent(int loginChannel) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("platform", String.valueOf(0));
        map.put("loginChannel", String.valueOf(loginChannel));
    }

    public static void makeReserveEvent(int hour_id, String hour_name, int appointSession_id, String appointTime) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("hour_id", String.valueOf(hour_id));
        map.put("hour_name", hour_name);
        map.put("appointSession_id", String.valueOf(appointSession_id));
        map.put("appointTime", String.valueOf(appointTime));
    }

    public static void makeCancelReserveEvent(int roomId) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomId", String.valueOf(roomId));
    }

    public static void makeHourClassEvent(int session_id, String session_name, int hour_id, String hour_name, int course_type) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("session_id", String.valueOf(session_id));
        map.put("session_name", session_name);
        map.put("hour_id", String.valueOf(hour_id));
        map.put("hour_name", hour_name);
        map.put("course_type", String.valueOf(course_type));
    }

    public static void makeStudyReportEvent(int session_id, String session_name, int hour_id, String hour_name, String web_url) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("session_id", String.valueOf(session_id));
        map.put("session_name", session_name);
        map.put("hour_id", String.valueOf(hour_id));
        map.put("hour_name", hour_name);
        map.put("web_url", web_url);
    }

    public static void makeStudyShareEvent(String share_title, String shareUrl, int shareWhereabouts) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("share_title", String.valueOf(share_title));
        map.put("share_url", String.valueOf(shareUrl));
        map.put("shareWhereabouts", String.valueOf(shareWhereabouts));
    }

    public static void makeChangeLevelEvent(int courseId, String courseName) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("chosenCourse_id", String.valueOf(courseId));
        map.put("chosenCourse_name", courseName);
    }

    public static void makeSubmitEvent(int baby_sex, String baby_name) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("babySex", String.valueOf(baby_sex));
        map.put("babyName", baby_name);
        // Sent as babyInfo2_nextClick with the sex as a string, while makeSubmitEventEx sends age
        // and level as babyInfo1_nextClick.
        trackEvent("babyInfo2_nextClick", map);
    }

    public static void makeSubmitEventEx(int baby_age, int baby_level) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("babyAge", String.valueOf(baby_age));
        map.put("babyLevel", String.valueOf(baby_level));
        trackEvent("babyInfo1_nextClick", map);
    }

    public static void makePageLoadTimeEvent(long loadTime, String resourceType, String resourceName, String title, String screenName) {
        // Passes an empty browser, so os_browser is left out of the event.
        makePageLoadTimeEvent(loadTime, resourceType, resourceName, title, screenName, "");
    }

    public static void makePageLoadTimeEvent(long loadTime, String resourceType, String resourceName, String title, String screenName, String browser) {
        MLogUtils.d("makePageLoadTimeEvent:" + resourceType);
        HashMap<Object, Object> map = new HashMap<>();
        // The load time is sent as a string under LoadSuccess, so 1250 becomes "1250".
        map.put("LoadSuccess", String.valueOf(loadTime));
        map.put("ResourceType", resourceType);
        map.put("ResourceName", resourceName);
        map.put("$screen_name", screenName);
        map.put("$title", title);
        map.put("$title", title);
        // The browser key is added only for a non-empty value.
        if (!TextUtils.isEmpty(browser)) map.put("os_browser", browser);
        trackEvent("PageLoadTime", map);
    }
}
