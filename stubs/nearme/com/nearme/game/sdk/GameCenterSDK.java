// Stand-in for OPPO's game SDK: login and user info wait for the device runner's answer, pay answers unpaid.
package com.nearme.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterSDK {

    public static final int CODE_FAILED = -1;

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    private static String sAppSecret;
    private static Context sContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ApiCallback mPendingLogin;
    private ApiCallback mPendingUserInfo;
    private String mUserInfoSsoid;
    private String mToken;
    private String mSsoid;

    public static void init(String appSecret, Context context) {
        sAppSecret = appSecret;
        sContext = context.getApplicationContext();
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Shows no login screen: the callback waits until answerLogin supplies the result, and a
     * second call replaces the first pending one.
     */
    public void doLogin(Context context, ApiCallback callback) {
        mPendingLogin = callback;
    }

    /** Runner hook: answers the pending login; on success the account is signed in. */
    public static void answerLogin(boolean ok, String token, String ssoid) {
        ApiCallback callback = INSTANCE.mPendingLogin;
        INSTANCE.mPendingLogin = null;
        INSTANCE.mToken = ok ? token : null;
        INSTANCE.mSsoid = ok ? ssoid : null;
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess("login success");
        } else {
            callback.onFailure("login failed", CODE_FAILED);
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (mToken == null) {
            callback.onFailure("not logged in", CODE_FAILED);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("token", mToken).put("ssoid", mSsoid).toString());
        } catch (JSONException e) {
            callback.onFailure(e.getMessage(), CODE_FAILED);
        }
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (mToken == null || !mToken.equals(param.getToken()) || !TextUtils.equals(mSsoid, param.getSsoid())) {
            callback.onFailure("invalid token", CODE_FAILED);
            return;
        }
        mPendingUserInfo = callback;
        mUserInfoSsoid = param.getSsoid();
    }

    /** Runner hook: answers the pending user-info request with the account's name, or fails it. */
    public static void answerUserInfo(boolean ok, String userName) {
        ApiCallback callback = INSTANCE.mPendingUserInfo;
        INSTANCE.mPendingUserInfo = null;
        if (callback == null) {
            return;
        }
        if (!ok) {
            callback.onFailure("user info failed", CODE_FAILED);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("ssoid", INSTANCE.mUserInfoSsoid).put("userName", userName).toString());
        } catch (JSONException e) {
            callback.onFailure(e.getMessage(), CODE_FAILED);
        }
    }

    /**
     * Always fails on the main thread and never opens a payment screen; the order is ignored.
     */
    public void doSinglePay(Context context, PayInfo payInfo, final SinglePayCallback callback) {
        mHandler.post(() -> callback.onFailure("not paid", CODE_FAILED));
    }

    /**
     * Calls exitGame straight away on the main thread, without the SDK's exit dialog.
     */
    public void onAppExit(final GameExitCallback callback) {
        mHandler.post(callback::exitGame);
    }
}
