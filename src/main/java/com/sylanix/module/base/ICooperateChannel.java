/*
 * Defines what each partner channel implements: starting its SDK, logging in, paying and exiting.
 * Login and pay results arrive asynchronously through the two nested listeners rather than as
 * return values.
 */
package com.sylanix.module.base;

import android.app.Activity;

public interface ICooperateChannel {
    void initSdk();
    void doCooperateLogin(Activity activity,OnCooperateChannelLoginListener listener);
    void doCooperatePay(Activity activity,Object data,OnCooperateChannelPayListener listener);
    void exitSdk(Activity activity);

    interface OnCooperateChannelLoginListener {
        void loginSuccess(String userId, String token, String account, Object instance);
        void loginFail(String msg);
    }

    interface OnCooperateChannelPayListener {
        void paySuccess();
        void payFail(String msg);
    }
}
