/*
 * Hosts a landscape web page in a BaseWebview and answers the page's requests to go back, log in,
 * buy, book, open customer service, or jump to native, portrait or mini-program screens. onCreate
 * splits the "salesH5" extra into an ordered list of URLs and keeps the "data" extra. It then
 * configures the web view and calls loadContent, which hands over the first URL together with the
 * JS namespace, the presenter and every listener. Each back request from the page moves mCurUrlPos
 * to the next URL and reloads; the activity finishes only after the last one. Login and some
 * portrait screens are started for a result, and onActivityResult reports the login outcome back
 * into the page.
 */
package com.garrora.sylanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.DeviceInfoBean;
import com.garrora.sylanix.bean.HeaderUserBean;
import com.garrora.sylanix.callback.INotification;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.CoursesUtils;
import com.garrora.sylanix.utils.CustomerInfo;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageIdMap;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.widget.VerifyHorizonDialog;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * Opted out of the analytics SDK's automatic screen-view tracking. getTrackProperties supplies the
 * title and class name as properties instead.
 */
@SensorsDataIgnoreTrackAppViewScreen
public class WebHorizonActivity extends NormalBaseActivity implements IUserInfoView, INotification {
    /**
     * Holds the raw comma-separated extra until onCreate splits it, then the URL being shown. It
     * defaults to empty so the split still works when no extras arrive.
     */
    String mH5URL = "";
    /**
     * Opaque string from the "data" extra, returned unchanged to the page by getSessionInfo and
     * getMsgDetail. It stays null when the intent carries no extras bundle.
     */
    String mData;
    private VerifyHorizonDialog mVerifyHorizonDialog;
    private UserInfoPresenter mUserInfoPresenter;
    Context mContext;
    /**
     * Request code for LoginActivity. onActivityResult turns its OK or CANCELED result into
     * callH5Success or callH5Failure on the page.
     */
    final int REQUEST_LOGIN = 10001;
    /**
     * Request code for WebVertiActivity launches. Any result with this code tells the web view it
     * is visible again.
     */
    final int REQUEST_FROM_WEBVIEW = 10002;
    int cntLandscape = 0;
    /**
     * Index into mUrlList of the page shown. Only requestBack changes it, and only upward, so each
     * URL is shown once and in order.
     */
    int mCurUrlPos = 0;
    List<String> mUrlList;

