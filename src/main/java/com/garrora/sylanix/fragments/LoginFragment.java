/*
 * Runs the login landing screen: phone login, WeChat login, login through a partner channel, and
 * entering as a visitor, plus a banner carousel and the agreement checkbox. The fragment is
 * retained across configuration changes, so its presenters, banner list and loading-dialog flag
 * live in onCreate and outlast each view that onCreateView builds. Every login path first needs
 * the agreement checkbox ticked. WeChat and partner logins also need the privacy-terms flag, which
 * they can get by showing the terms dialog first. Results come back through presenter callbacks or
 * through the app-internal broadcasts caught by LoginStatusChangeReceiver. These end in the home
 * route, the profile page, the phone page, or finishing the activity when opened from "center".
 */
package com.garrora.sylanix.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelmebex.banner.NoTitleBanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.PrivacyActivity;
import com.garrora.sylanix.activity.ProfileActivity;
import com.garrora.sylanix.activity.ScanQRCodeLoginActivity;
import com.garrora.sylanix.bean.CarouselBean;
import com.garrora.sylanix.callback.OnCooperateLoginListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.event.LoginStateUpdateEvent;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.UserLoginPresenter;
import com.garrora.sylanix.presenter.UserRegistPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DenyPermissionUtil;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.view.IUserLoginView;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.abctimesdk.utils.LogUtils;
import com.tbruyelle.rxpermissions3.Permission;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IUserLoginView so UserLoginPresenter and CoursesPresenter can call back into it for
 * toasts, the loading dialog and home navigation.
 */
public class LoginFragment extends BaseFragment implements IUserLoginView {
    /**
     * Runtime simple name, used as the tag for business log entries written by LoganStaticUtils.
     */
    final String CLASS_NAME = this.getClass().getSimpleName();

    public static final String TAG = "LoginFragment";

    /**
     * Read from the host activity's intent extras; when true the back button is hidden.
     */
    boolean isFromWelcome;
    /**
     * Where the screen was opened from; "center" makes skip and successful logins finish the
     * activity instead of routing home.
     */
    String mFrom;

    NoTitleBanner mNoTitleBanner;
    List<View> views;
    List<CarouselBean.DataBean> mCarouseList;
    UserLoginPresenter mUserLoginPresenter;

    UserRegistPresenter mUserRegistPresenter;
    Dialog mLoadingDialog;
    /**
     * Survives view recreation because the instance is retained; onDestroyView stores
     * DialogUtils.dismissWithView's result here and onCreateView reshows the new dialog when it is
     * true.
     */
    private boolean mShowLoadingOnCreate;
    CoursesPresenter mCoursesPresenter;

    /**
     * Created once in onCreate and registered on the application context, so it keeps receiving
     * while views are rebuilt; onDestroy removes it.
     */
    LoginStatusChangeReceiver mLoginStatusChangeReceiver;
    IntentFilter mIntentFilter;
    boolean isReceiverRegist=false;

    @BindView(R.id.user_protol)
    CheckBox user_protol;

    @BindView(R.id.btn_phone)
    Button mBtnPhotoLogin;

    @BindView(R.id.login_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.login_btn_skip)
    TextView mBtnSkip;

    @BindView(R.id.login_btn_wechat)
    ImageView mBtnWechatLogin;

    @BindView(R.id.login_btn_hw)
    ImageView mBtnHwLogin;

    /**
     * Checked and requested before opening the phone login page; every outcome of the request
     * still opens it.
     */
    private final String[] PERMISSION = {
            Manifest.permission.READ_PHONE_STATE };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate runs once while
        // onCreateView runs for each new view; that is why the receiver and presenters are created
        // here.
        setRetainInstance(true);

        // Extras come from the activity intent, not fragment arguments, so any extras placed on
        // that intent (as startBindPhone does) are visible here on creation.
        Bundle args = getActivity().getIntent().getExtras();
        if(args != null) {
            isFromWelcome = args.getBoolean("isFromWelcome", false);
            mFrom = args.getString("from");
        }
        avatorToken = new String[3];
        mUserRegistPresenter = new UserRegistPresenter();
        mCoursesPresenter = new CoursesPresenter(this);
        mUserLoginPresenter = new UserLoginPresenter(this);
        mCarouseList = new ArrayList<>();

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.garrora.sylanix.WXLOGIN_DONE");
        mIntentFilter.addAction("com.garrora.sylanix.WXLOGIN_FAILURE");
        mIntentFilter.addAction("com.garrora.sylanix.WXLOGIN_DONE_NEED_INFO");

