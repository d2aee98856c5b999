/*
 * Starts a lesson and fetches an OSS token for the SDK. enterRoom reads network state and checks
 * that audio recording and external storage writes are granted. It then uses the static
 * liveInIsClick flag to refuse a second entry while one is in progress. After that,
 * loadEnterClassRoomToMyServer stores the environment flag and, for type 1, starts
 * NewVodPlayerActivity. getOssToken runs on its own: it picks a gateway by the env flag and hands
 * the parsed token to ALiYunUtils, and results reach callers through ResponseData codes or an
 * OssTokenListener.
 */
package com.garrora.abctimesdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.bean.OssTokenInfo;
import com.garrora.abctimesdk.bean.SerializableMap;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.utils.ALiYunUtils;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.abctimesdk.utils.PermissionUtils;
import com.garrora.abctimesdk.view.NewVodPlayerActivity;
import com.garrora.sylanix.utils.ProxyHost;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 进入直播间和关闭直播间接口
 **/

public class LRModel {
    /**
     * Static, so every caller shares it; enterRoom sets it and the end of
     * loadEnterClassRoomToMyServer clears it.
     */
    private static boolean liveInIsClick = false;
    /**
     * Volatile so that the double-checked lock in getInstance cannot publish a half-built instance
     * to another thread.
     */
    private static volatile LRModel instance;
    private static int tid;

    /* Single Instance */
    public static LRModel getInstance() {
        if (instance == null) {
            synchronized (LRModel.class) {
                if (instance == null) {
                    instance = new LRModel();
                }
            }
        }
        return instance;

    }

    private LRModel() {
    }

    /**
     * 进入直播间
     */

    public void enterRoom(Activity activity, SerializableMap map, int type, ResponseData listener, boolean env) {
        OkHttpUtils.getNetworkState();
        // A permission failure returns before the flag is touched, so a refused call leaves later
        // entries allowed.
        if (!checkPermission(activity, listener)) {
            return;
        }
        // The flag is cleared synchronously once the player is launched, so code 307 comes back
        // only when enterRoom is re-entered before that launch returns.
        if (!liveInIsClick) {
            liveInIsClick = true;
            loadEnterClassRoomToMyServer(activity, map, type, listener, env);
        } else {
            listener.response(307, "重复进入");    //重复进入
        }
    }

    /**
     * 权限检测
     */
    private boolean checkPermission(Activity activity, ResponseData listener) {
        // Record-audio is checked first, so when both permissions are missing the listener gets
        // only code 310.
        try {
            int checkPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            int writeExternalStorage = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                listener.response(310, Manifest.permission.RECORD_AUDIO + " not permmited");
                return false;
            }
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listener.response(311, Manifest.permission.WRITE_EXTERNAL_STORAGE + " not permmited");
                return false;
            }
        } catch (RuntimeException e) {
            // A RuntimeException from the check yields false without any listener callback, so the
            // caller is told nothing.
            return false;
        }
        return true;
    }

    /**
     * 检测是否弹框
     */
    private boolean isPermissionDialog() {
        if (!PermissionUtils.isHasPermission()) {
            return false;
        }
        return true;
    }

    private static void enterLive(Activity activity, Map<String, Object> paramMap, final ResponseData listener) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    private static void loadEnterClassRoomToMyServer(Activity activity, SerializableMap map, int type, ResponseData listener, boolean env) {
        // Stored in the shared BaseApplication state before the switch, so it changes even when
        // type is not 1.
        BaseApplication.env = env;
        // only type 1 opens the video player
        switch (type) {
            case 1:
                Intent intent = new Intent(activity, NewVodPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The whole parameter map travels as one Serializable extra under "paramMap", and
                // env is repeated as the "Env" extra.
                bundle.putSerializable("paramMap", map);
                intent.putExtras(bundle);
                intent.putExtra("Env", env);
                activity.startActivity(intent);
                break;
            default:
                break;

        }
        // Reset after startActivity returns, which lets enterRoom accept the next call.
        liveInIsClick = false;

    }

    /**
     * 获取OssToken
     */

    public void getOssToken(boolean env, OssTokenListener listener) {
        // env true selects the test gateway; either base goes through ProxyHost.of before the
        // token path is appended.
        String url = "https://gate.vendor.example";
        if (env) {
            url = "https://test-gate.vendor.example";
        }
        OkHttpUtils.getAsyn(ProxyHost.of(url) + "/us/v1/oss/token", true, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                LogUtils.d("dev-oss= token received");
                // The listener is optional, and LiveRoom.joinLiveList passes null; it is told
                // completed before the token is parsed and handed to ALiYunUtils.
                if (null != listener) {
                    listener.completed();
                }
                JsonUtils.parseDataToObject(data, OssTokenInfo.class);
                ALiYunUtils.getInstance().setOssInfo(JsonUtils.parseDataToObject(data, OssTokenInfo.class));
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("dev-oss= " + msg + "   code = " + code);
                if (null != listener) {
                    listener.failed(code, msg);
                }
                super.onFailure(code, msg);
            }
        });
    }

    public void destoryLiveClass() {
    }
}