    BaseWebview mBaseWebview;
    /**
     * Title sent with tracking properties. It starts as a fixed default and is overwritten by each
     * title the page reports.
     */
    String mTitle="横版webview";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // No entry animation; finish likewise suppresses the exit animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_web_horizon);
        mContext = this;
        mUserInfoPresenter = new UserInfoPresenter(this);
        // On API 26 (Android 8.0) the orientation is left unspecified. On every other API level
        // the screen is locked to landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mH5URL = bundle.getString("salesH5", "");
            mData = bundle.getString("data", "");
        }

        // Splits the extra into the ordered page list. For example, "a.html,b.html" gives two
        // entries: the first loads now and the second after the page's first back request. An
        // empty extra gives one empty entry, so mH5URL stays "".
        mUrlList = Arrays.asList(mH5URL.split(","));
        if (mUrlList != null && mUrlList.size() >= 1) {
            MLogUtils.td("mUrlList.size:" + mUrlList.size());
            mH5URL = mUrlList.get(mCurUrlPos);
        }
        MLogUtils.td("mH5URL:" + mH5URL + ", mData:" + mData);

        // Settings are applied once, before loadContent sets the client, listeners and URL.
        initWebView();

        loadContent(mH5URL);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Alarm handling is paused while the page is hidden and resumed again in onResume.
        AlarmManagerUtil.getInstance().pauseAlarm(this);
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        AlarmManagerUtil.getInstance().resumeAlarm(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Enables JavaScript, DOM storage and script-opened windows so the page's scripts can run and
     * reach the bridge.
     */
    private void initWebView() {
        mBaseWebview = (BaseWebview) findViewById(R.id.tbs_webView);
        WebSettings webSettiogs = mBaseWebview.getSettings();
        webSettiogs.setDomStorageEnabled(true);
        webSettiogs.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettiogs.setJavaScriptEnabled(true);
        MLogUtils.d("initWebView: getUserAgentString:" + webSettiogs.getUserAgentString());
    }

    /**
     * Called on first load, after each back request that has a next URL, and for in-place
     * loadNewWebPage calls. Every call sets the background, namespace, URL, presenter, client and
     * all listeners again on the same web view.
     */
    private void loadContent(String msgUrl) {
        mBaseWebview.setBackgroundColor(getResources().getColor(R.color.transparent));
        mBaseWebview.setJSNamespace("sylaNix");
        mBaseWebview.setH5Urls(msgUrl);
        mBaseWebview.setUserInfoPresenter(mUserInfoPresenter);
        mBaseWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

        });
        setSpecialRequestListener();
    }

    /**
     * Sets three listener groups on the web view: page state (title, back, login), commerce
     * (purchase dialog, reservation result, session data) and routing (new pages, customer
     * service).
     */
    private void setSpecialRequestListener() {
        mBaseWebview.setPageListener(new BaseWebview.WebviewStateListener() {
            @Override
            public void pageLoaded(Object title) {
                MLogUtils.d("pageLoaded:");
            }

            @Override
            public void onReceivePageTitle(String title) {
                mTitle=title;
            }

            @Override
            public void backTouched() {
                // Posted to the UI thread because requestBack either loads into the web view or
                // finishes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestBack();
                    }
                });
            }

            // Both login callbacks open the same LoginActivity with "from" set to "center" and
            // REQUEST_LOGIN.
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
            public void callShoppingPage(String skuDetailUrl) {
                // The parent-check dialog is built and shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showParentCenterDialog(skuDetailUrl);
                    }
                });
            }

            @Override
            public void reserveSuccess(String result) {
                // Ends this screen with RESULT_OK and the page's result under "info".
                WebHorizonActivity.this.reserveSuccess(result);
            }

            @Override
            public String getReserveSessionInfo() {
                return getSessionInfo();
            }

            @Override
            public void payCalled() {

            }
        });

        mBaseWebview.setWebActivityListener(new BaseWebview.WebActivityListener() {
            @Override
            public void loadNewWebPage(String url, int toVerticalPage, boolean finishCurrentPage) {
                WebHorizonActivity.this.loadNewWebPage(url,toVerticalPage,finishCurrentPage);
            }

            // Reads five fields from the page's JSON. On a null payload or any exception while
            // parsing, customer service still opens, with every field empty.
            @Override
            public void openOnlineCustomerService(String result) {
                try {
                    if (null != result) {
                        final String title = JsonUtils.getString(result, "title_info");
                        String urlInfo = JsonUtils.getString(result, "url_info");
                        final String abstractInfo = JsonUtils.getString(result, "abstract_info");
                        final String labelInfo = JsonUtils.getString(result, "label_info");
                        final String thumbnailInfo = JsonUtils.getString(result, "thumbnail_info");
                        callCustomService(title, urlInfo, abstractInfo, labelInfo, thumbnailInfo);
                    } else {
                        callCustomService("", "", "", "", "");
                    }

                } catch (Exception e) {
                    Log.e("SylaNixApplication", "parse error: " + e);
                    callCustomService("", "", "", "", "");
                }
            }

            @Override
            public void shareCalled() {

            }
        });
    }

    /**
     * 进入客服
     *
     * @param title
     * @param urlInfo
     * @param abstractInfo
     * @param labelInfo
     * @param thumbnailInfo
     */
    private void callCustomService(String title, String urlInfo, final String abstractInfo, final String labelInfo, final String thumbnailInfo) {
        // Does nothing when the presenter is null. Otherwise builds the customer-service URL from
        // the locally stored user, the device info and the page's five fields, then routes to it.
        if (null != mUserInfoPresenter) {
            ABCUserBean abcUserBean = mUserInfoPresenter.getUserInfoLocale();
            DeviceInfoBean deviceInfoBean = DeviceUtils.getDeviceInfo(mContext);
            // For user type 1 the partner id is the pre-uid, otherwise the uid. The version is
            // sent as "<appVersion>|0", and the device name and model are joined with no
            // separator.
            String customerUrl = new CustomerInfo.Builder()
                    .setFace(abcUserBean.getAvatarURL())
                    .setPartnerId(String.valueOf(abcUserBean.getType() == 1 ? abcUserBean.getPreUid() : abcUserBean.getUid()))
                    .setUserName(abcUserBean.getName())
                    .setTel(abcUserBean.getMobile())
                    .setAppVersion(deviceInfoBean.getAppVersion() + "|" + 0)
                    .setChannel(DeviceUtils.getChannel(mContext))
                    .setEnvironment(DeviceUtils.getAppEnv())
                    .setOsInfo(deviceInfoBean.getOsVersion())
                    .setDeviceName(deviceInfoBean.getDeviceName() + deviceInfoBean.getDeviceModel())
                    .setTitle_info(title)
                    .setUrl_info(urlInfo)
                    .setAbstract_info(abstractInfo)
                    .setLabel_info(labelInfo)
                    .setThumbnail_info(thumbnailInfo)
                    .urlBuild();
            MLogUtils.d("customerUrl:"+customerUrl);
            RouteConstant.callCustomerWeb(customerUrl);
        }
    }

    /**
     * Opens a URL in the portrait activity with a toolbar, for a result, so onActivityResult can
     * tell the page when it comes back.
     */
    void startVerticleWeb(String webH5) {
        Intent verticalIntent = new Intent(this, WebVertiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", webH5);
        bundle.putBoolean("hasToolbar",true);
        verticalIntent.putExtras(bundle);
        startActivityForResult(verticalIntent, REQUEST_FROM_WEBVIEW);
    }

    /**
     * Example with three URLs: back at index 0 loads index 1, back at index 1 loads index 2, and
     * back at index 2 finishes. With one URL the first back finishes.
     */
    public void requestBack() {
        MLogUtils.d("requestBack: mUrlList.size():"+mUrlList.size());
        if (mCurUrlPos < mUrlList.size() - 1){
            mCurUrlPos++;
            mH5URL = mUrlList.get(mCurUrlPos);
            MLogUtils.d("requestBack: load next msg:"+mH5URL);
            loadContent(mH5URL);
        }else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBaseWebview) {
            // Detaches the web view from its parent before destroying it, so the layout no longer
            // holds a reference to it.
            ViewParent parent = mBaseWebview.getParent();
            if (parent != null) {
                //remove mBaseWebview from ViewGroup
                ((ViewGroup) parent).removeView(mBaseWebview);
            }
            mBaseWebview.destroyWeb();
        }
    }

    public Toolbar getToolbar() {
        Toolbar toolbar = findViewById(R.id.fragment_toolbar);
        return toolbar;
    }

    /**
     * logoutAccount is not read: this always clears the local session and forces a logout.
     */
    @Override
    public void startLoginPage(boolean logoutAccount) {
        mUserInfoPresenter.logoutLocal();
        UserUtils.logoutByForce(this);
    }

    public void getSkuDetailInfo() {
        MLogUtils.d("getSkuDetailUrl");
        // Asks the page's "getSkuDetailUrl" handler for the URL. When the value arrives, the
        // parent-check dialog is shown for it on the UI thread.
        mBaseWebview.callHandler("getSkuDetailUrl", new Object[]{},
                new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object result) {
                        String skuDetailUrl = JsonUtils.getString(result.toString(), "skuDetailUrl");
                        LogUtils.d("getSkuDetailUrl call succeed,return value is " + skuDetailUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showParentCenterDialog(skuDetailUrl);
                            }
                        });
                    }
                });
    }

    public void toCourseCenter() {
        MLogUtils.d("toCourseCenter");
        // Reaches the product page only through the parent check that getSkuDetailInfo triggers.
        getSkuDetailInfo();
    }

    public String getSessionInfo() {
        return mData;
    }

    /**
     * Hands the reservation result to the caller under "info" with RESULT_OK, then closes this
     * screen.
     */
    public void reserveSuccess(String result) {
        Intent data = new Intent();
        data.putExtra("info", result);
        setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Opens the product page in the portrait activity with a toolbar and a share menu, for a
     * result. It also marks this screen's own result as OK with no data, so the caller sees OK
     * when this screen later finishes.
     */
    private void callShoppingDetail(String H5) {
        Intent verticalIntent = new Intent(this, WebVertiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", H5);
        bundle.putBoolean("hasToolbar",true);
        bundle.putBoolean("hasShareMenu",true);
        verticalIntent.putExtras(bundle);
        startActivityForResult(verticalIntent, REQUEST_FROM_WEBVIEW);
        setResult(RESULT_OK);
    }

    /**
     * Every finish path reports to the performance agent and skips the exit animation.
     */
    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.d("onActivityResult: resultCode=" + resultCode + ", requestCode:" + requestCode + ", data:" + data);
        // Any return from a portrait page tells the web view it is visible again, whatever the
        // result code.
        if (requestCode == REQUEST_FROM_WEBVIEW) {
            mBaseWebview.webViewWillAppear();
        }
        // Only login results are forwarded to the page: OK calls callH5Success and CANCELED calls
        // callH5Failure; other codes are ignored.
        if (resultCode == RESULT_OK) {
            //OK
            if (requestCode == REQUEST_LOGIN) { //请求登录
                mBaseWebview.callH5Success();
            }
        } else if (resultCode == RESULT_CANCELED) {
            //CANCEL
            if (requestCode == REQUEST_LOGIN) {
                mBaseWebview.callH5Failure();
            }
        }
    }

    void showParentCenterDialog(String skuDetailUrl) {
        // Kept in a field so onCorrected can dismiss it. A correct answer dismisses the dialog and
        // opens the product page; a wrong answer triggers no action here.
        mVerifyHorizonDialog = new VerifyHorizonDialog.Builder(mContext)
                .setMessage("请确认您是家长")
                .setAnswerListener(new VerifyHorizonDialog.Builder.OnAnswerListener() {
                    @Override
                    public void onCorrected() {
                        mVerifyHorizonDialog.dismiss();
                        callShoppingDetail(skuDetailUrl);
                    }

                    @Override
                    public void onWrongAnswer() {
                    }
                })
                .createDialog();
        mVerifyHorizonDialog.show();
    }

    @Override
    public void toNativePage(Object param, int pageId, boolean closePage) {
        PageIdMap pageIdMap = new PageIdMap();
        Intent pageIntent = pageIdMap.buildPageIntent(mContext, pageId);
        pageIdMap.addParamForPartner(pageIntent, pageId, param);
        MLogUtils.d("param:" + param);
        startActivity(pageIntent);
        if (closePage) {
            finish();
        }
    }

    @Override
    public void loadNewWebPage(String url, int toVerticalPage, boolean finishCurrentPage) {
        MLogUtils.d("cntLandscape:" + cntLandscape);
        if (toVerticalPage == 0) {
            loadContent(url);
        } else {
            Intent verticalIntent = new Intent(this, WebVertiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("salesH5", url);
            bundle.putBoolean("hasToolbar",false);
            verticalIntent.putExtras(bundle);
            startActivity(verticalIntent);
            if (finishCurrentPage) {
                finish();
            }
        }
    }

    @Override
    public void toWxMiniProgram(final String xcxId,final String webOrigin, final boolean isGoHome) {
        if (CoursesUtils.isWechatInstalled()) {
            CoursesUtils.toWXMiniProgram(xcxId, webOrigin, String.valueOf(mUserInfoPresenter.getUserId()));
            if (isGoHome) {
                finish();
            }
        } else {
            ToastUtils.getInstance().showToastShort("未安装微信");
        }
    }

    /**
     * Same forced logout as startLoginPage, but skipped when the presenter is null.
     */
    public void illegalToken() {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.logoutLocal();
            UserUtils.logoutByForce(this);
        }
    }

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

    public void webWriteLogan(String logan) {
        LoganStaticUtils.writeWebLog(logan);
    }

    public String getMsgDetail() {
        return mData;
    }

    /**
     * Serialises the token, user id, app version and user type into a JSON string with Gson for
     * the page.
     */
    public String sendUserInfo() {
        HeaderUserBean headerUserBean = new HeaderUserBean();
        headerUserBean.setAuthorization(mUserInfoPresenter.getToken());
        headerUserBean.setUID(mUserInfoPresenter.getUserId() + "");
        headerUserBean.setVersion(BaseApplication.appVersion);
        headerUserBean.setUserType(mUserInfoPresenter.getUserType());
        String msgInfo = new Gson().toJson(headerUserBean);
        return msgInfo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        MLogUtils.d("getTrackProperties:getClass().getName()="+getClass().getName()+",title="+mTitle);
        JSONObject properties = new JSONObject();
        properties.put("$title", mTitle)
                .put("$screen_name", getClass().getName());
        return properties;
    }
}
