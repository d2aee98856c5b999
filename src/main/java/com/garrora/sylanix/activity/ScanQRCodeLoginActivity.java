/*
 * Runs a WeChat QR-code sign-in screen through the OpenSDK's different-device auth. On creation it
 * asks the app server for signed auth parameters, hands them to the SDK, and shows the QR image
 * the SDK returns. When the SDK reports the scan result, a success either binds WeChat to the
 * signed-in account or logs in by WeChat, and each listed error fetches a fresh code. A persisted
 * boolean preference is cleared before each auth and set on the first success, so repeated success
 * callbacks do nothing. The SDK instance is released in onDestroy.
 */
package com.garrora.sylanix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeLoginActivity extends AppCompatActivity implements OAuthListener, IUserInfoView {
    @BindView(R.id.wechat_qr_iv)
    ImageView mIvQRCode;
    @BindView(R.id.qrlogin_btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.wechat_qr_status_tv)
    TextView qrcodeStatusTv;

    /**
     * Obtained once in onCreate and reused for every new code; it keeps this activity as listener
     * until onDestroy detaches it and sets it to null.
     */
    private IDiffDevOAuth mOAuth;
    /**
     * Created in onCreate before requestNewCode, which depends on it; the WeChat login call uses
     * it too.
     */
    UserLoginPresenter mUserLoginPresenter;

    /**
     * Created lazily only on the bind path; startLoginPage does nothing while it is still null.
     */
    private UserInfoPresenter mUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole creation so the monitoring agent can
        // time it.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechat_qr_login);
        // Binding must come before requestNewCode and makeSAProperty, which later read the QR
        // image view and the back button from these fields.
        ButterKnife.bind(this);

        mOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        mUserLoginPresenter = new UserLoginPresenter();

        requestNewCode();

        makeSAProperty();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Attaches an element-content property to the back button so the analytics SDK reports clicks
     * with that label; a JSONException is only printed, and the button is left without the
     * property.
     */
    private void makeSAProperty() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(mBtnBack, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求服务器API重新获取最新的二维码认证
     */
    private void requestNewCode() {
        // A response that fails to parse is logged and reported with a server error toast; the QR
        // image stays as it was and no new auth is started.
        mUserLoginPresenter.requestQRLogin(new OnRequestListener() {
            @Override
            public void requestSuccess(String response) {
                MLogUtils.td("requestQRLogin: response=" + response);
                try {
                    // Gson fills the bean holding the app id, scope, nonce, timestamp and
                    // signature, which requestAuth passes straight to the SDK.
                    WxLoginQRBean wxLoginQR = new Gson().fromJson(response, WxLoginQRBean.class);
                    requestAuth(wxLoginQR);
                } catch (Exception e) {
                    MLogUtils.td("requestQRLogin parse failed:" + e);
                    ToastUtils.getInstance().showServerError();

                }


            }

            @Override
            public void requestFailed(String exception) {
                // A request failure only shows a toast; no retry is made here.
                MLogUtils.e("requestQRLogin fail: exception=" + exception);
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    /**
     * 请求微信进行scope认证
     */
    private void requestAuth(WxLoginQRBean qrbean) {
        // Dropping old listeners first keeps an earlier auth from also calling back into this
        // activity once the new one starts.
        mOAuth.removeAllListeners();
        // Clearing the persisted mark lets the next success in onAuthFinish be handled; a mark
        // left set by an earlier login would otherwise make that success be ignored.
        markWechatLogin(false);
        // The SDK reports through this activity's OAuthListener methods: onAuthGotQrcode with the
        // image, then onAuthFinish with the result. The returned flag is only logged.
        boolean authRet = mOAuth.auth(qrbean.getAppid(), qrbean.getScope(), qrbean.getNoncestr(), qrbean.getTimestamp(), qrbean.getSignature(), this);
        MLogUtils.td("authRet = %b" + authRet);
    }

    @Override
    public void onAuthGotQrcode(String path, byte[] imgBuf) {
        MLogUtils.td("Wechat QRcode onAuthGotQrcode");
        // Decodes the whole buffer; if decoding yields null the method returns, and any earlier QR
        // image stays on screen.
        Bitmap bmp = BitmapFactoryInstrumentation.decodeByteArray(imgBuf, 0, imgBuf.length);
        if (bmp == null) {
            MLogUtils.td("onAuthGotQrcode, decode bitmap is null");
            return;
        }

        mIvQRCode.setImageBitmap(bmp);
        mIvQRCode.setVisibility(View.VISIBLE);

    }

    @Override
    public void onQrcodeScanned() {
        MLogUtils.td("Wechat QRcode onQrcodeScanned");

    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        MLogUtils.td("onAuthFinish = " + errCode);
        // tips is used only by the closing log, except for the network error, which also shows it
        // as a toast.
        String tips = "";
        switch (errCode) {
            case WechatAuth_Err_OK:
                MLogUtils.td("Wechat onAuthFinish suceess callback, getWechatLoginMark():" + getWechatLoginMark());


                // 已在处理登录，忽略重复回调
                if (this.getWechatLoginMark()) {
                    return;
                }
                // The mark is set before any request, so a second success that arrives while bind
                // or login is in flight returns above. Only requestAuth or a failed login clears
                // it again.
                markWechatLogin(true);


                Log.d("SylaNixApplication", "bindWx: BeanUtils.hasBindWxFlag()=" + BeanUtils.hasBindWxFlag());

                // The bind flag is removed at once, so it applies to this one success only.
                if (BeanUtils.hasBindWxFlag()) {
                    BeanUtils.removeBindWxFlag();
                    if (null == mUserInfoPresenter) {
                        mUserInfoPresenter = new UserInfoPresenter(this);
                    }
                    // Each of the three outcomes shows its own toast and then finishes the
                    // activity, so no new code is offered after a bind.
                    mUserInfoPresenter.requestBindWx(authCode, new OnRequestStrictListener() {
                        @Override
                        public void requestSuccess(String result) {
                            ToastUtils.getInstance().showToastShort("绑定成功");
                            Log.d("SylaNixApplication", "bindWxSuccess: result" + result);


                            finish();

                        }

                        @Override
                        public void requestFailed(int code, String msg) {

                            ToastUtils.getInstance().showServerError();


                            finish();

                        }

                        @Override
                        public void requestBusinessFailed(int requestCode, String message) {
                            ToastUtils.getInstance().showToastShort(message);


                            finish();

                        }
                    });
                } else {

                    //获取了authCode
                    this.mUserLoginPresenter.loginByWechat(authCode, new OnLoginListener() {

                        @Override
                        public void loginSuccess(int loginResult, String isNewUser, String content) {
                            // content is the tag: "oldUser" goes home, "newUser" opens the profile
                            // page, and anything else is passed as the WeChat info to phone binding.
                            if (content.equals("oldUser")) {       // 老用户
                                String scc = getString(R.string.result_succ);
                                ToastUtils.getInstance().showToastShort(scc);
                                startHomePage();
                            } else if (content.equals("newUser")) {
                                startModifyInfoPage();

                            } else {
                                startBindPhone(content);
                            }
                            // finish runs for all three tags after the next screen has started, so
                            // this screen leaves the back stack.
                            finish();
                        }

                        @Override
                        public void loginFailed(String exception) {
                            // Clearing the mark lets a later success be processed; the activity
                            // stays open with its current code.
                            markWechatLogin(false);
                            ToastUtils.getInstance().showServerError();
                        }
                    });

                }


                // Returning skips the closing log, which only the error cases below reach.
                return;
            // Each listed error asks the server for a new code, which starts a fresh auth and
            // replaces the image; any other code only reaches the log.
            case WechatAuth_Err_NormalErr:
                tips = getString(R.string.result_normal_err);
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
            default:
                break;
        }
        MLogUtils.td("onAuthFinish, errCode = " + errCode.toString() + ", tips = " + tips);

    }

    /**
     * False when the key was never written; because it lives in shared preferences, it outlasts
     * this activity instance.
     */
    public boolean getWechatLoginMark() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getInstance().getSharedPreference();
        return sharedPreferences.getBoolean("wechat_login_mark", false);
    }

    /**
     * Navigates through ARouter to the given path with killBefore=true and routePath "homev" in
     * the bundle for the target to read.
     */
    public void startHomePage() {
        //路由代码
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore", true);
        bundle.putString("routePath",  "homev");
        ARouter.getInstance().build("/base/HourFlutterActivity").with(bundle).navigation();
    }


    /**
     * Opens LoginActivity on its phone page with the given string under "wechatInfo" and "from"
     * set to wechatLogin; the orientation check picks LoginActivity either way.
     */
    public void startBindPhone(String openId) {
        Intent intent;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("page", "phone");
        mBundle.putString("wechatInfo", openId);
        mBundle.putString("from", "wechatLogin");
        intent.putExtras(mBundle);
        startActivity(intent);

    }

    // 继续完善资料
    public void startModifyInfoPage() {
        // Started for result with request code 4 and "from" set to "login"; the login callback
        // finishes this activity right after.
        Intent intent = new Intent(this, ProfileActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("from", "login");
        intent.putExtras(mBundle);
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.qrlogin_btn_back)
    void back() {
        this.finish();
    }

    public void markWechatLogin(boolean isMarked) {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getInstance().getSharedPreference();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("wechat_login_mark", isMarked);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next getWechatLoginMark call already sees the new value.
        editor.apply();
    }

    @Override
    public void startLoginPage(boolean isShowTips) {
        // Reached through IUserInfoView; the local and forced logout run only after the bind path
        // has created mUserInfoPresenter.
        if (null != mUserInfoPresenter) {
            mUserInfoPresenter.logoutLocal();
            UserUtils.logoutByForce(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOAuth != null) {
            // Removing listeners before detach keeps a pending auth from calling back into a
            // destroyed activity.
            mOAuth.removeAllListeners();
            mOAuth.detach();
            mOAuth = null;
        }
    }

}
