/*
 * Shows toasts through one shared, lazily made instance. The short, long and two fixed-message
 * methods all go through show, which posts to a main-thread Handler, so callers on any thread may
 * use them.
 */
package com.garrora.sylanix.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garrora.sylanix.SylaNixApplication;

/**
 * Toasts with the application context; calls from any thread are shown on the main thread.
 */
public class ToastUtils {
    private static ToastUtils sToastUtils;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ToastUtils getInstance() {
        if (sToastUtils == null) {
            sToastUtils = new ToastUtils();
        }
        return sToastUtils;
    }

    public void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void showNetworkError() {
        show("网络连接异常，请检查网络", Toast.LENGTH_SHORT);
    }

    public void showServerError() {
        show("服务器开小差了，请稍后再试", Toast.LENGTH_SHORT);
    }

    private void show(final String msg, final int duration) {
        // Posting puts the toast on a later main-loop pass, even when the caller is already on the
        // main thread.
        mHandler.post(() -> Toast.makeText(SylaNixApplication.getApplication(), msg, duration).show());
    }
}
