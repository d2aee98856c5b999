/*
 * Runs a WeChat QR-code screen that either logs the user in or binds WeChat to the current
 * account. onCreate calls requestNewCode, which asks the app server for signed auth parameters and
 * passes them to requestAuth; the WeChat OpenSDK diff-device OAuth then calls back onAuthGotQrcode
 * with the QR image and onAuthFinish with the result. A boolean kept in shared preferences makes
 * sure that only the first successful callback for a code is acted on. Each listed error result
 * fetches a fresh code. A one-time bind flag read through BeanUtils decides whether the auth code
 * is used to bind or to log in.
 */
package com.garrora.sylanix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.WxLoginQRBean;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.presenter.UserLoginPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

/**
 * Serves both as the OAuth listener handed to auth() and as the view that UserInfoPresenter
 * reports back to.
 */
public class WxQRCodeDialogActivity extends NormalBaseActivity implements OAuthListener, IUserInfoView {

    @BindView(R.id.iv_qr_code)
    ImageView mIvQRCode;//用户引导页展示出来的微信二维码
    @BindView(R.id.btn_qr_close)
    ImageButton mBtnBack;//关闭当前引导页按钮


    /**
     * Obtained once in onCreate and reused by every requestAuth, so stopAuth there cancels the
     * previous QR session; it is released in onDestroy.
     */
    private IDiffDevOAuth mOAuth; //微信

    UserLoginPresenter mUserLoginPresenter;
    private UserInfoPresenter mUserInfoPresenter;//处理微信或者手机号登陆过程真正的逻辑

    /**
     * True only between onResume and onPause, so a bind failure shows the dialog only while this
     * screen is in the foreground.
     */
    boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket each lifecycle body, and the same start/end pairing recurs in
        // onResume, onPause and finish.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_layout);
        // Must follow setContentView, because the generated binding searches the decor view for
        // the QR image and close button.
        ButterKnife.bind(this);
        mOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        mUserLoginPresenter = new UserLoginPresenter();

