/*
 * Singleton whose initSpeech registers a WCRSpeechEvaluator with SpeechManager. The evaluator
 * routes each callback to SpeechManager using the Activity it was given. Joining a room
 * initializes speech, and leaving calls deleteSpeechEngine and deletes the audio cache directory.
 * Start and stop evaluating are passed straight through. The anonymous evaluator keeps a reference
 * to the Activity for as long as SpeechManager holds it.
 */
package com.garrora.speechevaluator.utils;

import android.app.Activity;
import android.util.Log;

import com.garrora.speechevaluator.SpeechManager;
import com.garrora.speechevaluator.WCREvaluatorListener;
import com.garrora.speechevaluator.WCRSpeechEvaluator;

public class SpeechImpl {

    private static volatile SpeechImpl instance;
    private boolean speechInit;


    private SpeechImpl() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock is taken only while the field is still null.
     */
    public static SpeechImpl getInstance() {
        if (instance == null) {
            synchronized (SpeechImpl.class) {
                if (instance == null) {
                    instance = new SpeechImpl();
                }
            }
        }
        return instance;

    }

    public void initSpeech(final Activity activity) {
        LogUtils.d("lee---initSpeech");
        SpeechManager.getInstance().setWCRSpeechEvaluator(new WCRSpeechEvaluator() {

            @Override
            public void joinRoom() {
                SpeechManager.getInstance().initSpeech(activity);
            }

            @Override
            public void leaveRoom() {
                deleteSpeechEngine();
                // Removes the "/cacheMusic" directory after the engine is deleted.
                SpeechManager.getInstance().deleteDir(activity,SDcardUtils.audioCache);
            }

            @Override
            public int startEvaluating(String s, String s1, int i, WCREvaluatorListener wcrEvaluatorListener) {
                // The integer argument is ignored, and 0 is returned whatever SpeechManager does.
                SpeechManager.getInstance().startEvaluating(activity,s,s1,wcrEvaluatorListener);
                return 0;
            }

            @Override
            public void stopEvaluating() {
                LogUtils.d("stopEvaluating");
                SpeechManager.getInstance().stopEvaluating();
            }
        });
        speechInit = true;
    }



    private static void initSpeechEngine(Activity activity) {
        Log.d("SpeechImpl", "initSpeechEngine ");
    }

    public static void deleteSpeechEngine() {
    }




}
