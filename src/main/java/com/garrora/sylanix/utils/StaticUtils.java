/*
 * Reports analytics events to Umeng's MobclickAgent with the application context. The click and
 * show helpers build a one-entry map, type=click or type=show, and pass it through
 * uploadEventInner. The key/value overload sends a single pair chosen by the caller, and
 * uploadMobValueEvent calls onEventValue directly to attach a numeric value.
 */
package com.garrora.sylanix.utils;

import com.garrora.sylanix.SylaNixApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StaticUtils {

    public static final String EVENT_SALES_NOTIFY = "10001";

    public static final String EVENT_SALES_BTN_MANAGER = "10003";

    //通用上报接口
    public static void uploadEventInner(String eventId, HashMap<String, String> map) {
        MLogUtils.d("uploadEventInner: eventId:" + eventId);
        // Every map-based event except the value event goes through here, so this log line marks
        // each one.
        MobclickAgent.onEvent(SylaNixApplication.getApplication(), eventId, map);
    }

    // 点击事件 type ： click 不带value
    public static void uploadMobClickEvent(String eventId) {
        MLogUtils.d("uploadMobClickEvent: eventId:" + eventId);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "click");
        uploadEventInner(eventId, map);
    }

    // 展示事件 type ： show 不带value
    public static void uploadMobShowEvent(String eventId) {
        MLogUtils.d("uploadMobShowEvent: eventId:" + eventId);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "show");
        uploadEventInner(eventId, map);
    }

    /**
     * Unlike the one-argument version, no type entry is added; the map holds only key=value.
     */
    public static void uploadMobClickEvent(String eventId, String key, String value) {
        MLogUtils.d("uploadMobClickEventWithKey: eventId:" + eventId);
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        uploadEventInner(eventId, map);
    }

    /**
     * 自定义数值
     */
    public static void uploadMobValueEvent(String eventId, String key, String value, int eventValue) {
        MLogUtils.d("uploadMobClickEventWithKey: eventId:" + eventId);
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        // Bypasses uploadEventInner and sends eventValue alongside the one-pair map, for example 3
        // as the event's number.
        MobclickAgent.onEventValue(SylaNixApplication.getApplication(), eventId, map, eventValue);
    }

}
