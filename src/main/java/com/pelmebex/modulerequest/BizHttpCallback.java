/*
 * Base callback for business requests. Each failure is logged with a stack trace before the parent
 * handles it. A 401 code also writes an extra log line.
 */
package com.pelmebex.modulerequest;

import android.util.Log;

import com.garrora.abchttp.http.HttpCallback;

public abstract class BizHttpCallback extends HttpCallback{
    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.d("Biz", "onFailure:" + code + "," + msg,new RuntimeException());
        super.onFailure(code, msg);

        if(code == 401){
            Log.d("Biz", "onFailure:401Account been login at other place");
        }
    }
}