        // The null check means an existing receiver object is reused rather than replaced.
        if(mLoginStatusChangeReceiver == null) {
            mLoginStatusChangeReceiver = new LoginStatusChangeReceiver();
        }
        // NOT_EXPORTED limits delivery to broadcasts sent from inside this app. The receiver is
        // tied to the application context, which outlives the activity across configuration
        // changes, and is unregistered from the same context in onDestroy.
        ContextCompat.registerReceiver(getActivity().getApplicationContext(), mLoginStatusChangeReceiver, mIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_page, container, false);

        // Fetched by id before ButterKnife binds the annotated fields from the same root view.
        mNoTitleBanner = (NoTitleBanner) rootView.findViewById(R.id.login_banner);
        ButterKnife.bind(this, rootView);

        // Excludes the banner and its ViewPager from Sensors Data automatic view tracking so
        // swiping pages is not logged as clicks.
        SensorsDataAPI.sharedInstance().ignoreView(mNotifyWebview);
        SensorsDataAPI.sharedInstance().ignoreViewType(NoTitleBanner.class);
        SensorsDataAPI.sharedInstance().ignoreViewType(ViewPager.class);

        MLogUtils.d("isFromWelcome:" + isFromWelcome);
        if(isFromWelcome) {
            removeBackBtn();
        }

        // The phone button is bound but disabled; the same handler is also bound to btn_phone2,
        // which stays usable.
        mBtnPhotoLogin.setEnabled(false);
        if(SylaNixApplication.mWxAPI != null) {
            SylaNixApplication.mWxAPI.isWXAppInstalled();
        }

        // A new dialog is made for each view because the old one is dismissed with its view in
        // onDestroyView; it shows "加载中..." (loading).
        mLoadingDialog = DialogUtils.makeLoadingDialog(getContext(), "加载中...");
        // Restores a loading dialog that was showing when the previous view was destroyed, unless
        // dismissProcessDialog has cleared the flag since.
        if (mShowLoadingOnCreate) {
            mLoadingDialog.show();
        }
        mBtnSkip.setVisibility(View.VISIBLE);
        requestBannerData();

        // Must run after ButterKnife.bind, because it writes into the bound user_protol checkbox.
        makeFontLink(getContext());

        // Shows the terms dialog on open only while the privacy-terms flag is not yet set; the
        // login handlers check the same flag again.
        if(!BeanUtils.hasPrivacyTermFlag()){
            DialogUtils.showTermsDialog(getContext());
        }

        // The partner-channel login button appears only when BeanUtils reports a cooperating
        // channel.
        if(BeanUtils.isCoopraterChannel()){
            mBtnHwLogin.setVisibility(View.VISIBLE);
        }else{
            mBtnHwLogin.setVisibility(View.GONE);
        }

