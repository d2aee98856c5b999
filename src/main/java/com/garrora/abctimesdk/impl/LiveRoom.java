/*
 * Public entry point of the SDK. Static methods forward set-up to BaseApplication and send screen,
 * webview and teardown calls to LiveManager. joinLiveList validates the caller's parameter map,
 * copies its values into BaseApplication's static fields, and then asks LRModel to enter the room
 * and fetch an OSS token. The singleton instance holds display switches, watermark, lesson info,
 * star count and the registered LessonStatus callback for other code to read.
 */
package com.garrora.abctimesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.bean.SerializableMap;
import com.garrora.abctimesdk.utils.Constant;
import com.garrora.abctimesdk.utils.LogUtils;

import java.text.ParseException;
import java.util.Map;

/**
 * 课堂列表
 */

public class LiveRoom {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile LiveRoom instance;
    /**
     * Read back through getTopThree; it defaults to showing.
     */
    private boolean isShow = true;
    private boolean isShowExitDialog = true;
    private boolean isShowPause;

    private LiveRoom() {
    }

    public String getWatermarkInfo() {
        return watermarkInfo;
    }

    public void setWatermarkInfo(String watermarkInfo) {
        this.watermarkInfo = watermarkInfo;
    }

    private String watermarkInfo;

    public int getStar() {
        return star;
    }

    private int star;

    public String getLessonInfo() {
        return lessonInfo;
    }

    public void setLessonInfo(String string) {
        this.lessonInfo = string;
        LogUtils.d("dev---setLessonInfo= " + string);
    }

    private String lessonInfo;

    public static LiveRoom getInstance() {
        if (instance == null) {
            synchronized (LiveRoom.class) {
                if (instance == null) {
                    instance = new LiveRoom();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化app
     *
     * @param applicationContext BaseApplication
     */
    public static void initSDK(Application applicationContext, long app_id, String token, String uid, String appKey) {
        BaseApplication.setContext(applicationContext, String.valueOf(app_id), token, uid, appKey);
    }

    public static void initApp(Application application) {
        BaseApplication.initApp(application);
    }


    /**
     * 销毁直播间
     */
    public static void destoryClassroom() {
        LiveManager.getInstance().destoryClassRoom();
    }

    public void setTopThree(boolean show) {
        isShow = show;
    }

    /**
     * 设置屏幕方向
     */
    public static void setOrientation(int type) {
        LiveManager.getInstance().setOrientation(type);
    }

    /**
     * 设置webview是否显示
     */
    public static void setWebViewVisible(boolean type) {
        LiveManager.getInstance().setWebViewVisible(type);
    }

    public boolean getTopThree() {
        return isShow;
    }

    public LessonStatus getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(LessonStatus lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    private LessonStatus lessonStatus;

    /**
     * 用于设置日志开关
     *
     * @param enable true 打开日志，false 关闭日志
     */

    public static void setDebugEnable(boolean enable) {
        LogUtils.setDebugEnable(enable);
    }

    /**
     * 进入直播间接口
     *
     * @param map      参数
     */
    public static void joinLiveList(Activity activity, Map<String, String> map, int isLive, ResponseData listener, boolean env, boolean debugEnable) {

        // The listener gets 300 for a null activity and 301 with getParamMap's message for a
        // rejected map; otherwise the result comes from LRModel.enterRoom.
        if (null != activity) {
            // Validation also writes BaseApplication's static fields, so they are already set by
            // the time enterRoom checks permissions or rejects a repeat entry.
            String paramMap = getParamMap(map, isLive);
            if (paramMap == null) {
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                LRModel.getInstance().enterRoom(activity, serializableMap, isLive, listener, env);
                // Requested whenever the map is valid, whatever enterRoom reported, and with no
                // listener, so the caller gets no token callback.
                LRModel.getInstance().getOssToken(env, null);
            } else {
                listener.response(301, paramMap);
            }
        } else {
            listener.response(300, "Context is null!");
        }
    }

    /**
     * Returns null when the map is usable, else a message for code 301. Empty values are rejected
     * except for end_page and waiting_page, and for start_at when isLive is 1. The check returns
     * on the first empty key in the map's iteration order; for example, an empty lessonId gives
     * "lessonIdis empty!" with no space.
     */
    private static String getParamMap(Map<String, String> map, int isLive) {
        if (map == null) {
            return "map is null";
        }
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    if (!"end_page".equals(entry.getKey()) && !"waiting_page".equals(entry.getKey())) {
                        if (isLive == 1) {
                            if ("start_at".equals(entry.getKey())) {
                                continue;
                            }
                        }
                        return entry.getKey() + "is empty!";
                    }
                }
            }
            // An empty waiting_page passes the check above and is stored as an empty string; only
            // a missing key falls back to the default page, and end_page works the same way.
            if (map.get("waiting_page") != null) {
                BaseApplication.wait_page = map.get("waiting_page");
            } else {
                BaseApplication.wait_page = "https://courses.vendor.example/h5/app/waitPage.html";
            }
            if (map.get("end_page") != null) {
                BaseApplication.end_page = map.get("end_page");
            } else {
                BaseApplication.end_page = "https://courses.vendor.example/h5/app/rankList.html";
            }

            // start_at is parsed into BaseApplication.start_time only when isLive is 0; a
            // ParseException returns "time format error", and the lesson fields below are then not
            // written.
            if (isLive == 0) {
                try {
                    BaseApplication.start_time = Constant.dateToStamp(map.get("start_at"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "time format error";
                }
            }

            // Absent keys are written as null here, because the emptiness loop only sees keys that
            // are present.
            BaseApplication.lessonId = map.get("lessonId");
            BaseApplication.lessonUrl = map.get("slide_url");
            BaseApplication.userId = map.get("uid");
            BaseApplication.token = map.get("token");
            BaseApplication.vid = map.get("vid");
            BaseApplication.event_url = map.get("event_url");
            BaseApplication.baseAppId = map.get("app_id");
            BaseApplication.nickname = map.get("nick_name");
            BaseApplication.baseAvatar = map.get("avatar");
            BaseApplication.thirdPartyUid = map.get("third_party_uid");


        } catch (Exception e) {
            // Any other exception in this block becomes "map param is error".
            e.printStackTrace();
            return "map param is error";
        }


        return null;
    }


    public static boolean isEmpty(Object obj) {
        // "".equals is true only for the String "", so a whitespace string or an empty
        // StringBuilder counts as not empty.
        return obj == null || "".equals(obj);
    }

    public static String getVersionName() {
        return "1.3.6";
    }

    public static int getVersionCode() {
        return 16;
    }

    public boolean isShowExitDialog() {
        return isShowExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        isShowExitDialog = showExitDialog;
    }

    public void setShowPause(boolean showPause) {
        isShowPause = showPause;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public boolean isShowPause() {
        return isShowPause;
    }
}
