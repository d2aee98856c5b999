/*
 * Hosts a portrait H5 page in a BaseWebview and connects it to native features: toolbar and menu,
 * login, payment results, sharing, and opening other screens. onCreate reads the launch extras,
 * splits the comma-separated URL extra and loads the first entry. loadContent then wires listeners
 * so that page events call back into this activity's methods. Page callbacks set needHandleBack,
 * hasToolBar and the menu flags, which back handling and menu creation read later. Payment results
 * arrive as broadcasts, login results through onActivityResult, and share and binding results
 * through EventBus, and each is passed on to the page; onDestroy undoes what onCreate registered.
 */
package com.garrora.sylanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.HeaderUserBean;
import com.garrora.sylanix.callback.INotification;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.event.WxEntryEvent;
import com.garrora.sylanix.presenter.OrderPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.CoursesUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageIdMap;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.StatusBarUtil;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.tencent.smtt.sdk.WebSettings;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * As IUserInfoView it lets the presenters force a logout through startLoginPage; the overridden
 * navigation methods (toNativePage, loadNewWebPage, toWxMiniProgram) are entry points the page or
 * the implemented interfaces call into.
 */
public class WebVertiActivity extends NormalBaseActivity implements IUserInfoView, INotification {

    private static final float APPBAR_ELEVATION = 14f;

    Context mContext;
    private final String CLASS_NAME = getClass().getName();

    /**
     * Makes each payment round report only once. payCalled sets it to false, and the first
     * PAY_DONE or PAY_FAILURE broadcast afterwards sets it back to true, so later broadcasts are
     * ignored.
     */
    boolean isShowResult;
    IntentFilter mIntentFilter;
    PayStatusChangeReceiver mPayStatusChangeReceiver;

    OrderPresenter mOrderPresenter;

    String mH5URL;
    Dialog mLoadingDialog;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a login
     * result from a return from another page opened by this one.
     */
    final int REQUEST_LOGIN = 10001;
    final int REQUEST_FROM_WEBVIEW = 10002;
    boolean callPay = false;
    boolean hasToolBar = true;
    boolean hasShareMenu = false;
    boolean hasDetailMenu = false;
    boolean isStudyReport = false;
    /**
     * Set from each pageLoaded message and reset to false by every loadContent, so a newly loaded
     * page gets native back handling until it asks for JS back handling.
     */
    boolean needHandleBack = false;
    int cntLandscape = 0;
    /**
     * The "data" extra; it is given to the webview as its AD audio list and returned unchanged by
     * getMsgDetail and getSessionInfo.
     */
    String mData = "";

    String mShareDescription;
    MenuItem mShareItem;
    MenuItem mDetailItem;

    BaseWebview mBaseWebview;

    private Toolbar mToolbar;
    private AppBarLayout mAppBar;
    private TextView mToolbarTitle;
    private UserInfoPresenter mUserInfoPresenter;

