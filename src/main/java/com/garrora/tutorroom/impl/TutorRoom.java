/*
 * Public entry point that stores session settings and forwards classroom and replay launches to
 * TutorManager. Its single lazily created instance keeps student info, replay URL, sensor title,
 * lesson environment and the registered ReplayStatus listener so other code can read them back.
 * The watermark set here stays local until the typed enterReplay copies it into TutorManager right
 * before launching.
 */
package com.garrora.tutorroom.impl;

import android.app.Application;
import android.content.Context;

import com.garrora.abctimesdk.utils.LogUtils;

public class TutorRoom {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile TutorRoom instance;
    private String sensorTitle;
    private ReplayStatus lessonStatus;
    private String  studentInfo;
    private String watermarkData;
    private String  replayUrl;

    public String getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(String studentInfo) {
        this.studentInfo = studentInfo;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    private TutorRoom(){

    }

    public static TutorRoom getInstance() {

        if (instance == null) {
            synchronized (TutorRoom.class) {
                if (instance == null) {
                    instance = new TutorRoom();
                }
            }
        }
        return instance;
    }

    public void setDebugLog(boolean DebugEnable) {
      // Forwards the flag to the static LogUtils setter instead of storing it in this object.
      LogUtils.setDebugEnable(DebugEnable);
    }

    public static int getVersionCode() {
        return 1;
    }

    public static String getVersionName() {
        return "1.1.0";
    }

    public void setSensorTitle(String sensorTitle) {
        this.sensorTitle = sensorTitle;
    }

    public String getSensorTitle() {
        return sensorTitle;
    }

    public void destoryClassroom(){


    };


    public void setLessonStatus(ReplayStatus listener) {

        // Holds a single listener; a later call replaces it, and passing null clears it.
        lessonStatus = listener;
    }
    public ReplayStatus getLessonStatus() {

        return lessonStatus;

    }

    public void enterTutorRoom(Context context, String uid,  String teacherId,int roomId, String lessonId, String timeStamp, boolean isTest, int type) {

        TutorManager.getInstance().enterClassRoom(context, uid, teacherId,roomId, lessonId, timeStamp, isTest, type);
    }

    public void enterReplay(Context mContext, String url) {
        TutorManager.getInstance().enterReplay(mContext,url);
    }

    // 设置水印信息
    public void setWaterMarkInfo(String info){
        this.watermarkData=info;
    }

    public void enterReplay(Context mContext, String urlReplay,int type) {
            // Order matters: the watermark has to reach TutorManager before its enterReplay reads
            // it into the intent.
            TutorManager.getInstance().setWaterMarkInfo(watermarkData);
            TutorManager.getInstance().enterReplay(mContext, urlReplay,type);

    }

    public void initTutorSDK(Application mApplication){

    };

    /**
     * Stays "online" until setLessonEnv changes it.
     */
    private  String lessonEnv ="online";
    public String getLessonEnv() {
        return lessonEnv;
    }

    public void setLessonEnv(String lessonEnv) {
        this.lessonEnv = lessonEnv;
    }

}
