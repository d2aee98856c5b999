/*
 * Sends the speech module's debug, info and error lines either to a sink set by the app or, when
 * none is set, to logcat.
 */
package com.garrora.speech.asr;

import android.util.Log;

/**
 * Log for the speech module. When outLog is set, every line goes to it instead of logcat.
 */
public class SpeechLog {

    /**
     * Null, its default, means logcat; it can be set or cleared at any time.
     */
    public static OutLog outLog;

    public interface OutLog {
        void d(String TAG, String msg);

        void i(String TAG, String msg);

        void e(String TAG, String msg, Exception e);
    }

    public static void d(String TAG, String msg) {
        // Read once into a local, so clearing outLog on another thread between the check and the
        // call cannot cause a NullPointerException.
        OutLog out = outLog;
        if (out != null) {
            out.d(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        OutLog out = outLog;
        if (out != null) {
            out.i(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void e(String TAG, String msg, Exception e) {
        OutLog out = outLog;
        if (out != null) {
            out.e(TAG, msg, e);
        } else {
            Log.e(TAG, msg, e);
        }
    }
}
