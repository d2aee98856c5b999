/*
 * Receives callbacks from the WeChat SDK and turns each result into app actions. onCreate and
 * onNewIntent pass the launching intent to IWXAPI.handleIntent, which calls back onReq or onResp
 * with this activity as the handler; an intent the SDK does not handle closes the activity. onResp
 * first routes mini-program returns and one-time subscribe results, then returns early if a login
 * mark stored in shared preferences is set, and otherwise branches on the error code into login,
 * account binding or share handling. Outcomes reach the rest of the app through EventBus events,
 * package-limited broadcasts, an ARouter navigation or a LoginActivity launch, and most paths end
 * in finish().
 */
package com.garrora.sylanix.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.bean.BaseBean;
import com.garrora.sylanix.bean.SubscribeWxData;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.event.LoginStateUpdateEvent;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.event.SubscribeWxTurnEvent;
import com.garrora.sylanix.event.WxEntryEvent;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.presenter.UserLoginPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,IUserInfoView {

    /**
     * Matches the SDK's auth (SendAuth) response type, so getType() == 1 marks a login result.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private IWXAPI api;
    /**
     * Created lazily in onResp and shared by the subscribe and bind-account branches, so both
     * reuse one instance.
     */
    private UserInfoPresenter mUserInfoPresenter;
    private UserLoginPresenter mUserLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // The final argument asks the SDK to check the app signature when handling intents.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        try {

            Intent intent = getIntent();

            // handleIntent parses the SDK payload and calls onReq or onResp on this handler; false
            // means the intent held nothing the SDK accepts.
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
        // setIntent keeps getIntent() pointing at the newest SDK intent while this instance is
        // reused.
        setIntent(intent);

        try {
            if (!api.handleIntent(intent, this)) {
                Log.i("SylaNixApplication", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReq(BaseReq req) {
        // 按微信请求类型处理
        switch (req.getType()) {
            // Request type 3 is accepted but does nothing.
            case 3:
                break;
            // Request type 4 sends the user to the home route.
            case 4:
                startHomePage(true);
                break;
        }
    }

    public void onResp(BaseResp baseResp) {

        MLogUtils.td("onResp, errCode = " + baseResp.errCode + ", baseResp.getType():" + baseResp.getType() + "；baseResp=" + baseResp.toString());
        if (baseResp.getType() == 19) { //小程序返回
            String extmsg = ((WXLaunchMiniProgram.Resp)baseResp).extMsg;
            // A mini-program return always goes home and closes, skipping the login-mark check and
            // the error-code switch.
            startHomePage(true);
            finish();
            return;
        } else if (baseResp.getType() == 18){ //一次性订阅消息
            // The instanceof test guards the cast; a type-18 response of another class falls
            // through to the return below without calling finish().
            if (baseResp != null && baseResp instanceof SubscribeMessage.Resp) {
                SubscribeMessage.Resp resp = ((SubscribeMessage.Resp) baseResp);
                String openId = resp.openId;
                // An empty or null openId is treated as a cancelled subscription: the same
                // SubscribeWxTurnEvent as a declined jump is posted and the activity closes.
                if (TextUtils.isEmpty(openId)) {
                    ToastUtils.getInstance().showToastShort("已取消");
                    EventBus.getDefault().post(new SubscribeWxTurnEvent());
                    finish();
                    return;
                }
                String actione = resp.action;
                String templateId = resp.templateID;
                int scene = resp.scene;
                MLogUtils.i("一次性订阅消息openid=" + openId + "；action=" + actione + "；template_id=" + templateId + "；scene=" + scene );
                if (mUserInfoPresenter == null) {
                    mUserInfoPresenter = new UserInfoPresenter(this);
                }
                // The server reply arrives in loginSuccess as a JSON string in data, with msg kept
                // for the error toast.
                mUserInfoPresenter.requestSubscribeWx(openId, templateId, scene, new OnLoginListener() {
                    @Override
                    public void loginSuccess(int type, String data, String msg) {
                        // Parsed as BaseBean<SubscribeWxData>; the event is posted only when the
                        // bean succeeds, has data and goto_wx is false, while a failed or empty
                        // bean shows msg instead.
                        BaseBean<SubscribeWxData> bean = new Gson().fromJson(data, new TypeToken<BaseBean<SubscribeWxData>>() {}.getType());
                        if (bean != null && bean.isSuccess() && bean.data != null) {
                            SubscribeWxData wxData = bean.data;
                            if (!wxData.goto_wx) {
                                EventBus.getDefault().post(new SubscribeWxTurnEvent());
                            }
                        }  else {
                            ToastUtils.getInstance().showToastShort(msg + "");
                        }
                        finish();
                    }

                    @Override
                    public void loginFailed(String msg) {
                        ToastUtils.getInstance().showToastShort(msg + "");
                        finish();
                    }
                });
            }
            // Every type-18 response ends here, so subscribe results never reach the login mark or
            // the switch below.
            return;
        }
        MLogUtils.td("getWechatLoginMark() = " + getWechatLoginMark());
        // While the stored mark is true, every remaining response, share results included, returns
        // here without a toast or finish().
        if (getWechatLoginMark()) {
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    ToastUtils.getInstance().showToastShort("登录认证失败");
                } else {
                    ToastUtils.getInstance().showToastShort("分享失败");
                    EventBus.getDefault().post(new WxEntryEvent(2, false));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                // Only share cancellations (type 2) post an event; a cancelled login just shows
                // the toast.
                if (baseResp.getType() == 2) {
                    EventBus.getDefault().post(new WxEntryEvent(2, false));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:

                if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    // The cast depends on type 1 being a SendAuth response, whose code is the
                    // one-time auth code sent to the server.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    //获取微信传回的code
                    String code = resp.code;
                    MLogUtils.d("bindWx: BeanUtils.hasBindWxFlag()" + BeanUtils.hasBindWxFlag());
                    // The bind flag chooses account binding over login, and it is removed first so
                    // the next auth result is handled as a login.
                    if (BeanUtils.hasBindWxFlag()) { //绑定微信
                        BeanUtils.removeBindWxFlag();
                        if (mUserInfoPresenter == null) {
                            mUserInfoPresenter = new UserInfoPresenter(this);
                        }
                        mUserInfoPresenter.requestBindWx(code, new OnRequestStrictListener() {
                            @Override
                            public void requestSuccess(String data) {
                                ToastUtils.getInstance().showToastShort("绑定成功");
                                // Posts ParentInfoUpdateEvent("wechat") on a successful bind.
                                EventBus.getDefault().post(new ParentInfoUpdateEvent("wechat"));
                                finish();
                            }

                            @Override
                            public void requestFailed(int code, String error) {
                                ToastUtils.getInstance().showServerError();
                                finish();
                            }

                            @Override
                            public void requestBusinessFailed(int code, String failureMsg) {
                                ToastUtils.getInstance().showToastShort(failureMsg);
                                finish();
                            }
                        });
                    }
                    else { //微信登录
                        if (mUserLoginPresenter == null) {
                            mUserLoginPresenter = new UserLoginPresenter();
                        }
                        mUserLoginPresenter.loginByWechat(code, new OnLoginListener() {
                            @Override
                            public void loginSuccess(int type, String data, String msg) {
                                // msg selects the outcome: "oldUser" broadcasts WXLOGIN_DONE,
                                // "newUser" broadcasts WXLOGIN_DONE_NEED_INFO, and any other value
                                // is handed to the phone-binding page as wechatInfo.
                                if (msg.equals("oldUser")) {
                                    EventBus.getDefault().post(new LoginStateUpdateEvent("wechat"));
                                    startHomePage();
                                    ToastUtils.getInstance().showToastShort("登录成功");
                                } else if (msg.equals("newUser")) { //new User
                                    sendModifyInfoNotify();
                                } else {
                                    startBindPhone(msg);
                                }
                                finish();
                            }

                            @Override
                            public void loginFailed(String msg) {
                                ToastUtils.getInstance().showServerError();
                                MLogUtils.d("wxloginFailed: msg:" + msg);
                                finish();
                            }
                        });
                    }
                    // Runs right after the request is issued, before its callback, so later
                    // responses stop at the mark check while it stays true; it is set for bind
                    // requests as well as logins.
                    markWechatLogin(true);
                } else if (baseResp.getType() == 2) { //分享结果
                    // A successful share posts WxEntryEvent(2, true), the counterpart of the false
                    // events above.
                    EventBus.getDefault().post(new WxEntryEvent(2, true));
                    MLogUtils.td("分享成功");
                    finish();
                    return;
                }

                // For login, finish() comes from the request callbacks, not from this break.
                break;
            default:
                // Any other error code shows a generic toast and closes.
                Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Opens LoginActivity on its "phone" page, passing the server's msg as wechatInfo and marking
     * the source as wechatLogin.
     */
    public void startBindPhone(String msg) {
        MLogUtils.td("LoginstartBindPhone");
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("page",  "phone");
        bundle.putString("wechatInfo", msg);
        bundle.putString("from", "wechatLogin");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Does not navigate itself; it only broadcasts WXLOGIN_DONE for receivers in the app package.
     */
    public void startHomePage() {
        sendSuccessNotify();
    }

    void sendSuccessNotify() {
        Intent intent = new Intent("com.garrora.sylanix.WXLOGIN_DONE");
        // setPackage limits the broadcast to receivers inside the com.garrora.sylanix package.
        intent.setPackage("com.garrora.sylanix");
        sendBroadcast(intent);
    }

    /**
     * Signals that the login finished but the new user must still fill in profile details.
     */
    void sendModifyInfoNotify() {
        Intent intent = new Intent("com.garrora.sylanix.WXLOGIN_DONE_NEED_INFO");
        intent.setPackage("com.garrora.sylanix");
        sendBroadcast(intent);
    }

    void sendFailureNotify() {
        Intent intent = new Intent("com.garrora.sylanix.WXLOGIN_FAILURE");
        sendBroadcast(intent);
    }

    /**
     * Navigates through ARouter to "/base/HourFlutterActivity" with killBefore set to true and
     * routePath "homev".
     */
    public void startHomePage(boolean kill) {
        Bundle param = new Bundle();
        param.putBoolean("killBefore", true);
        param.putString("routePath", "homev");
        ARouter.getInstance().build("/base/HourFlutterActivity").with(param).navigation();
    }

    /**
     * 保存微信登录标记，标记为true后不再处理登录回调
     */
    public void markWechatLogin(boolean mark) {
        // apply() writes to disk in the background, but the new value is visible to
        // getWechatLoginMark at once.
        SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getSharedPreference().edit();
        editor.putBoolean("wechat_login_mark", mark);
        editor.apply();
    }

    /**
     * 获取微信登录标记
     *
     */
    public boolean getWechatLoginMark() {
        // Defaults to false when the key has never been written.
        return SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("wechat_login_mark", false);
    }

    void showFailureDialog() {
        // The dialog cannot be cancelled, so only its button closes it; that button dismisses it,
        // finishes the activity and reports the click to Sensors tracking.
        new AlertDialog.Builder(this)
                .setMessage("您的微信号已经被关联，请换一个微信号～")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void startLoginPage(boolean isKickOut) {
        // Does nothing unless a UserInfoPresenter was already created in onResp.
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.logoutLocal();
            UserUtils.logoutByForce(this);
        }

    }

    @Override
    public void finish() {
        // Tells the monitoring agent the activity finished, after the platform's own finish.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    public void onPause() {
        // The agent calls bracket the super call so the agent can trace how long this lifecycle
        // step takes; onResume and onStart follow the same pattern.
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
