/*
 * Lazily created singleton that forwards speech evaluation calls to SpeechManager. initSpeech
 * starts the engine only when isIps is true, initialising it with the application instance and
 * then calling setEnv(3). startEvaluating and stopEvaluating pass straight through, and
 * deleteSpeechEngine destroys the engine and then releases its listener. The three setters pass
 * numeric parameter keys to setSpeechParam with the value as a string.
 */
package com.garrora.sylanix.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garrora.sylanix.SylaNixApplication;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.speechevaluator.SpeechManager;
import com.garrora.speechevaluator.WCREvaluatorListener;

/**
 * WCR封装接口，APP调用这一层的接口
 *
 */
public class SpeechImpl {

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SpeechImpl ourInstance;

    public static SpeechImpl getInstance() {
        if (ourInstance == null) {
            synchronized (SpeechImpl.class){
                if (ourInstance == null) {
                    ourInstance = new SpeechImpl();
                }
            }
        }
        return ourInstance;
    }

    private SpeechImpl() {

    }

    /**
     * 按需初始化speech
     */
    public void initSpeech(Activity activity, boolean isIps) {
        LogUtils.d("IPS","initSpeech isIPS:"+isIps);
        // With isIps false nothing is initialised, so evaluation calls then reach SpeechManager
        // without this class having started its engine.
        if(isIps){
            initSpeechEngine(activity, isIps);
        }
    }

    /**
     * 释放解码器资源
     */
    public void deleteSpeechEngine() {
        Log.d("SpeechImpl", "deleteSpeechEngine ");
        SpeechManager.getInstance().destorySpeech();
        SpeechManager.getInstance().releaseListener();
    }

    /**
     * 初始化解码器
     */
    private void initSpeechEngine( Activity activity, boolean isIps) {
        Log.d("SpeechImpl", "initSpeechEngine ");
        // The application instance is passed, not the activity, so the engine does not hold on to
        // a screen.
        SpeechManager.getInstance().initSpeech(SylaNixApplication.getInstance());
        SpeechManager.setEnv(3);
    }


    /**
     * 开始评测
     */
    public void startEvaluating(final Context context, String text, String mp3FileDir, WCREvaluatorListener listener) {
        SpeechManager.getInstance().startEvaluating(context, text, mp3FileDir, listener);
    }

    /**
     * 结束评测
     */
    public void stopEvaluating() {
        SpeechManager.getInstance().stopEvaluating();
    }


    /**
     * 设置多段语音或自由说的句子个数
     * @param multiCount
     */
    public void setSpeechMultiCount(String multiCount) {
        Log.d("SpeechImpl", "setSpeechMultiCount value=" + multiCount);
        // The count goes through under key 16 exactly as passed; no numeric check is made here.
        SpeechManager.getInstance().setSpeechParam(16, multiCount);
    }

    /**
     * 设置VAD_EOS 语音识别超时判断时间 单位秒
     */
    public void setSpeechMaxTime(int multiTime) {
        Log.d("SpeechImpl", "setSpeechMaxTime second=" + multiTime);
        // The seconds are converted with String.valueOf, so 5 is sent as "5" under key 3.
        SpeechManager.getInstance().setSpeechParam(3, String.valueOf(multiTime));
    }

    /**
     * 设置VAD_TIMEOUT timeOut 语音识别超时判断时间 单位秒
     */
    public void setSpeechTimeout(int timeOut) {
        Log.d("SpeechImpl", "setSpeechMaxTime second=" + timeOut);
        // Same conversion as setSpeechMaxTime, sent under key 11.
        SpeechManager.getInstance().setSpeechParam(11, String.valueOf(timeOut));
    }

}
