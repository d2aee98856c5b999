/*
 * Lazily created singleton whose one method shows a short Toast with the given text.
 */
package com.garrora.speechevaluator.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static volatile ToastUtils sToastUtils;

    public static ToastUtils getInstance() {
        // Every call takes the class lock, so only one instance is ever created even under
        // concurrent calls.
        synchronized (ToastUtils.class) {
            if (sToastUtils == null) {
                synchronized (ToastUtils.class) {
                    if (sToastUtils == null) {
                        sToastUtils = new ToastUtils();
                    }
                }
            }
        }
        return sToastUtils;
    }


    //吐司
    public void showToast(Context context, String toastStr) {
        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
    }

}