    /**
     * Built by splitting the "salesH5" extra on commas; for "a,b,c" it holds [a, b, c], and
     * mCurUrlPos selects the entry that is shown.
     */
    List<String> mUrlList;
    int mCurUrlPos = 0;
    /**
     * Placeholder until the page reports its title; getTrackProperties sends whatever value it
     * holds.
     */
    String mTitle = "竖版webview";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole of onCreate for the tracing agent, so
        // the end call must stay last.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        this.setContentView(R.layout.activity_web_verticle);
        mContext = this;
        // Registered here and unregistered in onDestroy, which checks isRegistered first.
        EventBus.getDefault().register(this);
        // Both presenters must exist before loadContent, which hands them to the webview.
        mUserInfoPresenter = new UserInfoPresenter(this);
        mOrderPresenter = new OrderPresenter(this);
        // initToolbar has to run before setToolbarStatus, which uses mToolbar.
        initToolbar();
        StatusBarUtil.setTranslucentStatus(this);
        // With no extras, hasToolBar keeps its default of true. With extras, getBoolean returns
        // false for a missing key, so a bundle without "hasToolbar" hides the toolbar.
        if(bundle != null) {
            mH5URL = bundle.getString("salesH5", "");
            hasToolBar = bundle.getBoolean("hasToolbar");
            hasShareMenu = bundle.getBoolean("hasShareMenu");
            hasDetailMenu = bundle.getBoolean("hasDetailMenu");
            isStudyReport = bundle.getBoolean("isStudyReport");
            mData = bundle.getString("data", "");
        }
        // If the URL extra is empty or absent, mUrlList stays null and mH5URL is passed to
        // loadContent as it is.
        if(!TextUtils.isEmpty(mH5URL)) {
            mUrlList = Arrays.asList(mH5URL.split(","));
        }
        // Always selects index 0 here. With "a,b" the page first loads a, and requestMsgBack later
        // moves on to b.
        if(mUrlList != null && mUrlList.size() >= 1) {
            MLogUtils.td("mUrlList.size:"+mUrlList.size());
            mH5URL = mUrlList.get(mCurUrlPos);
        }
        MLogUtils.td("mH5URL:" + mH5URL + "， hasToolBar："+hasToolBar+", mData:"+mData);
        // initWebView must run before loadContent, because loadContent configures mBaseWebview.
        initWebView();
        loadContent(mH5URL);
        mShareDescription = getString(R.string.shop_share_description);
        mLoadingDialog = DialogUtils.makeLoadingDialog(this, "正在创建订单...");
        // Registered after the webview is set up, because PayStatusChangeReceiver reads order data
        // from mBaseWebview.
        registPayStatusReceiver();
        // Applied only after the extras are read, so the hasToolbar extra decides whether the
        // toolbar starts visible.
        setToolbarStatus(hasToolBar);
        // Alarms stay paused while this page is open; onDestroy resumes them.
        AlarmManagerUtil.getInstance().pauseAlarm(this);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Shows or hides the toolbar. On API 21 and up it also sets the decor flags: a light status
     * bar in both cases, plus fullscreen when there is no toolbar so the page can use the whole
     * screen.
     */
    private void setToolbarStatus(boolean hasToolBar) {
        MLogUtils.d("setToolbarStatus: visible:" + hasToolBar);
        if(hasToolBar) {
            mToolbar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            mToolbar.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * The null check makes sure the receiver is registered at most once. RECEIVER_NOT_EXPORTED
     * means only broadcasts from this app are delivered.
     */
    private void registPayStatusReceiver() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.garrora.sylanix.PAY_DONE");
        mIntentFilter.addAction("com.garrora.sylanix.PAY_FAILURE");
        if(mPayStatusChangeReceiver == null) {
            mPayStatusChangeReceiver = new PayStatusChangeReceiver();
            ContextCompat.registerReceiver(this, mPayStatusChangeReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * When the layout has its own title TextView, the activity title goes there and the action
     * bar's built-in title is turned off so it does not appear twice.
     */
    private void initToolbar() {
        mAppBar = (AppBarLayout) findViewById(R.id.fragment_appbar);
        mToolbar = (Toolbar) findViewById(R.id.fragment_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getTitle());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Enables DOM storage, JS, JS-opened windows and media autoplay without a user gesture. The
     * video parameters are sent only when the X5 extension object is available.
     */
    private void initWebView() {
        mBaseWebview = (BaseWebview)findViewById(R.id.verti_tbs_webView);
        mBaseWebview.setADAudioList(mData);
        WebSettings webSettings = mBaseWebview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", true);
        data.putBoolean("supportLiteWnd", false);
        if(mBaseWebview.getX5WebViewExtension() != null) {
            mBaseWebview.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        MLogUtils.d("initWebView: getUserAgentString:"+webSettings.getUserAgentString());
    }

    /**
     * Called for the first page, for callShoppingPage, for requestMsgBack and for loadNewWebPage
     * in screen mode 1. Each call resets needHandleBack and re-applies the namespace, URL,
     * presenters and all listeners on the same webview.
     */
    private void loadContent(String url) {
        MLogUtils.d("loadContent: " + url);
        needHandleBack = false;
        mBaseWebview.setBackgroundColor(getResources().getColor(R.color.transparent));
        mBaseWebview.setJSNamespace("sylaNix");
        mBaseWebview.setH5Urls(url);
        mBaseWebview.setUserInfoPresenter(mUserInfoPresenter);
        mBaseWebview.setOrderPresenter(mOrderPresenter);
        setSpecialRequestListener();
    }

    /**
     * Installs three listener objects and replaces any set by an earlier call. Page events reach
     * this activity only through these listeners.
     */
    private void setSpecialRequestListener() {
        mBaseWebview.setPageListener(new BaseWebview.WebviewStateListener() {
            @Override
            public void pageLoaded(Object msg) {
                MLogUtils.td("pageLoaded called:" + msg);
                // The message is read as a JSON string with the keys hasNativeBar, menuType and
                // needHandleBack; toolbar and menu changes are then made on the UI thread by the
                // activity's pageLoaded.
                boolean hasNativeBar = JsonUtils.getBooleanValue(msg.toString(), "hasNativeBar");
                int menuType = JsonUtils.getIntValue(msg.toString(), "menuType");
                needHandleBack = JsonUtils.getBooleanValue(msg.toString(), "needHandleBack");
                WebVertiActivity.this.pageLoaded(hasNativeBar, menuType);
            }

            @Override
            public void onReceivePageTitle(String strTitle) {
                // The page title also becomes the share description and the title reported by
                // getTrackProperties.
                setToolBarTitle(strTitle);
                mShareDescription = strTitle;
                mTitle = strTitle;
            }

            @Override
            public void backTouched() {
                // The bridge callback may come on another thread, so the back step is posted to
                // the UI thread. It is skipped if the activity is already finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            requestBack();
                        }
                    }
                });
            }

            @Override
            public void callLoginVerPage() {
                callLoginViewPortrait();
            }

            @Override
            public void callLoginPage() {
                callLoginView();
            }
        });

        mBaseWebview.setSpecialRequestListener(new BaseWebview.SpecialRequestListener() {

            @Override
            public String getReserveSessionInfo() {
                // This page supplies no reserve session info and always answers with an empty
                // string.
                return "";
            }

            @Override
            public void callShoppingPage(String url) {
                // Loads the shopping URL in this same activity on the UI thread, then records it
                // with the analytics helper.
                runOnUiThread(() -> {
                    loadContent(url);
                    SensorsDataAutoTrackHelper.trackTabHost(url);
                });
            }

            @Override
            public void reserveSuccess(String info) {
                WebVertiActivity.this.reserveSuccess(info);
            }

            @Override
            public void payCalled() {
                MLogUtils.d("payCalled");
                // Resetting isShowResult arms PayStatusChangeReceiver so it forwards the next
                // payment broadcast.
                callPay = true;
                isShowResult = false;
            }
        });
        mBaseWebview.setWebActivityListener(new BaseWebview.WebActivityListener() {
            @Override
            public void loadNewWebPage(String url, int type, boolean shouldRemoveThis) {
                WebVertiActivity.this.loadNewWebPage(url, type, shouldRemoveThis);
            }

            @Override
            public void shareCalled() {
                if(isStudyReport) {
                    StaticUtils.uploadMobClickEvent(getString(R.string.static_study_reprort_share_web));
                }
            }

            @Override
            public void openOnlineCustomerService(String value) {
                try {
                    if(value != null) {
                        String title_info = JsonUtils.getString(value, "title_info");
                        String url_info = JsonUtils.getString(value, "url_info");
                        String abstract_info = JsonUtils.getString(value, "abstract_info");
                        String label_info = JsonUtils.getString(value, "label_info");
                        String thumbnail_info = JsonUtils.getString(value, "thumbnail_info");
                        mBaseWebview.openOnlineCustomerService(title_info, url_info, abstract_info, label_info, thumbnail_info);
                    } else {
                        mBaseWebview.openOnlineCustomerService("", "", "", "", "");
                    }
                } catch (Exception e) {
                    Log.e("SylaNixApplication", "parse error: " + e);
                    mBaseWebview.openOnlineCustomerService("", "", "", "", "");
                }
            }
        });
    }

    /**
     * Returns the reservation info to the caller with RESULT_OK and closes this page.
     */
    public void reserveSuccess(String info) {
        Intent intent = new Intent();
        intent.putExtra("info", info);
        WebVertiActivity.this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        MLogUtils.d("onResume: callPay:" + callPay + ", isShowResult:" + isShowResult);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        // The webview is destroyed and the field cleared before super.onDestroy. Methods that
        // check mBaseWebview for null then do nothing.
        if(mBaseWebview != null) {
            ViewParent parent = mBaseWebview.getParent();
            if(parent != null) {
                ((ViewGroup)parent).removeAllViews();
            }
            mBaseWebview.destroyWeb();
            mBaseWebview = null;
        }
        super.onDestroy();
        // The receiver is unregistered only if registPayStatusReceiver created it.
        if(mPayStatusChangeReceiver != null) {
            unregisterReceiver(mPayStatusChangeReceiver);
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Resumes the alarms paused in onCreate.
        AlarmManagerUtil.getInstance().resumeAlarm(this);
    }

    /**
     * Looks the toolbar up by id on every call; the setters use it as a fallback when their cached
     * view is null.
     */
    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.fragment_toolbar);
    }

    /**
     * Ignored while the toolbar is hidden. Otherwise the title goes to the custom TextView if
     * present, or else to the Toolbar's own title.
     */
    public void setToolBarTitle(CharSequence title){
        if(hasToolBar) {
            if (mToolbarTitle != null) {
                mToolbarTitle.setText(title);
            } else {
                getToolbar().setTitle(title);
                setSupportActionBar(getToolbar());
            }
        }
    }

    public void setToolBarColor(int color){
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        } else {
            getToolbar().setBackgroundColor(color);
            setSupportActionBar(getToolbar());
        }
    }