        // Starts the chain of server parameters, then requestAuth, then SDK callbacks; the close
        // button only finishes, which leads to onDestroy's cleanup.
        requestNewCode();
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WxQRCodeDialogActivity.class);
                //关闭微信二维码登录界面
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        isShowing = true;
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        isShowing = false;
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(this.getClass().getName());
        super.finish();
        // Zero animation resources make the screen close with no transition.
        overridePendingTransition(0, 0);

    }

    /**
     * 请求微信登陆二维码
     */
    private void requestNewCode() {
        // The reply is JSON parsed into WxLoginQRBean, whose appid, nonce, timestamp and signature
        // go to the SDK unchanged.
        mUserLoginPresenter.requestQRLogin(new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                MLogUtils.td("requestQRLogin: response=" + result);
                // A malformed response is logged and reported with a server error toast. No QR code
                // appears and nothing retries.
                try {
                    WxLoginQRBean bean = new Gson().fromJson(result, WxLoginQRBean.class);
                    requestAuth(bean);
                } catch (Exception e) {
                    MLogUtils.td("requestQRLogin parse failed:" + e);
                    ToastUtils.getInstance().showServerError();
                }
            }

            @Override
            public void requestFailed(String exception) {
                MLogUtils.e("requestQRLogin fail: exception=" + exception);
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    /**
     * 微信授权
     */
    private void requestAuth(WxLoginQRBean bean) {
        //停止之前的授权请求
        mOAuth.stopAuth();
        // Clearing the persisted mark re-arms the once-only guard in onAuthFinish for this new
        // code, and the stopAuth just before it leaves only one QR session live.
        markWechatLogin(false);
        //发起一次授权请求，这里会主动出现登录二维码，并展示出来
        boolean authRet = mOAuth.auth(bean.getAppid(), "snsapi_userinfo",
                bean.getNoncestr(), bean.getTimestamp(), bean.getSignature(), WxQRCodeDialogActivity.this);
        MLogUtils.td("authRet = %b" + authRet);
    }

    /**
     * 微信需要实现一些方法来完成二维码登陆过程，此處是微信授权登陆过程中，微信服务器主动推送给我们的请求，我们只需要获取即可
     */
    @Override
    public void onAuthGotQrcode(String path, byte[] imgBuf) {
        MLogUtils.td("Wechat QRcode onAuthGotQrcode");
        // imgBuf holds the encoded QR image; decodeByteArray returns null for bytes it cannot
        // decode, and then the image view is left untouched.
        Bitmap bmp = BitmapFactoryInstrumentation.decodeByteArray(imgBuf, 0, imgBuf.length);
        if (bmp == null) {
            MLogUtils.td("onAuthGotQrcode, decode bitmap is null");
            return;
        }
        mIvQRCode.setImageBitmap(bmp);
        mIvQRCode.setVisibility(View.VISIBLE);
    }


    /***
     *用户在微信上扫描二维码后，回调给应用程序处理。可忽略
     */
    @Override
    public void onQrcodeScanned() {
        MLogUtils.td("Wechat QRcode onQrcodeScanned");

    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        MLogUtils.td("onAuthFinish = " + errCode);
        // tips only feeds the closing log line, and of the error cases only the network error also
        // shows it as a toast.
        String tips = "";
        switch (errCode) {
            case WechatAuth_Err_OK:
                /**
                 * onAuthFinish多次回调控制
                 */
                MLogUtils.td("Wechat onAuthFinish suceess callback, getWechatLoginMark():"+getWechatLoginMark());
                // The mark lives in preferences rather than in a field, so a repeated OK callback
                // is ignored until requestAuth or a failed login clears it.
                if (getWechatLoginMark()) {
                    return;
                }

                markWechatLogin(true);
                Log.d("SylaNixApplication","bindWx: BeanUtils.hasBindWxFlag()="+BeanUtils.hasBindWxFlag());
                // The flag is removed before the request is sent, so it covers one successful scan
                // only; the next one takes the login branch unless the flag is set again.
                if (BeanUtils.hasBindWxFlag()) {
                    BeanUtils.removeBindWxFlag();
                    if (mUserInfoPresenter == null) {
                        // Created lazily and only on the bind path, so startLoginPage does nothing
                        // when no bind request was made.
                        mUserInfoPresenter = new UserInfoPresenter(this);
                    }
                    mUserInfoPresenter.requestBindWx(authCode, new OnRequestStrictListener() {
                        @Override
                        public void requestSuccess(String result) {
                            // Bind success, a request failure and any business failure other than
                            // the foreground dialog case all close the screen.
                            ToastUtils.getInstance().showToastShort("绑定成功");
                            Log.d("SylaNixApplication","bindWxSuccess: result"+result);
                            finish();
                        }

                        @Override
                        public void requestFailed(int errorCode, String errorMessage) {
                            ToastUtils.getInstance().showServerError();
                            finish();
                        }

                        @Override
                        public void requestBusinessFailed(int code, String message) {
                            // Only this code, and only while in the foreground, shows the dialog.
                            // Any other business failure shows its message and closes the screen.
                            if (code == 1505 && isShowing) {
                                showFailureDialog();
                            } else {
                                ToastUtils.getInstance().showToastShort(message);
                                finish();
                            }
                        }
                    });
                } else {
                    mUserLoginPresenter.loginByWechat(authCode, new OnLoginListener() {
                        @Override
                        public void loginSuccess(int errorCode, String userStatus, String userType) {
                            // oldUser goes to the home page, newUser goes to the profile page, and
                            // any other value is passed to the phone binding page as its
                            // wechatInfo extra.
                            if (userType.equals("oldUser")) {
                                //老用户直接登录成功
                                String tips = getString(R.string.result_succ);
                                ToastUtils.getInstance().showToastShort(tips);
                                startHomePage();
                            } else if (userType.equals("newUser")) {
                                //新用户为首次微信登陆的用户，需要完善用户信息，
                                startModifyInfoPage();
                            } else {
                                startBindPhone(userType);
                            }
                            // Each login success closes this screen after starting the next one.
                            finish();
                        }

                        @Override
                        public void loginFailed(String errorMessage) {
                            // Clearing the mark lets a later OK callback go ahead; no new code is
                            // requested here, so the current QR image stays shown.
                            markWechatLogin(false);
                            ToastUtils.getInstance().showServerError();
                        }
                    });
                }
                // Success returns before the closing log, which therefore records only the error
                // cases.
                return;
            case WechatAuth_Err_NormalErr:
                tips = getString(R.string.result_normal_err);
                // Each error case fetches fresh server parameters, which re-enters requestAuth and
                // shows a new QR code when it arrives, so the screen keeps offering a code until
                // it is closed.
                requestNewCode();
                break;
            case WechatAuth_Err_NetworkErr:
                tips = getString(R.string.result_network_err);
                ToastUtils.getInstance().showToastShort(tips);
                requestNewCode();
                break;
            case WechatAuth_Err_JsonDecodeErr:
                tips = getString(R.string.result_json_decode_err);
                requestNewCode();
                break;
            case WechatAuth_Err_Cancel:
                tips = getString(R.string.result_user_cancel);
                requestNewCode();
                break;
            case WechatAuth_Err_Timeout:
                tips = getString(R.string.result_timeout_err);
                requestNewCode();
                break;
        }
        MLogUtils.td("onAuthFinish, errCode = " + errCode.toString() + ", tips = " + tips);
    }

    /**
     * Returns false when the key has never been written.
     */
    public boolean getWechatLoginMark() {
        SharedPreferences preferences = SharedPreferencesUtils.getInstance().getSharedPreference();
        boolean mark = preferences.getBoolean("wechat_login_mark", false);
        return mark;
    }


    /**
     * 进入首页
     */
    public void startHomePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore", true);
        bundle.putString("routePath", "homev");
        // Navigation goes by route path through ARouter, so the destination has to be registered
        // under this path for the bundle to arrive.
        ARouter.getInstance().
                build("/base/HourFlutterActivity").
                with(bundle).
                navigation();
    }

    /**
     * 绑定手机号
     */
    public void startBindPhone(String wechatInfo) {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle data = new Bundle();
        data.putString("page", "phone");
        data.putString("wechatInfo", wechatInfo);
        data.putString("from", "wechatLogin");
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * 进入修改个人信息页
     */
    public void startModifyInfoPage() {
        Intent intent = new Intent(this, ProfileActivity.class);
        Bundle data = new Bundle();
        data.putString("from", "login");
        intent.putExtras(data);
        // Launched for a result with request code 4.
        startActivityForResult(intent, 4);
    }

    /**
     * 微信扫描登录多次回调控制
     */
    public void markWechatLogin(boolean bo) {
        SharedPreferences preferences = SharedPreferencesUtils.getInstance().getSharedPreference();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("wechat_login_mark", bo);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // getWechatLoginMark sees the new value right away.
        editor.apply();
    }

    @Override
    public void startLoginPage(boolean cleartoken) {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.logoutLocal();
            UserUtils.logoutByForce(this);
        }
    }

    void showFailureDialog() {
        // Shown only for business code 1505 while in the foreground; confirming it closes the
        // screen, as the other bind outcomes do.
        android.app.AlertDialog dialog = new AlertDialog.Builder(this).setMessage("您的微信号已经被关联，请换一个微信号～")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // As on the QR login page: a closed page gets no more auth callbacks (each error asks for a new code),
        // and a new code that still arrives starts no auth.
        mOAuth.removeAllListeners();
        mOAuth.detach();
        mOAuth = null;
    }

}
