/*
 * Runs the phone-number login screen: the user enters a phone number, requests an SMS code, and
 * submits both through UserLoginPresenter. A code request first fetches a signature for the
 * number, hashes it with DeviceUtils.getMD5toSignature, then asks for the code and starts a
 * 60-second countdown on the send button through mTimeHandler and mRunnable. Submitting takes one
 * of three login calls, chosen by the launch extras mFrom, mWxInfo and mHwInfo. After a successful
 * login, a profile page, an activity result, a broadcast or the home page follows, depending on
 * whether the account is new and on mFrom. The loading dialog's visibility is carried across view
 * re-creation through mShowLoadingOnCreate.
 */
package com.garrora.sylanix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.huawei.hms.pps.AdChannelInfoClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.PrivacyActivity;
import com.garrora.sylanix.activity.ProfileActivity;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.LoginBean;
import com.garrora.sylanix.bean.PhoneKeyBean;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnSignatureListener;
import com.garrora.sylanix.event.LoginStateUpdateEvent;
import com.garrora.sylanix.presenter.UserLoginPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.NetSpeedUtil;
import com.garrora.sylanix.utils.PageNameMap;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.view.IUserLoginView;
import com.garrora.sylanix.widget.EditTextWithDel;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginFragment extends BaseFragment implements IUserLoginView {

    public static final String TAG = "PhoneLoginFragment";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    @BindView(R.id.et_verifyphone_phone)
    EditTextWithDel mEtPhoneNumber;
    @BindView(R.id.et_verifyphone_verify)
    EditTextWithDel mEtVerifyNumber;
    @BindView(R.id.btn_bp_send_verify)
    TextView mBtnSendVerify;
    @BindView(R.id.btn_bp_back)
    ImageButton mBtnBack;
    @BindView(R.id.imgbtn_bp_verify_del)
    ImageButton mBtnVerifyDel;
    @BindView(R.id.btn_bp_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_bind_phone_terms_p1)
    TextView mTvTerms1;

    /**
     * Entry source read from the host intent's "from" extra; the code compares it with
     * "wechatLogin", "center" and "watch" to choose the login call and what happens after success.
     */
    String mFrom;
    /**
     * Raw strings from the "wechatInfo" and "HwInfo" extras: mWxInfo is passed unchanged to
     * loginByPhone, while mHwInfo is parsed by Gson into a LoginBean.
     */
    String mWxInfo, mHwInfo;

    Dialog mLoadingDialog;
    /**
     * Set in onDestroyView from DialogUtils.dismissWithView and read in onCreateView to re-show
     * the new loading dialog; dismissProcessDialog clears it so a finished request does not bring
     * the dialog back.
     */
    private boolean mShowLoadingOnCreate;

    /**
     * Last state given to setVerifyBtnState; it starts at 0, which matches none of the state
     * constants, until the first call sets it.
     */
    int mVerifyState;

    private UserLoginPresenter mUserLoginPresenter;

    final String CLASS_NAME = getClass().getSimpleName();

    private Context mContext;

    /**
     * Analytics distinct id, captured once in onCreate and sent with both channel-upload requests
     * after login.
     */
    private String mDistinctId;


    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as mShowLoadingOnCreate, mTimeGap and the
        // presenter across configuration changes, while onCreateView rebuilds the views and
        // dialog.
        setRetainInstance(true);
        mUserLoginPresenter = new UserLoginPresenter(this);
        // Extras come from the host activity's intent, not from fragment arguments, so the
        // fragment relies on the activity's launch extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        MLogUtils.d("bundle:" + bundle);

        if (bundle != null) {
            mFrom = bundle.getString("from");
            mWxInfo = bundle.getString("wechatInfo");
            mHwInfo = bundle.getString("HwInfo");
            MLogUtils.d("mHwInfo:" + mHwInfo);

        }

        mDistinctId = SensorsDataAPI.sharedInstance().getDistinctId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_phone_page, container, false);
        ButterKnife.bind(this, view);
        // When views are recreated, the new loading dialog is shown if onDestroyView found the
        // previous one still visible.
        if (mFrom != null && mFrom.equals("wechatLogin")) {
        }
        checkSubmitBtnState();
        // setListener runs before the keyboard is requested, so the verify button state already
        // reflects an empty phone field when the user starts typing.
        setListener();
        showSoftKeyBoard();

        mLoadingDialog = DialogUtils.makeLoadingDialog(getContext(), "登录中...");
        if (mShowLoadingOnCreate) {
            mLoadingDialog.show();
        }


        makeSAProperty();

        makeFontLink(getContext());


        return view;
    }

    private void showSoftKeyBoard() {
        mEtPhoneNumber.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The phone field is focused first so that the toggled soft keyboard types into it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_FORCED);
    }

    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
    }

    private void setListener() {
        mEtPhoneNumber.setOnTextClearListener(new EditTextWithDel.OnTextClearListener() {
            @Override
            public void onEmpty() {
                if (isAdded()) {
                    setVerifyBtnState(DISABLED, "");
                    checkSubmitBtnState();
                }
            }

            @Override
            public void onNotEmpty() {
                if (isAdded()) {
                    // The button returns to NORMAL only when BeanUtils.isPhoneNumber accepts the
                    // whole text, so a partly typed number stays DISABLED.
                    if (BeanUtils.isPhoneNumber(mEtPhoneNumber.getText().toString())) {
                        setVerifyBtnState(NORMAL, "");
                    } else {
                        setVerifyBtnState(DISABLED, "");
                    }
                    checkSubmitBtnState();
                }
            }
        });
        // The text listener fires only on changes, so an empty field at setup is set to DISABLED
        // here explicitly.
        if (mEtPhoneNumber.getText().length() < 1) {
            setVerifyBtnState(DISABLED, "");
        }

        // The clear icon for the code field is shown only while the field has text, and every
        // change re-evaluates the submit button.
        mEtVerifyNumber.setOnTextClearListener(new EditTextWithDel.OnTextClearListener() {
            @Override
            public void onEmpty() {
                mBtnVerifyDel.setVisibility(View.GONE);
                checkSubmitBtnState();
            }

            @Override
            public void onNotEmpty() {
                mBtnVerifyDel.setVisibility(View.VISIBLE);
                checkSubmitBtnState();
            }
        });
        mTvTerms1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Makes the two bracketed titles in the consent sentence clickable: characters 11 to 20 (the
     * first bracketed title) get span2, and 22 up to the end of the 35-character string get span1.
     * LinkMovementMethod is required, or the spans draw but clicks do nothing.
     */
    public void makeFontLink(final Context context) {
        SpannableString formatString = new SpannableString("登录代表你已阅读并同意《用户服务使用协议》和《用户个人信息保护政策》​");
        formatString.setSpan(span1, 22, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        formatString.setSpan(span2, 11, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTerms1.setText(formatString);
        mTvTerms1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens PrivacyActivity with isPrivacy true; it uses mContext from onAttach, and onDestroy
     * sets it to null once the text is cleared.
     */
    ClickableSpan span1 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, PrivacyActivity.class);
            intent.putExtra("isPrivacy", true);
            mContext.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffaa00"));
        }
    };

    /**
     * Same as span1 but passes isPrivacy false, so PrivacyActivity shows the other document.
     */
    ClickableSpan span2 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, PrivacyActivity.class);
            intent.putExtra("isPrivacy", false);
            mContext.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffaa00"));
        }
    };

    /**
     * 点击发送验证码
     */

    @OnClick(R.id.btn_bp_send_verify)
    void sendVerify() {
        // DISABLED still leaves the button clickable, which is why taps arrive here: a number
        // failing isChinaPhoneLegal gets a toast, and the request stops in either case.
        if (mVerifyState == DISABLED) {
            if (!BeanUtils.isChinaPhoneLegal(mEtPhoneNumber.getText().toString())) {
                ToastUtils.getInstance().showToastShort("请输入正确的手机号码");
            }
            return;
        }

        // The business log uses a different integer resource id for the WeChat flow than for plain
        // phone login.
        if (mFrom != null && mFrom.equals("wechatLogin")) {
            LoganStaticUtils.writeBizLog(CLASS_NAME, getResources()
                    .getInteger(R.integer.logan_act_ph_login_send_code_wx), null);
        } else {
            LoganStaticUtils.writeBizLog(CLASS_NAME, getResources().getInteger(R.integer.logan_act_ph_login_send_code), null);
        }

        if (mUserLoginPresenter != null) {
            // Two-step request: the server returns key data for the number, which is hashed into a
            // signature and passed to requestVerifyNumber; on failure only a network ping is
            // logged and the user sees nothing.
            mUserLoginPresenter.requestSignatureWithPhone(getLoginPhoneNumber(), new OnSignatureListener() {
                @Override
                public void requestSuccess(PhoneKeyBean phoneKeyBean) {
                    String signature = DeviceUtils.getMD5toSignature(phoneKeyBean.getData());

                    requestVerifyNumber(signature);
                }

                @Override
                public void requestFailed(Exception e) {
                    NetSpeedUtil.getInstance().pingNetStartToLogDefault("requestSignatureFailed->", "");
                }
            });
        }

        checkSubmitBtnState();
    }

    /**
     * Both helpers do nothing once mTimeGap has reached 0 or below, so removal happens only while
     * a countdown is running.
     */
    private void remove1minCallback() {
        if (mTimeGap > 0 && mRunnable != null) {
            mTimeHandler.removeCallbacks(mRunnable);
        }
    }

    private void post1minCallback() {
        if (mTimeGap > 0 && mRunnable != null) {
            mTimeHandler.post(mRunnable);
        }
    }

    @OnClick(R.id.imgbtn_bp_verify_del)
    void clearVerifyNumber() {
        mEtVerifyNumber.setText("");
    }

    @OnClick(R.id.btn_bp_submit)
    void sumbit() {
        // Login goes ahead at once when the privacy-terms flag is already stored; otherwise the
        // terms dialog must be accepted, and its callback starts the same login.
        if (BeanUtils.hasPrivacyTermFlag()) {
            loginInner();
        } else {
            DialogUtils.showTermsDialog(getContext(), dialog -> {
                loginInner();
            });
        }
    }

    /**
     * Picks the login call: WeChat flow with mWxInfo, WeChat flow with mHwInfo, or plain phone
     * login. The WeChat flow with neither extra only closes the dialog. Failures on both WeChat
     * branches only close the dialog, while the plain branch also shows a message.
     */
    private void loginInner() {
        showLoadingDialog();
        if (mFrom != null && mFrom.equals("wechatLogin")) {
            if (mWxInfo != null) {
                mUserLoginPresenter.loginByPhone(getLoginPhoneNumber(), getVerifyCode(), mWxInfo, new OnLoginListener() {
                    @Override
                    public void loginSuccess(int requestCode, String result, String type) {
                        dismissProcessDialog();
                        // Stops the resend countdown so the send button can be reset to NORMAL
                        // right after.
                        remove1minCallback();
                        MLogUtils.td("loginSuccess:code=" + requestCode + "，" +
                                " type=" + type);
                        EventBus.getDefault().post(new LoginStateUpdateEvent("phoneLogin"));
                        if (isAdded()) {
                            setVerifyBtnState(NORMAL, "");
                        }
                        BeanUtils.addLoginFlag();
                        try {
                            // A parse failure is only logged, so the channel upload is skipped but
                            // the navigation below still runs.
                            ABCUserBean userInfo = new Gson().fromJson(result, ABCUserBean.class);
                            requestUploadChannelInfo(userInfo.getUid());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d("UserInfo", "e" + e);
                        }

                        // A new WeChat-linked user gets a broadcast asking for profile info;
                        // unlike sendSuccessNotify, this path does not finish the activity.
                        if (type.equals("newUser")) {
                            MLogUtils.td("sendModifyInfoNotify: ");
                            sendModifyInfoNotify();

                        } else {
                            MLogUtils.td("mFrom: " + mFrom);
                            if (mFrom != null && mFrom.equals("center")) {
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            } else {
                                MLogUtils.td("sendSuccessNotify ");
                                sendSuccessNotify();
                            }
                        }
                    }

                    @Override
                    public void loginFailed(String msg) {
                        dismissProcessDialog();
                    }
                });
            } else if (mHwInfo != null) {
                Gson gson = new Gson();
                // Gson returns null for an empty or null JSON string, so the login is dropped with
                // the dialog closed instead of sending a bean without data.
                LoginBean loginBean = gson.fromJson(mHwInfo, LoginBean.class);
                if (loginBean == null) {
                    dismissProcessDialog();
                    return;
                }
                MLogUtils.d("hw loginBean:" + loginBean);
                loginBean.setMobile(getLoginPhoneNumber());
                loginBean.setVcode(getVerifyCode());
                // Huawei binding sends the parsed bean with the typed number and code plus the app
                // channel, then shares the plain-login success handling.
                mUserLoginPresenter.loginHwBindPhone(loginBean
                        , BeanUtils.getChannel(mContext), new OnLoginListener() {
                    @Override
                    public void loginSuccess(int requestCode, String result, String type) {
                        dismissProcessDialog();
                        handlePhoneLoginSuccess(result, type);

                    }

                    @Override
                    public void loginFailed(String msg) {
                        dismissProcessDialog();
                    }
                });

            } else {
                dismissProcessDialog();
            }


        } else {
            // Plain phone login passes an empty string where the WeChat branch passes mWxInfo.
            mUserLoginPresenter.loginByPhone(getLoginPhoneNumber(), getVerifyCode(), "", new OnLoginListener() {
                @Override
                public void loginSuccess(int requestCode, String result, String type) {
                    dismissProcessDialog();
                    remove1minCallback();
                    LogUtils.d("UserInfo", "loginSuccess mFrom=" + mFrom);
                    if (isAdded()) {
                        setVerifyBtnState(NORMAL, "");
                    }

                    handlePhoneLoginSuccess(result, type);
                }

                @Override
                public void loginFailed(String msg) {
                    requestFailedShowMessage(msg);
                }
            });
        }


    }

    /**
     * Maps server messages to toasts: "already" and "code_error" get fixed texts, any other
     * non-empty message is shown as received, and an empty one gets the generic network error.
     */
    private void requestFailedShowMessage(String msg) {
        dismissProcessDialog();
        if (msg.equals("already")) {
            ToastUtils.getInstance().showToastShort("手机号已注册，请重新输入或使用手机号登录。");
        } else if (msg.equals("code_error")) {
            ToastUtils.getInstance().showToastShort("验证码错误");
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getInstance().showToastShort(msg);
        } else {
            ToastUtils.getInstance().showNetworkError();
        }
    }

    /**
     * Shared success path: posts the login-state event, stores the login flag and uploads channel
     * info, then routes by type and mFrom. A new user goes to the profile page for result 4,
     * "center" finishes with RESULT_OK, "watch" returns uid and token, and anything else opens the
     * home page.
     */
    private void handlePhoneLoginSuccess(String result, String type) {
        EventBus.getDefault().post(new LoginStateUpdateEvent("phoneLogin"));
        BeanUtils.addLoginFlag();
        try {
            ABCUserBean userInfo = new Gson().fromJson(result, ABCUserBean.class);
            requestUploadChannelInfo(userInfo.getUid());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("UserInfo", "e" + e);
        }

        if (type.equals("newUser")) {
            startModifyInfoPage();

        } else {
            if (mFrom != null && mFrom.equals("center")) {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else {
                if (mFrom != null && mFrom.equals("watch")) {
                    try {
                        // The result is parsed again here to read the private uid and token that
                        // go back to the caller; a parse failure leaves the activity open.
                        ABCUserBean userInfo = new Gson().fromJson(result, ABCUserBean.class);
                        LogUtils.d("UserInfo", "userInfo" + userInfo + ", getActivity()=" + getActivity());
                        if (getActivity() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("uid", userInfo.getPrivateInfo().getUid());
                            bundle.putString("token", userInfo.getPrivateInfo().getToken());

                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("UserInfo", "e" + e);
                    }

                } else {
                    startHomePage(true);
                }

            }
        }

    }

    @Override
    public void showLoadingDialog() {
        // The isShowing check keeps repeated submits from calling show on a dialog already on
        // screen.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissProcessDialog() {
        // Cleared before the isAdded check so that a request finishing while the fragment is
        // detached still stops the dialog from being re-shown on the next onCreateView.
        mShowLoadingOnCreate = false;

        if (!isAdded()) {
            return;
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Called from onActivityResult once the profile page returns RESULT_OK, finishing the same way
     * as an existing user: activity result for "center", otherwise the success broadcast.
     */
    private void doLoginSuccess() {
        if (mFrom != null && mFrom.equals("center")) {
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            sendSuccessNotify();
        }
    }

    @OnClick(R.id.btn_bp_back)
    void back() {
        getActivity().onBackPressed();
    }

    void requestVerifyNumber(String signature) {
        MLogUtils.d("requestVerifyNumber");

        if (mUserLoginPresenter != null) {
            // On success the countdown starts at 60; the existing runnable is removed before
            // posting so two chains never tick at once. Errors show the "msg" field of the JSON
            // response, or the generic server error when the body or field is empty.
            mUserLoginPresenter.requestVerifyCode(signature, getLoginPhoneNumber(), new OnLoginListener() {
                @Override
                public void loginSuccess(int requestCode, String result, String type) {
                    ToastUtils.getInstance().showToastShort("验证码已发送");
                    mTimeGap = 60;
                    remove1minCallback();
                    post1minCallback();
                }

                @Override
                public void loginFailed(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        String message = JsonUtils.getString(msg, "msg");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.getInstance().showToastShort(message);
                        } else {
                            ToastUtils.getInstance().showServerError();
                        }
                    } else {
                        ToastUtils.getInstance().showServerError();
                    }
                }
            });
        }
    }

    void requestUploadChannelInfo(long uid) {
        // Channels other than "huawei" and "oppo" go straight to the presenter's upload, with
        // empty callbacks so the result is ignored; those two channels go through the Huawei
        // ad-channel lookup instead.
        if (!"huawei".equals(DeviceUtils.getChannel(getContext())) && !"oppo".equals(DeviceUtils.getChannel(getContext()))) {
            mUserLoginPresenter.requestUploadChannelInfo(uid, DeviceUtils.getChannel(getContext()), mDistinctId, new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String result) {

                }

                @Override
                public void requestBusinessFailed(int code, String msg) {

                }

                @Override
                public void requestFailed(int code, String msg) {

                }
            });
        }else {
            reportHwFeedInfo(uid);
        }
    }

    private void reportHwFeedInfo(long uid){
        // getChannelInfo runs on a new plain thread, so the presenter call inside it is made off
        // the main thread.
        new Thread(()->{
            getChannelInfo(uid);
        }).start();
    }

    private void getChannelInfo(long uid){
        try {
            // AdChannelInfoClient is the Huawei HMS ad-channel API; when it returns info, its
            // channel string and install timestamp (sent as a decimal string) go with the uid and
            // distinct id to requestHwFeedInfo. Exceptions are only logged.
            AdChannelInfoClient.Info info = AdChannelInfoClient.getAdChannelInfo(getContext(), false);
            if(info != null){
                String channelInfo = info.getChannelInfo();
                long installTime = info.getInstallTimestamp();
                mUserLoginPresenter.requestHwFeedInfo(uid, DeviceUtils.getChannel(getContext()), mDistinctId, channelInfo, String.valueOf(installTime));
                Log.i("getChannelInfo", "getChannelInfo, channelInfo:" + channelInfo + ", installTime:" + installTime);
            }
        } catch (Exception e) {
            Log.i("", "getChannelInfo exception", e);
        }
    }


    private Handler mTimeHandler = new Handler();
    /**
     * Each run re-posts itself 1 second later before updating the label, then decrements. Starting
     * at 60, the label counts "60s…" down to "1s…", the run at 0 restores NORMAL, and no further
     * run is posted, so there are 61 runs in all.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            MLogUtils.td("mTimeGap:" + mTimeGap);

            if (mTimeGap > 0) {
                // Re-posting does not depend on isAdded, so the chain keeps running while detached
                // until onDestroy removes all callbacks.
                mTimeHandler.postDelayed(mRunnable, 1000);
                if (isAdded()) {
                    String verifyBtnText = mTimeGap + "s重新发送";
                    setVerifyBtnState(COUNT, verifyBtnText);
                }

            } else {
                if (isAdded()) {
                    setVerifyBtnState(NORMAL, "");
                }
            }
            mTimeGap--;
        }
    };
    /**
     * Seconds left before the code can be resent; loginSuccess of requestVerifyNumber sets it to
     * 60, and mRunnable decrements it each second.
     */
    private long mTimeGap;

    /**
     * NORMAL and RESENT are handled alike as clickable; COUNT disables the button during the
     * countdown; DISABLED greys the text but leaves it clickable.
     */
    private final int NORMAL = 1, COUNT = 2, RESENT = 3, DISABLED = 4;// 1和3都是可用状态

    /**
     * Submit is enabled only when BeanUtils accepts both the phone number and the code; every text
     * change in either field calls this.
     */
    void checkSubmitBtnState() {
        if (BeanUtils.isPhoneNumber(mEtPhoneNumber.getText().toString())
                && BeanUtils.isVerifyNumber(mEtVerifyNumber.getText().toString())) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    /**
     * Stores the state first so sendVerify can read it, then sets the button's enabled flag and
     * color. Only COUNT passes custom text; the others fall back to the default label in
     * changeVerifyBtnState.
     */
    private void setVerifyBtnState(int state, String stateText) {
        mVerifyState = state;
        boolean enabled;
        int textColorRes;
        switch (state) {
            case NORMAL:
            case RESENT:
                enabled = true;
                textColorRes = R.color.colorHourPrimary;
                changeVerifyBtnState(enabled, textColorRes);
                break;
            case COUNT:
                enabled = false;
                textColorRes = R.color.color_text_disabled;
                changeVerifyBtnState(enabled, textColorRes, stateText);
                break;
            case DISABLED:
                enabled = true;
                textColorRes = R.color.colorTextGray;
                changeVerifyBtnState(enabled, textColorRes);
                break;
        }
    }

    private void changeVerifyBtnState(boolean enabled, int textColorRes, String... stateText) {
        // A missing or empty first vararg falls back to the default "get code" label, so
        // setVerifyBtnState(NORMAL, "") shows the default text.
        String text = (stateText != null && stateText.length > 0 && !TextUtils.isEmpty(stateText[0]))
                ? stateText[0] : "获取验证码";
        mBtnSendVerify.setText(text);
        mBtnSendVerify.setEnabled(enabled);
        mBtnSendVerify.setTextColor(BeanUtils.getColor(textColorRes));
    }

    public String getLoginPhoneNumber() {
        return mEtPhoneNumber.getText().toString();
    }

    public String getVerifyCode() {
        return mEtVerifyNumber.getText().toString();
    }

    @Override
    public void showErrorMsg(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getInstance().showToastShort(msg);
        }
    }

    @Override
    public void startHomePage(boolean isFirstLogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore", true);
        bundle.putString("routePath", "homev");

        // The home page is opened through ARouter with "killBefore" set and the route "homev"; the
        // isFirstLogin argument is not put into the bundle.
        ARouter.getInstance().build("/base/HourFlutterActivity").with(bundle).navigation();
    }

    public void startModifyInfoPage() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("from", "login");

        intent.putExtras(bundle);
        // Request code 4 is the value onActivityResult checks before calling doLoginSuccess.
        startActivityForResult(intent, 4);
    }

    void sendSuccessNotify() {
        Intent broad = new Intent("com.garrora.sylanix.WXLOGIN_DONE");
        // Limiting the broadcast to the app's own package keeps its receivers inside this app; the
        // activity is then finished.
        broad.setPackage("com.garrora.sylanix");
        getActivity().sendBroadcast(broad);
        getActivity().finish();
    }

    void sendModifyInfoNotify() {
        MLogUtils.d("sendModifyInfoNotify");

        Intent broad = new Intent("com.garrora.sylanix.WXLOGIN_DONE_NEED_INFO");
        broad.setPackage("com.garrora.sylanix");
        getActivity().sendBroadcast(broad);

    }

    /**
     * Replaces the activity's fragment_container with a TermsFragment and adds it to the back
     * stack, so Back returns to this login page.
     */
    void callTermsPage(boolean isPrivacyTerms) {
        TermsFragment termsFragment = TermsFragment.newInstance(isPrivacyTerms);
        getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                termsFragment, "terms").addToBackStack(TermsFragment.class.getSimpleName()).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 4, the profile page, continues the login; other results
        // leave the user on this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    MLogUtils.d("call doLoginSuccess");

                    doLoginSuccess();
                    break;
            }
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        String title;
        // The analytics page title depends on the flow: the WeChat phone-login name when mFrom is
        // "wechatLogin", otherwise the plain phone-login name.
        if (mFrom != null && mFrom.equals("wechatLogin"))
            title = PageNameMap.getInstance().getPageName("wechat_phone_login");
        else
            title = PageNameMap.getInstance().getPageName("phone_login");
        properties.put("$title", title).put("$screen_name", getClass().getName());
        return properties;
    }

    @Override
    public void onDestroyView() {
        // The value returned by dismissWithView is kept so the retained fragment can re-show the
        // loading dialog after the view is recreated.
        mShowLoadingOnCreate = DialogUtils.dismissWithView(mLoadingDialog);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the text, movement method and both spans removes the references the clickable
        // spans hold before the fragment goes away.
        if (mTvTerms1 != null) {
            mTvTerms1.setText("");
            mTvTerms1.setMovementMethod(null);
            span1 = null;
            span2 = null;
            mTvTerms1 = null;
        }
        dismissProcessDialog();
        // Passing null removes every pending callback and message, which stops the countdown chain
        // that otherwise re-posts itself.
        mTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // The presenter is released last and set to null; sendVerify and requestVerifyNumber check
        // for null before using it.
        if (mUserLoginPresenter != null) {
            mUserLoginPresenter.destory();
            mUserLoginPresenter = null;
        }
    }

}
