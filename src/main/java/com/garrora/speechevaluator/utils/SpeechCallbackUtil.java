/*
 * Forwards speech results, volume changes and errors to one statically held WCREvaluatorListener,
 * logging each call first. Setting a listener replaces the previous one, and calls made with no
 * listener set are only logged.
 */
package com.garrora.speechevaluator.utils;

import com.garrora.speechevaluator.WCREvaluatorListener;

public class SpeechCallbackUtil {

    private static WCREvaluatorListener mCallback;

    public static void setSpeechCallback(WCREvaluatorListener callback) {
        mCallback = callback;
    }



    public static void setSpeechResult(int score,String filePath,String result) {
        // The first argument is used as the log tag, so the score appears as the tag.
        LogUtils.d("socre= " + score, "  filepath= " + filePath);
        if (mCallback != null) {
            mCallback.onResult(score, filePath, result);
        }
    }

    public static void setSpeechVolume(int volume){
        LogUtils.d("volume= " + volume);
        if (mCallback != null) {
            mCallback.onVolumeChanged(volume);
        }
    }

    public static void setSpeechError(int code,String message){
        LogUtils.d("code= " + code, "  msg= " + message);
        if (mCallback != null) {
            // The listener's second argument is always passed as null here.
            mCallback.onError(code, null, message);
        }
    }

}
