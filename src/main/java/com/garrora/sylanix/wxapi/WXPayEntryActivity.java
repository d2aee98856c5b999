/*
 * Receives WeChat payment results from the SDK and reports them to the app. onCreate hands the
 * launching intent to IWXAPI.handleIntent with this activity as handler and closes if the SDK does
 * not handle it. onResp maps errCode 0 to a success toast and a PAY_DONE broadcast, -1 and -2 to
 * toasts and a PAY_FAILURE broadcast, and any other code to a silent finish. Both broadcasts are
 * limited to the app's own package.
 */
package com.garrora.sylanix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // False here turns off the SDK's app-signature check, unlike the login entry activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        try {
            Intent intent = getIntent();
            if (!api.handleIntent(intent, this)) {
                Log.i("SylaNixApplication", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike onCreate, the handleIntent result is not checked, so an unhandled intent does not
        // close the activity.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        MLogUtils.td("onPayFinish, errCode = " + baseResp.errCode);
        // Each branch closes the activity; only 0, -1 and -2 show a toast, and only these three
        // send a broadcast.
        if (baseResp.errCode == 0) {//支付成功
            ToastUtils.getInstance().showToastShort("支付成功");
            sendSuccessNotify();
            finish();
        } else if (baseResp.errCode == -1) {//支付错误
            ToastUtils.getInstance().showToastShort("配置错误");
            sendFailureNotify();
            finish();
        } else if (baseResp.errCode == -2) {//支付取消
            ToastUtils.getInstance().showToastShort("用户取消");
            sendFailureNotify();
            finish();
        } else {
            //其他
            finish();
        }
    }

    void sendSuccessNotify() {
        Intent intent = new Intent("com.garrora.sylanix.PAY_DONE");
        // setPackage keeps the result broadcasts inside the com.garrora.sylanix package.
        intent.setPackage("com.garrora.sylanix");
        sendBroadcast(intent);
    }

    void sendFailureNotify() {
        Intent intent = new Intent("com.garrora.sylanix.PAY_FAILURE");
        intent.setPackage("com.garrora.sylanix");
        sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Reports the finish to the monitoring agent after the platform call.
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    public void onPause() {
        // The agent calls wrap each lifecycle super call so the agent can time that step.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }
    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
    }
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
