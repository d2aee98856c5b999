/*
 * Posts a Runnable to the main thread's looper. It runs later, even when the caller is already on
 * the main thread.
 */
package com.garrora.abcutils;

import android.os.Handler;
import android.os.Looper;

public class AsyncRunUtils {

    public static void run(Runnable mainRunable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(mainRunable);
    }
}
