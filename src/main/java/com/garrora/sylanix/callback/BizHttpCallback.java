/*
 * Shared HTTP callback base that logs every failure, with a stack trace and an extra note for
 * status 401.
 */
package com.garrora.sylanix.callback;

import android.util.Log;

import com.garrora.abctimesdk.http.HttpCallback;

public abstract class BizHttpCallback extends HttpCallback {
    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message) {
        // The RuntimeException is only logged, never thrown, to capture the call stack.
        Log.d("SylaNixApplication", "onFailure:" + code + "," + message, new RuntimeException());
        super.onFailure(code, message);
        if (code == 401) {
            Log.d("SylaNixApplication", "onFailure:401Account been login at other place");
        }
    }
}