        // From "center" the skip button becomes a "返回" (back) button, matching skip(), which then
        // only finishes the activity.
        if(mFrom != null && mFrom.equals("center")){
            mBtnSkip.setText("返回");
        }
        return rootView;
    }

    /**
     * Turns the two agreement titles inside the checkbox label into tappable orange links without
     * underline; LinkMovementMethod is what makes the spans receive taps.
     */
    private void makeFontLink(Context context) {
        String str = context.getString(R.string.read_and_agree_privacy_protocal);
        final SpannableString spannableString = new SpannableString(str);
        // Privacy-policy link: runs from the start of 《用户个人信息保护政策》 to the end of the string. It
        // opens PrivacyActivity with isPrivacy true. The title must be in the string resource,
        // since indexOf returning -1 makes setSpan throw.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent startIntent = new Intent(context, PrivacyActivity.class);
                                        startIntent.putExtra("isPrivacy", true);
                                        context.startActivity(startIntent);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint textPaint) {
                                        super.updateDrawState(textPaint);
                                        textPaint.setUnderlineText(false);
                                        textPaint.setColor(Color.parseColor("#ffaa00"));
                                    }
                                },
                str.indexOf("《用户个人信息保护政策》"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Service-agreement link: runs from 《用户服务使用协议》 up to, not including, the first "和", and
        // opens PrivacyActivity with isPrivacy false. This assumes "和" appears after that title in
        // the resource text.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Intent startIntent = new Intent(context, PrivacyActivity.class);
                                            startIntent.putExtra("isPrivacy", false);
                                            context.startActivity(startIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint textPaint) {
                                        super.updateDrawState(textPaint);
                                        textPaint.setUnderlineText(false);
                                        textPaint.setColor(Color.parseColor("#ffaa00"));
                                    }
                                },
                str.indexOf("《用户服务使用协议》"), str.indexOf("和"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_protol.setText(spannableString);
        user_protol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Swaps a TermsFragment into fragment_container and puts it on the back stack, so back returns
     * to this screen.
     */
    void callTermsPage(boolean isPrivacyTerm) {
        TermsFragment terms = TermsFragment.newInstance(isPrivacyTerm);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, terms, "terms")
                .addToBackStack(TermsFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Asks CoursesPresenter for the carousel and rebuilds the banner on success. Network failures
     * show a generic error toast. Business failures show the server's message.
     */
    private void requestBannerData() {
        mCoursesPresenter.requestWelcomeCarousel(new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String data) {
                Gson gson = new Gson();
                CarouselBean bean = gson.fromJson(data, CarouselBean.class);
                // A response with null data leaves the previous list and banner as they were.
                if(bean.getData() != null) {
                    mCarouseList.clear();
                    mCarouseList.addAll(bean.getData());
                    // The callback can arrive after the fragment is detached; makeBanner needs
                    // getLayoutInflater and getContext, so it only runs while added.
                    if(isAdded()) {
                        makeBanner();
                    }
                }
            }

            @Override
            public void requestFailed(int errorcode, String msg) {
                ToastUtils.getInstance().showNetworkError();
            }

            @Override
            public void requestBusinessFailed(int businesscode, String businessmsg) {
                ToastUtils.getInstance().showToastShort(businessmsg);
            }
        });
    }

    /**
     * Inflates one banner_layout page for each carousel entry, tinted with the entry's color and
     * loading its phone image through Glide, then starts the banner.
     */
    private void makeBanner() {
        if(mCarouseList != null) {
            views = new ArrayList<>();
            for (CarouselBean.DataBean bean : mCarouseList) {
                View v = getLayoutInflater().inflate(R.layout.banner_layout, null);
                try {
                    // Color.parseColor throws on a malformed color, which jumps to the catch and
                    // skips the image load for that page; the blank page is still added.
                    v.setBackgroundColor(Color.parseColor(bean.getColor()));
                    ImageView image = (ImageView) v.findViewById(R.id.banner_img);
                    Glide.with(getContext())
                            .load(bean.getPhone_pic())
                            .placeholder(R.drawable.carousel_logo)
                            .error(R.drawable.carousel_logo)
                            .into(image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                views.add(v);
            }
        }
        mNoTitleBanner.setGradientEnabled(false);
        mNoTitleBanner.start(views, 2, 500, null);
    }

    /**
     * Phone login entry. The permission explanation dialog only appears when DenyPermissionUtil
     * says to ask and READ_PHONE_STATE is not yet granted. Each branch records the outcome under
     * PHONE_TIME and then calls enterInputFragment, so the permission never blocks phone login.
     */
    @SensorsDataTrackViewOnClick
    @OnClick({R.id.btn_phone, R.id.btn_phone2})
    void callPhoneLoginPage() {
        if (DenyPermissionUtil.needRequestPermission(Constant.PHONE_TIME, this)) {
            if (!RxPermissionUtils.checkPermissions(this, PERMISSION)) {
                // Left button declines without asking the system; right button triggers the system
                // permission request.
                new TitleMsgButtonsDialog(getContext(),
                        getString(R.string.permission_dialog_title_phone),
                        getString(R.string.permission_allow_phone),
                        null,
                        null,
                        new TitleMsgButtonsDialog.OnDialogClickListener() {
                            @Override
                            public void onLeftClick() {
                                DenyPermissionUtil.refuseTag(Constant.PHONE_TIME, "refuse");
                                enterInputFragment();
                            }

                            @Override
                            public void onRightClick(Context context) {
                                RxPermissionUtils.requestPermissions(LoginFragment.this,
                                        PERMISSION,
                                        new RxPermissionUtils.OnPermissionCallBack() {
                                            @Override
                                            public void onPermissionsGranted() {
                                                DenyPermissionUtil.refuseTag(Constant.PHONE_TIME, "granted");
                                                enterInputFragment();
                                            }

                                            @Override
                                            public void onAtLeastOneReject(Permission permission) {
                                                DenyPermissionUtil.refuseTag(Constant.PHONE_TIME, "refuse");
                                                enterInputFragment();
                                            }

                                            @Override
                                            public void onAllRejectAndDoNotAskAgain(Permission permission) {
                                                DenyPermissionUtil.refuseTag(Constant.PHONE_TIME, "notAskAgain");
                                                enterInputFragment();
                                            }
                                        });
                            }
                        }).show();
            } else {
                enterInputFragment();
            }
        }else{
            enterInputFragment();
        }
    }

    /**
     * Opens PhoneLoginFragment on the back stack, but only when the agreement box is ticked;
     * otherwise it shows a toast asking the user to tick it.
     */
    private void enterInputFragment(){
        if (user_protol.isChecked()) {
            LoganStaticUtils.writeBizLog(CLASS_NAME, getResources().getInteger(R.integer.logan_act_login_phone), null);
            StaticUtils.uploadMobClickEvent(getString(R.string.static_login_phone_click));

            // Both orientations currently perform the same replace into fragment_container.
            int orientation = this.getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                PhoneLoginFragment phonelogin = PhoneLoginFragment.newInstance();
                FragmentTransaction transact = getFragmentManager().beginTransaction();
                // commitAllowingStateLoss lets this run from permission and dialog callbacks that
                // may fire after state is saved, where commit() would throw IllegalStateException.
                transact.replace(R.id.fragment_container, phonelogin, "phone")
                        .addToBackStack(PhoneLoginFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                PhoneLoginFragment phonelogin = PhoneLoginFragment.newInstance();
                FragmentTransaction transact = getFragmentManager().beginTransaction();
                transact.replace(R.id.fragment_container, phonelogin, "phone")
                        .addToBackStack(PhoneLoginFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        } else {
            ToastUtils.getInstance().showToastShort(getString(R.string.login_please_select_checkbox));
        }
    }
    /**
     * Visitor entry: registers a visitor account and routes home, or just closes the screen when
     * opened from "center".
     */
    @OnClick(R.id.login_btn_skip)
    void skip() {
        if(mFrom != null && mFrom.equals("center")){
                    /*返回我的*/
            getActivity().finish();
        }else {
            registAsVisitor();
            StaticUtils.uploadMobClickEvent(getString(R.string.static_login_visitor_click));
        }
    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.getInstance().showToastShort(message);
    }

    /**
     * Navigates through ARouter to the same route with the same bundle as the no-argument
     * startHomePage.
     */
    @Override
    public void startHomePage(boolean isTest) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore",true);
        bundle.putString("routePath", "homev");
        ARouter.getInstance().build("/base/HourFlutterActivity").with(bundle).navigation();
    }

    /**
     * Delegates to the activity's back handling, so fragment back-stack entries are popped first.
     */
    @OnClick(R.id.login_btn_back)
    @SensorsDataTrackViewOnClick
    void back() {
       getActivity().onBackPressed();
    }

    /**
     * WeChat login needs the ticked box, then the privacy-terms flag. Without the flag, the terms
     * dialog is shown and its callback continues the login.
     */
    @OnClick(R.id.login_btn_wechat)
    @SensorsDataTrackViewOnClick
    void loginByWechat() {
        if(user_protol.isChecked()){
            if(BeanUtils.hasPrivacyTermFlag()){
                loginWechatInner();
            }else {
                DialogUtils.showTermsDialog(getContext(), v->{
                    loginWechatInner();
                });
            }
        }else {
            ToastUtils.getInstance().showToastShort("请先勾选我已阅读《用户服务使用协议》和《用户个人信息保护政策》");
        }
    }

    /**
     * Partner-channel login, gated exactly like loginByWechat before cooperationThirdLogin runs.
     */
    @OnClick(R.id.login_btn_hw)
    @SensorsDataTrackViewOnClick
    void loginByHw() {
        if(user_protol.isChecked()){
            if(BeanUtils.hasPrivacyTermFlag()){
                cooperationThirdLogin();
            }else {
                DialogUtils.showTermsDialog(getContext(),v-> {
                    cooperationThirdLogin();
                });
            }
        }else {
            ToastUtils.getInstance().showToastShort("请先勾选我已阅读《用户服务使用协议》和《用户个人信息保护政策》");
        }
    }
    /**
     * Shows the loading dialog, then lets UserLoginPresenter run the channel login with the
     * activity. The dialog is dismissed on both success and failure.
     */
    private void cooperationThirdLogin(){
        showLoadingDialog();
        mUserLoginPresenter.cooperateChannelLogin(getActivity(),new OnCooperateLoginListener() {
            @Override
            public void loginSuccess(int code, String json, String isNewUser) {
                dismissProcessDialog();
                MLogUtils.d("loginSuccess: result=" + json + ", type=" + isNewUser);
                // The third argument picks the path. "oldUser" posts a login event, then finishes
                // or goes home and toasts success. "newUser" opens the profile page. Any other
                // value goes to phone binding with the serialized login bean.
                if(isNewUser.equals("oldUser")){
                    EventBus.getDefault().post(new LoginStateUpdateEvent(SylaNixApplication.channel));
                    if(mFrom != null && mFrom.equals("center")){
                        if (getActivity()!=null){
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }else {
                        startHomePage();
                    }
                    ToastUtils.getInstance().showToastShort("登录成功");
                }else if(isNewUser.equals("newUser")){
                    startModifyInfoPage();
                }else {
                    MLogUtils.d("startBindPhone");
                    startBindPhone(new Gson().toJson(getLoginBean()));
                }

            }

            @Override
            public void loginFailed(String errorMsg) {
                dismissProcessDialog();
            }
        });
    }
    /**
     * If the WeChat app is missing, falls back to the QR-code login activity. Otherwise it sends
     * an OAuth SendAuth request with the userinfo scope. No result returns here; follow-up comes
     * through the broadcast actions handled by LoginStatusChangeReceiver.
     */
    private void loginWechatInner(){
        StaticUtils.uploadMobClickEvent(getString(R.string.static_login_wechat_click));
        // Dereferences SylaNixApplication.mWxAPI directly, unlike onCreateView, which checks it
        // for null first.
        if(!SylaNixApplication.mWxAPI.isWXAppInstalled()) {
            callWechatQR();
        } else {
            // Clears wechat_login_mark before the request is sent.
            markWechatLogin(false);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            SylaNixApplication.mWxAPI.sendReq(req);
            LoganStaticUtils.writeBizLog(CLASS_NAME, getResources().getInteger(R.integer.logan_act_login_wechat), null);
        }
    }
    void callWechatQR() {
        Intent intent = new Intent(getActivity(), ScanQRCodeLoginActivity.class);
        startActivity(intent);
    }

    private void removeBackBtn() {
        mBtnBack.setVisibility(View.GONE);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public void markWechatLogin(boolean isLogined) {
        SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance()
                .getSharedPreference()
                .edit();
        editor.putBoolean("wechat_login_mark", isLogined);
        editor.apply();
    }
    //Hw 渠道登录
    String[] avatorToken;
    /**
     * Puts the channel login JSON and page markers on the host activity's intent, then runs the
     * normal phone entry flow, permission prompt included. The agreement box is already ticked on
     * this path because loginByHw required it.
     */
    public void startBindPhone(String hwJson){
        MLogUtils.td("hwLogin startBindPhone");
        Bundle bundle=new Bundle();
        bundle.putString("page","phone");
        bundle.putString("HwInfo",hwJson);
        bundle.putString("from","wechatLogin");
        getActivity().getIntent().putExtras(bundle);
        callPhoneLoginPage();
    }
    public void startHomePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore",true);
        bundle.putString("routePath", "homev");
        ARouter.getInstance().build("/base/HourFlutterActivity").with(bundle).navigation();
    }

    /**
     * Handles the WXLOGIN_DONE broadcast. It posts a login event and sets the login flag, then
     * finishes with RESULT_OK when opened from "center", or goes home otherwise.
     */
    private void showLoginDonePage() {
        EventBus.getDefault().post(new LoginStateUpdateEvent("login"));
        BeanUtils.addLoginFlag();
        if(mFrom != null && mFrom.equals("center")){

            if(getActivity()!=null){
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

        }else {
            startHomePage();
        }
    }

    /**
     * Started through the activity with request code 4, so the result goes to the activity's
     * onActivityResult, not this fragment's.
     */
    public void startModifyInfoPage() {    //启动首次设置头像等信息的页面
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        Bundle b = new Bundle();
        b.putString("from", "login");
        intent.putExtras(b);
        getActivity().startActivityForResult(intent, 4);
    }

    /**
     * Reuses a previous visitor uid only when both a nonzero uid and a nonempty token are stored.
     * For example, uid 42 with token "abc" sends 42, while uid 42 with an empty token, or uid 0,
     * sends 0.
     */
    private void registAsVisitor() {
        long preId = 0;
        if(mUserRegistPresenter.getPreUid() == 0) {
            preId = 0;
        } else {
            if(mUserRegistPresenter.getPreToken().isEmpty()) {
                preId = 0;
            } else {
                preId = mUserRegistPresenter.getPreUid();
            }
        }
        // The dialog is dismissed in both callbacks before any navigation or toast.
        showLoadingDialog();
        mUserRegistPresenter.registAsVisitor(preId, "https://courses.example-app.example/share/default_avatar_boy.png", new UserRegistPresenter.onPreIdRequestListenner() {
            @Override
            public void onRequestSuccess(long uid) {
                dismissProcessDialog();
                // Stores the returned uid so the next visitor registration can send it as preId.
                mUserRegistPresenter.setPreUid(uid);
                EventBus.getDefault().post(new LoginStateUpdateEvent("visitor"));
                startHomePage(true);
            }

            @Override
            public void onRequestFailed(String error) {
                LogUtils.d("registAsVisitor failed:" + error);
                dismissProcessDialog();
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    /**
     * Does not reshow an already visible dialog, so overlapping requests share one dialog.
     */
    @Override
    public void showLoadingDialog() {
        if(mLoadingDialog != null) {
            if(!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }

    }

    @Override
    public void dismissProcessDialog() {
        // Cleared even when detached, so a finished request never makes onCreateView reshow the
        // dialog on a later view.
        mShowLoadingOnCreate = false;
        // Skips dismissal while detached; a dialog tied to a destroyed view has already been
        // handled in onDestroyView.
        if(isAdded()) {
            if(mLoadingDialog != null) {
                if(mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StaticUtils.uploadMobClickEvent(getString(R.string.static_view_regist_page));
    }

    @Override
    public void onDestroyView() {
        // Records whether the dialog should come back for the next view, because the retained
        // fragment outlives this view and its dialog.
        mShowLoadingOnCreate = DialogUtils.dismissWithView(mLoadingDialog);
        super.onDestroyView();
        // Stops automatic page turning so the banner does not keep cycling for a view that is
        // gone.
        if(mNoTitleBanner != null) {
            mNoTitleBanner.stopAutoPlay();
        }
    }

    /**
     * Tears down what onCreate set up. The order is: dismiss the dialog, release the register
     * presenter, then unregister the receiver from the application context it was registered on.
     */
    @Override
    public void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
        if(mUserRegistPresenter != null) {
            mUserRegistPresenter.destory();
        }
        // The try block absorbs failures here, such as a null activity or a receiver that is no
        // longer registered, which throws IllegalArgumentException.
        try{
            if(mLoginStatusChangeReceiver!=null){
                getActivity().getApplicationContext().unregisterReceiver(mLoginStatusChangeReceiver);
            }
        }catch (Exception e){
            MLogUtils.d("Exception:"+e);
        }

    }

    /**
     * Inner class, so it reaches the fragment's methods directly. It maps the three registered
     * actions onto this screen.
     */
    class LoginStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MLogUtils.d("LoginStatusChangeReceiver:onReceive");
            // WXLOGIN_DONE finishes login and WXLOGIN_DONE_NEED_INFO opens the profile page.
            // WXLOGIN_FAILURE is matched but changes nothing on this screen.
            if(action.equals("com.garrora.sylanix.WXLOGIN_DONE")) {
                showLoginDonePage();
            } else if(action.equals("com.garrora.sylanix.WXLOGIN_DONE_NEED_INFO")) {
                startModifyInfoPage();
            } else if(action.equals("com.garrora.sylanix.WXLOGIN_FAILURE")) {

            }

        }
    }
}