    @Override
    public void startLoginPage(boolean autoLogin) {
        mUserInfoPresenter.logoutLocal();
        UserUtils.logoutByForce(this);
    }

    /**
     * Serialises the token, user id, app version and user type with Gson; sendUpdateUserInfo
     * passes this JSON to the page.
     */
    public String sendUserInfo() {
        HeaderUserBean headerUserBean = new HeaderUserBean();
        headerUserBean.setAuthorization(mUserInfoPresenter.getToken());
        headerUserBean.setUID(String.valueOf(mUserInfoPresenter.getUserId()));
        headerUserBean.setVersion(BaseApplication.appVersion);
        headerUserBean.setUserType(mUserInfoPresenter.getUserType());
        return new Gson().toJson(headerUserBean);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and end calls bracket the handler for the tracing agent. The analytics menu
        // event is recorded after the super call.
        MethodInfo.onOptionsItemSelectedEnter(item, getClass().getName());
        int i = item.getItemId();
        if (i == android.R.id.home) {
            MLogUtils.d("onOptionsItemSelected");
            requestBack();
        } else if (i == R.id.action_detail) {
            sendGetCostDetail();
        } else if (i == R.id.action_share) {
            if(isStudyReport) {
                StaticUtils.uploadMobClickEvent(getString(R.string.static_study_reprort_share_actionbar));
            }
            // Sharing needs WeChat, so without it the user only sees a toast and the page is not
            // asked for share info.
            if(!SylaNixApplication.mWxAPI.isWXAppInstalled()) {
                ToastUtils.getInstance().showToastShort("您未安装微信，没有可以分享的地方哟");
                super.onOptionsItemSelected(item);
            } else {
                sendGetShareInfo();
            }
        }
        boolean rt = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        MethodInfo.onOptionsItemSelectedEnd();
        return rt;
    }


