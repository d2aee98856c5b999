/*
 * Launches tutoring classroom and replay activities and makes the network calls they need.
 * Entering a classroom picks a sign endpoint by environment, fetches a user signature over HTTP
 * asynchronously, parses it with Gson and, only when a non-empty signature comes back, starts one
 * of two classroom activities with the room details as intent extras. Replay launches need no
 * network call, but the watermark overload reads whatever setWaterMarkInfo stored earlier, so that
 * setter must run first. One lazily created instance shares a single OkHttp client and the url,
 * signature and watermark fields across calls.
 */
package com.garrora.tutorroom.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrora.tutorroom.player.ReplayActivity;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.faceroom.partnerclass.bean.UserSigInfo;
import com.garrora.sylanix.utils.ProxyHost;
import com.garrora.tutorroom.view.TutorClassRoom;
import com.garrora.tutorroom.view.TutorFourClassRoom;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TutorManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile TutorManager instance = null;
    /**
     * Sign endpoint set by enterClassRoom; getSig reads it while building its request, so
     * enterClassRoom must set it first.
     */
    private String url;
    private UserSigInfo userSigInfo;
    private OkHttpClient okHttpClient;
    private String watermarkData;


    public boolean isDebug() {
        return debug;
    }

    private boolean debug;
    private String sensorTitle;
    private TutorManager() {
        // One client is reused for every request: 30 s to connect, 20 s each for writing and
        // reading.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        debug = false;
    }

    public static TutorManager getInstance() {

        if (instance == null) {
            synchronized (TutorManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new TutorManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param isTest    true： 测试环境  false： 正式环境
     * @param type      0: TutorClassRoom  1: TutorFourClassRoom
     */
    public void enterClassRoom(Context context, final String uid, final String teacherId, final int roomId, final String lessonId, final String timeStamp, boolean isTest, final int type) {

        if (isTest) {
            url = "https://test-socket1v1.tutor.example/tutor/1v1/openapi/webrtcsign";
        } else {
            url = ProxyHost.url("https://socket1v1.tutor.example/tutor/1v1/openapi/webrtcsign");
        }
        getSig(context, uid, teacherId, roomId, lessonId, timeStamp, type);


    }

    private void getSig(final Context context, final String uid, final String teacherId, final int roomId, final String lessonId, final String timeStamp, final int type) {
        // 建立连接
        Request request = new Request.Builder().url(url + "/" + uid + "/" + roomId).build();

        // The request path appends uid and roomId to the endpoint, so uid "u1" and room 7 give
        // endpoint + "/u1/7".
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, so enter
        // also runs there rather than on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; no classroom is opened and nothing is retried.
                LogUtils.d("onFailure= " + call.toString() + "  e= " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx response is parsed; any other status falls straight through to close.
                if (response.isSuccessful()) {
                    userSigInfo = new Gson().fromJson(response.body().string(), UserSigInfo.class);

                    // A null parse result or an empty signature also skips enter, so no activity
                    // starts.
                    if (userSigInfo != null && !TextUtils.isEmpty(userSigInfo.getUserSig())) {
                        enter(context, uid, roomId, teacherId, userSigInfo.getUserSig(), lessonId, timeStamp, type);
                    }
                }
                // Closing releases the response body and its connection in both the success and
                // non-success paths.
                response.close();
            }
        });
    }

    /**
     * Fire-and-forget GET to a fixed host that does not depend on the isTest choice; both outcomes
     * are ignored apart from closing the response.
     */
    public void clearLesson(final String lessonId) {
        Request request = new Request.Builder().url("https://daily-socket1v1.tutor.example/tutor/1v1/openapi/clearsesson/" +lessonId).build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    private void enter(Context context, final String uid, final int roomId, final String teacherId, final String userSig, final String lessonId, final String timeStamp, int type) {


        // type 0 opens TutorClassRoom and type 1 opens TutorFourClassRoom; any other value starts
        // nothing. Both intents carry the same extras, with lessonId stored under the key
        // "lesson_url".
        switch (type) {
            case 0:
                Intent enterClassRoom = new Intent(context, TutorClassRoom.class);
                enterClassRoom.putExtra("user_id", uid);
                enterClassRoom.putExtra("user_sig", userSig);
                enterClassRoom.putExtra("room_id", roomId);
                enterClassRoom.putExtra("teacher_id", teacherId);
                enterClassRoom.putExtra("lesson_url", lessonId);
                enterClassRoom.putExtra("time_stamp", timeStamp);
                context.startActivity(enterClassRoom);
                break;
            case 1:
                Intent enter4v4Intent = new Intent(context, TutorFourClassRoom.class);
                enter4v4Intent.putExtra("user_id", uid);
                enter4v4Intent.putExtra("user_sig", userSig);
                enter4v4Intent.putExtra("room_id", roomId);
                enter4v4Intent.putExtra("teacher_id", teacherId);
                enter4v4Intent.putExtra("lesson_url", lessonId);
                enter4v4Intent.putExtra("time_stamp", timeStamp);
                context.startActivity(enter4v4Intent);
                break;

        }

    }

    // 设置水印信息
    public void setWaterMarkInfo(String info) {
        // Only stored here; the three-argument enterReplay copies it into its intent.
        this.watermarkData = info;
    }

    public void enterReplay(Context mContext, String urlReplay) {
        Intent enterreplay = new Intent(mContext, ReplayActivity.class);
        enterreplay.putExtra("url_replay", urlReplay);
        mContext.startActivity(enterreplay);
    }

    public void enterReplay(Context mContext, String urlReplay, int type) {
        Intent enterReplay = new Intent(mContext, ReplayActivity.class);
        enterReplay.putExtra("url_replay", urlReplay);
        enterReplay.putExtra("type_replay", type);
        // This is null unless setWaterMarkInfo ran before this call.
        enterReplay.putExtra("watermark_replay", watermarkData);
        mContext.startActivity(enterReplay);
    }

}