    /**
     * Item visibility follows hasShareMenu and hasDetailMenu; pageLoaded changes those flags and
     * calls supportInvalidateOptionsMenu so this method runs again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shopping_page, menu);
        mShareItem = menu.findItem(R.id.action_share);
        if(hasShareMenu) {
            mShareItem.setVisible(true);
        } else {
            mShareItem.setVisible(false);
        }

        mDetailItem = menu.findItem(R.id.action_detail);
        if(hasDetailMenu) {
            mDetailItem.setVisible(true);
        } else {
            mDetailItem.setVisible(false);
        }
        return true;
    }

    /**
     * Asks the user to confirm leaving; the positive button closes the activity, while cancel or
     * the negative button only dismiss the dialog.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("未完成支付，确认返回吗？")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
        builder.show();
    }



    public void sendGetShareInfo() {
        MLogUtils.d("getShareInfo");
        if(mBaseWebview != null) {
            mBaseWebview.sendGetShareInfo();
        }
    }


    /**
     * Calls the page's "gotoParticulars" JS handler with no arguments; the returned value is only
     * logged.
     */
    public void sendGetCostDetail() {
        MLogUtils.d("gotoParticulars");
        if(mBaseWebview != null) {
            mBaseWebview.callHandler("gotoParticulars", new Object[]{}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    MLogUtils.d("share onValue:" + retValue.toString());
                }
            });
        }
    }

    public boolean isWechatInstalled() {
        return CoursesUtils.isWechatInstalled();
    }

    /**
     * Opens the mini program with the current user id, or shows a toast when WeChat is absent.
     */
    public void toWXMiniProgram(String miniUserName, String miniPath) {
        if(isWechatInstalled()) {
            CoursesUtils.toWXMiniProgram(miniUserName, miniPath, String.valueOf(mUserInfoPresenter.getUserId()));
        } else {
            ToastUtils.getInstance().showToastShort("未安装微信");
        }
    }

    /**
     * Does nothing while the presenter is null; otherwise it clears local login and forces a
     * logout like startLoginPage.
     */
    public void illegalToken(){
        if(mUserInfoPresenter != null) {
            mUserInfoPresenter.logoutLocal();
            UserUtils.logoutByForce(this);
        }
    }

    public String getMsgDetail(){
        return mData;
    }

    public String getSessionInfo(){
        return mData;
    }

    /**
     * Pushes fresh user headers to the page's "updateUserInfo" handler, for example after a
     * successful login; the reply is only logged.
     */
    public void sendUpdateUserInfo(){
        if(mBaseWebview != null) {
            String userInfoJson = sendUserInfo();
            MLogUtils.d("updateUserInfo:"+userInfoJson);
            mBaseWebview.callHandler("updateUserInfo", new Object[]{userInfoJson}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    MLogUtils.d("updateUserInfo onValue:" + retValue.toString());
                }
            });
        }
    }

    /**
     * Uses REQUEST_LOGIN so onActivityResult reports success or cancellation back to the page.
     */
    public void callLoginView() {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void callLoginViewPortrait() {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Order of precedence: JS back handling if the page asked for it, then the webview history,
     * and finishing the activity only when there is no history left.
     */
    public void requestBack(){
        MLogUtils.d("requestBack:needHandleBack="+needHandleBack+", mBaseWebview.canGoBack():"+mBaseWebview.canGoBack());
        if(needHandleBack) {
            mBaseWebview.checkJsHandleBack();
            return;
        }
        if(mBaseWebview.canGoBack()) {
            mBaseWebview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Steps through the URL list before leaving. With three URLs and mCurUrlPos 0, calls load
     * index 1 and then 2; at 2, which equals size minus 1, the call falls through to requestBack.
     */
    public void requestMsgBack(){
        MLogUtils.d("requestBack: mUrlList.size():"+mUrlList.size());
        if(mCurUrlPos < (mUrlList.size() - 1)) {
            mCurUrlPos++;
            mH5URL = mUrlList.get(mCurUrlPos);
            MLogUtils.d("requestBack: load next msg:" + mH5URL);
            loadContent(mH5URL);
        } else {
            requestBack();
        }
    }

    /**
     * Runs on the UI thread. A native bar may show or hide the toolbar, but setToolbarStatus is
     * called only when the state actually changes. menuType 0 shows no item, 1 share, 2 detail and
     * 3 both; any other value shows none. Without a native bar the menu flags are left unchanged.
     */
    public void pageLoaded(boolean hasNativeBar, int menuType) {
        MLogUtils.d("hasNativeBar:" + hasNativeBar + ", hasToolBar:" + hasToolBar);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hasNativeBar) {
                    if(hasNativeBar != hasToolBar) {
                        hasToolBar = hasNativeBar;
                        setToolbarStatus(true);
                    }
                    switch (menuType) {
                        case 0:
                            hasShareMenu = false;
                            hasDetailMenu = false;
                            break;
                        case 1:
                            hasShareMenu = true;
                            hasDetailMenu = false;
                            break;
                        case 2:
                            hasDetailMenu = true;
                            hasShareMenu = false;
                            break;
                        case 3:
                            hasShareMenu = true;
                            hasDetailMenu = true;
                            break;
                        default:
                            hasShareMenu = false;
                            hasDetailMenu = false;
                            break;
                    }
                    supportInvalidateOptionsMenu();
                } else {
                    if(hasNativeBar != hasToolBar) {
                        hasToolBar = hasNativeBar;
                        setToolbarStatus(false);
                    }
                }
            }
        });
    }

    /**
     * Puts the text on the clipboard as plain text without a label, then opens WeChat so the user
     * can paste it.
     */
    public void clipToWechat(String text) {
        ClipboardManager manager=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        manager.setPrimaryClip(clipData);
        callWechat();
    }

    /**
     * Launches WeChat's launcher activity by explicit component. NEW_TASK starts it in its own
     * task.
     */
    public void callWechat() {
        if(CoursesUtils.isWechatInstalled()) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } else {
            ToastUtils.getInstance().showToastShort("未安装微信");
        }
    }

    public void webWriteLogan(String msg) {
        LoganStaticUtils.writeWebLog(msg);
    }

    /**
     * PageIdMap builds the intent for pageId and attaches param. REQUEST_FROM_WEBVIEW makes the
     * page receive webViewWillAppear on return. When shouldRemoveThis is true, this page finishes
     * right after starting the new one.
     */
    @Override
    public void toNativePage(Object param, int pageId, boolean shouldRemoveThis) {
        PageIdMap pageIdMap = new PageIdMap();
        Intent intent = pageIdMap.buildPageIntent(mContext, pageId);
        pageIdMap.addParamForPartner(intent, pageId, param);
        MLogUtils.d("param:"+param+", pageId:"+pageId);
        startActivityForResult(intent, REQUEST_FROM_WEBVIEW);
        if(shouldRemoveThis) {
            finish();
        }
    }

    @Override
    public void loadNewWebPage(String url, int screenMode, boolean shouldRemoveThis) {
        MLogUtils.d("cntLandscape:"+cntLandscape);
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if(screenMode == 1) {
            loadContent(url);
        } else {
            Intent intent = new Intent(this, WebHorizonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("salesH5", url);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_FROM_WEBVIEW);
            if(shouldRemoveThis) {
                finish();
            }
        }
    }

    @Override
    public void toWxMiniProgram(String miniUserName, String miniPath, boolean shouldRemoveThis){
        // This page finishes only when WeChat is installed and the mini program was launched;
        // otherwise the user gets a toast and stays here.
        if(CoursesUtils.isWechatInstalled()) {
            CoursesUtils.toWXMiniProgram(miniUserName, miniPath, String.valueOf(mUserInfoPresenter.getUserId()));
            if (shouldRemoveThis) {
                finish();
            }
        } else {
            ToastUtils.getInstance().showToastShort("未安装微信");
        }
    }

    @Override
    public void onBackPressed() {
        MLogUtils.td("onBackPressed needHandleBack="+needHandleBack);
        if(needHandleBack) {
            mBaseWebview.checkJsHandleBack();
            return;
        }
        MLogUtils.td("mBaseWebview.canGoBack()="+mBaseWebview.canGoBack());
        if(mBaseWebview.canGoBack()) {
            mBaseWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.d("onActivityResult: resultCode=" + resultCode + ", requestCode:"+requestCode+", data:" + data);
        // Any return from a page opened with REQUEST_FROM_WEBVIEW tells the webview it is visible
        // again, whatever the result code.
        if(requestCode == REQUEST_FROM_WEBVIEW) {
            mBaseWebview.webViewWillAppear();
        }
        // Login success refreshes the page's user info before reporting success. A cancelled login
        // reports failure, and other result codes are not forwarded.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    sendUpdateUserInfo();
                    mBaseWebview.callH5Success();
            }
        } else if(resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    mBaseWebview.callH5Failure();
            }
        }
    }

    // This method will be called when a WxEntryEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxEventUpdate(WxEntryEvent event){
        // Event type 2 carries a share result: success calls shareSuccessResult and failure calls
        // callH5Failure. Type 1 and other types cause no action.
        MLogUtils.td("wxEventUpdate:"+event);
        if(event.getEventType() == 2) {
            if(event.isSuccess()) {
                mBaseWebview.shareSuccessResult();
                MLogUtils.d("分享成功");
            } else {
                mBaseWebview.callH5Failure();
            }
        } else if(event.getEventType() == 1) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDatasUpdate(ParentInfoUpdateEvent event) {
        // Only a "wechat" update tells the page that WeChat binding succeeded.
        MLogUtils.td("event.getUpdatePart():"+event.getUpdatePart());
        if(event.getUpdatePart().equals("wechat")) {
            mBaseWebview.bindWxSucess();
        }
    }

    /**
     * Turns payment broadcasts into order replies for the page. The order id is getOrderId as text
     * when it is non-zero, otherwise getOrderIdV4; for example an id of 0 sends the V4 value.
     * Status 1 means paid and 0 means failed.
     */
    class PayStatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MLogUtils.d("PayStatusChangeReceiver:onReceive=" + intent + ", isShowResult:" + isShowResult);
            // Only the first broadcast after payCalled is forwarded, so a duplicate result does
            // not reply to the page twice.
            if (isShowResult) {
                return;
            }
            isShowResult = true;
            if ("com.garrora.sylanix.PAY_DONE".equals(action)) {
                String msg = mBaseWebview.makeJsOrderCB(1, "", (mBaseWebview.getOrderId() != 0 ? String.valueOf(mBaseWebview.getOrderId()) : mBaseWebview.getOrderIdV4()));
                mBaseWebview.callOrderReply(msg);
                MLogUtils.td("支付成功");
            } else if ("com.garrora.sylanix.PAY_FAILURE".equals(action)) {
                String msg = mBaseWebview.makeJsOrderCB(0, "支付失败，用户取消或其它原因", (mBaseWebview.getOrderId() != 0 ? String.valueOf(mBaseWebview.getOrderId()) : mBaseWebview.getOrderIdV4()));
                mBaseWebview.callOrderReply(msg);
                MLogUtils.td("支付失败");
            }
        }
    }


    @Override
    public JSONObject getTrackProperties() throws JSONException {
        MLogUtils.d("getTrackProperties:getClass().getName()="+getClass().getName()+",title="+mTitle);
        JSONObject properties = new JSONObject();
        properties.put("$title", mTitle).put("$screen_name", getClass().getName());
        return properties;
    }
}
