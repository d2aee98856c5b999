/*
 * Native side of the Flutter screens. Intent extras choose the page, and an empty url means the
 * home page. Presenters do the network and navigation work, while a method channel carries calls
 * in both directions. Calls from Dart reach the interface methods here through the bridge
 * registered in onResume and cleared in onPause; these methods open native activities, web pages,
 * dialogs and overlays. Calls to Dart go out through invokeFlutter. Answers come back via
 * onActivityResult, the EventBus subscribers and the held mBindWechatResult, and each one then
 * tells Dart what changed.
 */
package com.garrora.sylanix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.abctimesdk.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrora.sylanix.R;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.NotificationBean;
import com.garrora.sylanix.bean.ReadMainBean;
import com.garrora.sylanix.bean.ThirdRecommendBean;
import com.garrora.sylanix.bean.WatchDetailBean;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.INotification;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.event.LoginStateUpdateEvent;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.event.UserInfoUpdateEvent;
import com.garrora.sylanix.flutter.FlutterProxy;
import com.garrora.sylanix.flutter.PageRouter;
import com.garrora.sylanix.ibiz.IFltBiz;
import com.garrora.sylanix.ibiz.IFltCenterBiz;
import com.garrora.sylanix.module.clazz.presenter.TurnToAIClassPresenter;
import com.garrora.sylanix.module.clazz.view.ITurnToAIClassView;
import com.garrora.sylanix.module.vip.SecondVIPPageActivity;
import com.garrora.sylanix.presenter.CenterFlutterPresenter;
import com.garrora.sylanix.presenter.HomePagePresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.ActiManager;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.FltBridgeInstance;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.CoursesUtils;
import com.garrora.sylanix.utils.PageIdMap;
import com.garrora.sylanix.utils.PageNameMap;
import com.garrora.sylanix.utils.PermissionUtils;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.ShareUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.TurnToPageUtils;
import com.garrora.sylanix.widget.EyeShieldTimeDialog;
import com.pelmebex.modulebigqr.ModuleScan;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * Host of the Flutter pages: the home page (routePath "homev") and the class-hour pages opened by
 * url ("courselist", "pdcourselist", "ips", "coursepage"...). The Flutter engine is a stand-in:
 * the method channel's handler is FltBridgeInstance, on which FlutterProxy registers the bridge
 * methods; they land in the IFltBiz / IFltCenterBiz methods below, which open the native pages.
 */
public class HourFlutterActivity extends BaseFltActivity implements IFltBiz, IFltCenterBiz, ITurnToAIClassView, INotification {

    /** Trace id of the running IPS exercise, set by ReportUserStudyPresenter, read by the score service. */
    public static String IPSTraceId = "";

    /**
     * A method channel only talks to a Dart channel of the same name, so this string has to match
     * the name used on the Dart side.
     */
    private static final String CHANNEL_NAME = "com.garrora.sylanix/flutter";
    /**
     * Each request code below selects a branch in onActivityResult; REQUEST_LOGIN, checked next to
     * this one, comes from a supertype.
     */
    private static final int REQUEST_LOGIN_DIALOG = 1005;
    private static final int REQUEST_LEVEL = 2001;
    private static final int REQUEST_RESERVE = 2002;
    /**
     * onActivityResult has no branch for this code, so results from native pages opened by id
     * change nothing here.
     */
    private static final int REQUEST_NATIVE_PAGE = 2003;

    private MethodChannel mMethodChannel;
    private FlutterProxy mFlutterProxy;
    private UserInfoPresenter mUserInfoPresenter;
    private HomePagePresenter mHomePagePresenter;
    private CenterFlutterPresenter mCenterFlutterPresenter;
    private TurnToAIClassPresenter mClassPresenter;
    private ViewGroup mContainer;
    /**
     * Null or empty means this activity is the home page; see isHomePage.
     */
    private String mUrl;
    /**
     * Comes from the "skuLevel" extra and changes through toFltUpdateLevel; getRequiredLevel and
     * callLevelPage read it.
     */
    private int mSkuLevel;
    /**
     * Kept only for the log line in showTobyView.
     */
    private int mPageId;
    /**
     * The Dart reply held open while WeChat binding runs outside the app. onParentInfoUpdate
     * answers it and sets it back to null, so the same reply is never submitted twice, which
     * Flutter rejects.
     */
    private MethodChannel.Result mBindWechatResult;
    /**
     * Separate from the loading dialog in DialogBaseActivity; it is used by the class presenter
     * through showLoadingDialog and dismissProcessDialog.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hour_flutter);
        mContainer = findViewById(R.id.hour_flutter_container);
        Bundle bundle = getIntent().getExtras();
        // With no extras, mUrl stays null, and isHomePage treats that as the home page.
        if (bundle != null) {
            setRoutePath(bundle.getString("routePath", ""));
            mUrl = bundle.getString("url", "");
            mSkuLevel = bundle.getInt("skuLevel", 0);
            // killBefore finishes the activities below this one, so it becomes the root of the
            // task.
            if (bundle.getBoolean("killBefore", false)) {
                ActiManager.getActiManager().finishAllActivityBefore(this);
            }
        }
        mUserInfoPresenter = new UserInfoPresenter(this);
        // The home presenter needs the user presenter and its stored user info, so
        // mUserInfoPresenter must be built first.
        mHomePagePresenter = new HomePagePresenter(this, mUserInfoPresenter, mUserInfoPresenter.getUserInfoLocale());
        mCenterFlutterPresenter = new CenterFlutterPresenter(this);
        mClassPresenter = new TurnToAIClassPresenter(this);
        mMethodChannel = new MethodChannel(null, CHANNEL_NAME);
        // Incoming Dart calls go to the shared FltBridgeInstance rather than to this activity; the
        // FlutterProxy created in onResume routes them back here.
        mMethodChannel.setMethodCallHandler(FltBridgeInstance.getInstance());
        // The scanner module gets the app context once; the user id and token it needs are
        // refreshed in onResume.
        ModuleScan.mAppContext = getApplicationContext();
        // Registered for the whole life of the activity and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Only the home page checks for updates, and only a logged-in user gets the user info and
        // log-date requests.
        if (isHomePage()) {
            mHomePagePresenter.checkUpdate();
            if (mUserInfoPresenter.isUserLogined()) {
                mHomePagePresenter.queryUserInfo();
                mHomePagePresenter.requestLoganDate();
            }
        }
    }

    private boolean isHomePage() {
        // TextUtils.isEmpty treats null and "" alike, so both count as the home page.
        return TextUtils.isEmpty(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page in front owns the shared bridge: it registers on resume and clears it on pause
        // (a page opened over it registers its own in between).
        mFlutterProxy = new FlutterProxy(this, this, this);
        mFlutterProxy.initFltFunction();
        mFlutterProxy.initFltCenterFunction();
        // Read again on every resume, so a login or logout done on another screen reaches the
        // scanner module.
        ModuleScan.mUserId = UserBiz.obtain().getUid();
        ModuleScan.mToken = UserBiz.obtain().getToken();
        // Paired with pauseAlarm in onPause, so the eye-rest alarm is active only while this
        // screen is in front.
        AlarmManagerUtil.getInstance().resumeAlarm(this);
        // The push overlay is requested again on every resume of the home page, and only for a
        // logged-in user.
        if (isHomePage() && mUserInfoPresenter.isUserLogined()) {
            requestPushMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mFlutterProxy is always set here, because onResume runs before every onPause.
        mFlutterProxy.detach();
        AlarmManagerUtil.getInstance().pauseAlarm(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the class presenter's loading dialog before the window goes away.
        dismissProcessDialog();
        EventBus.getDefault().unregister(this);
        mClassPresenter.destroy();
        mHomePagePresenter.destroy();
        super.onDestroy();
    }

    /** Push messages for the home page (view 9): each link in turn in the notify overlay. */
    private void requestPushMessage() {
        // The page id comes from this class's simple name, "HourFlutterActivity", through
        // PageIdMap.
        mUserInfoPresenter.requestPushMessage(new PageIdMap().getPageId(getClass().getSimpleName()), new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String json) {
                NotificationBean info = new Gson().fromJson(json, NotificationBean.class);
                // Nothing is shown if there are no messages or the activity is closing.
                if (info.getData() == null || info.getData().isEmpty() || isFinishing()) {
                    return;
                }
                // Links are joined with commas and no comma at the end; for example, two messages
                // with links a and b give "a,b".
                StringBuilder urls = new StringBuilder();
                for (NotificationBean.DataBean item : info.getData()) {
                    urls.append(urls.length() > 0 ? "," : "").append(item.getH5_link());
                }
                // The overlay gets the joined links plus the whole message list as JSON.
                makeNotifyWebview(mContainer, urls.toString(), new Gson().toJson(info.getData()));
            }

            @Override
            public void requestFailed(int code, String message) {
                // Both network and business failures only log; the home page shows nothing in
                // either case.
                MLogUtils.e("home push message failed: " + message);
            }

            @Override
            public void requestBusinessFailed(int code, String message) {
                MLogUtils.e("home push message failed: " + message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // If the level page returned no "skuLevel" extra, the current mSkuLevel is sent again.
        if (requestCode == REQUEST_LEVEL && data != null) {
            toFltUpdateLevel(data.getIntExtra("skuLevel", mSkuLevel));
        } else if (requestCode == REQUEST_RESERVE) {
            toFltUpdateHourList();
        } else if (requestCode == REQUEST_LOGIN || requestCode == REQUEST_LOGIN_DIALOG) {
            toFltOnUserUpdate();
        }
    }

    /** The home scanner's camera ask (HomePagePresenter.checkPermissionForQr): allowed opens the scanner. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request started by the scanner check is handled here.
        if (requestCode != Constant.MY_PERMISSIONS_REQUEST_CAMERA) {
            return;
        }
        PermissionUtils.onRequestMorePermissionsResult(this, Constant.PERMISSIONS_CAMERA, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                // Goes back through the presenter's check, which now finds the permission granted.
                mHomePagePresenter.checkPermissionForQr();
            }

            // A plain refusal does nothing; the user can tap the scanner again to be asked again.
            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // After "don't ask again", the only way to grant the camera is the system settings
                // page, which this dialog offers.
                DialogUtils.showToAppSettingDialog(permission, getString(R.string.permission_func_camera), HourFlutterActivity.this);
            }
        });
    }

    /**
     * Subscribers run on the main thread because they call into the method channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateUpdate(LoginStateUpdateEvent event) {
        toFltOnUserUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        toFltOnUserUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParentInfoUpdate(ParentInfoUpdateEvent event) {
        // Only a "wechat" update answers a pending bind. Calling equals on the literal also
        // handles a null update part, and clearing the field prevents a second reply.
        if ("wechat".equals(event.getUpdatePart()) && mBindWechatResult != null) {
            mBindWechatResult.success(true);
            mBindWechatResult = null;
        }
        toFltOnUserUpdate();
    }

    // ------------------------------------------------------------------ calls to the Dart side

    private void invokeFlutter(String method, Object arguments) {
        // Fire-and-forget: no result callback is passed, so Dart's answer and any error are not
        // seen.
        mMethodChannel.invokeMethod(method, arguments);
    }

    @Override
    public void toFltGetPageId() {
        mHomePagePresenter.toFltGetPageId(mMethodChannel);
    }

    @Override
    public void toFltGoBack() {
        mHomePagePresenter.toFltGoBack(mMethodChannel);
    }

    @Override
    public void toFltUpdateLevel(int levelFix) {
        // Stored before notifying Dart, so later getRequiredLevel and callLevelPage calls use the
        // new level.
        mSkuLevel = levelFix;
        invokeFlutter("updateLevel", levelFix);
    }

    @Override
    public void toFltUpdateSession(int sessionId) {
        invokeFlutter("updateSession", sessionId);
    }

    @Override
    public void toFltToSessionPage(int sessionId) {
        invokeFlutter("toSessionPage", sessionId);
    }

    @Override
    public void toFltUpdateHourList() {
        invokeFlutter("updateHourList", null);
    }

    @Override
    public void toFltUpdateMyCourseList() {
        invokeFlutter("updateMyCourseList", null);
    }

    @Override
    public void toFltUpdateMyDiscoverList() {
        invokeFlutter("updateMyDiscoverList", null);
    }

    @Override
    public void toFltOnUserUpdate() {
        // Sends the same user JSON that getUserInfo returns when Dart asks for it.
        invokeFlutter("onUserUpdate", BeanUtils.getUserDataInfo());
    }

    // ------------------------------------------------------------------ IFltBiz: page state

    @Override
    public void onPageRouted(int pageId) {
        mPageId = pageId;
        MLogUtils.d("flutter page routed: " + pageId);
    }

    @Override
    public void showTobyView(int type) {
        MLogUtils.d("flutter page " + mPageId + " card type: " + type);
    }

    @Override
    public String getPageRoute() {
        // Returns the url if there is one, otherwise the route path. For example, the home page
        // opened with routePath "homev" gives "homev", and a page opened with url
        // "courselist?level=2" gives that url.
        return TextUtils.isEmpty(mUrl) ? getRoutePath() : mUrl;
    }

    @Override
    public String getPageTitle() {
        String title = PageNameMap.getInstance().getPageName(getClass().getSimpleName());
        // Pages missing from the name map get an empty title instead of null.
        return title == null ? "" : title;
    }

    @Override
    public int getRequiredLevel() {
        return mSkuLevel;
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public String getUserInfo() {
        return BeanUtils.getUserDataInfo();
    }

    @Override
    public String getUserProfile() {
        return new Gson().toJson(mUserInfoPresenter.getUserInfoLocale());
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public boolean hasScreenMirror() {
        // True when the system reports any display in the presentation category, such as a cast or
        // wired external screen.
        DisplayManager displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        return displayManager != null && displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }

    @Override
    public void errorOccurs(String error) {
        mHomePagePresenter.errorOccurs(error);
    }

    @Override
    public void tokenIllegal() {
        mHomePagePresenter.tokenIllegal();
    }

    @Override
    public void sensorsAnalyticsTrack(String eventName, String properties) {
        mHomePagePresenter.sensorsAnalyticsTrack(eventName, properties);
    }

    /** hourInfo: {session_id, session_name, hour_id, hour_name, course_type}. */
    @Override
    public void onHourItemClick(String hourInfo) {
        // Reads the five fields named in the comment above from the JSON and forwards them as one
        // analytics event.
        SAStaticUtils.makeHourClassEvent(JsonUtils.getIntValue(hourInfo, "session_id"), JsonUtils.getString(hourInfo, "session_name"),
                JsonUtils.getIntValue(hourInfo, "hour_id"), JsonUtils.getString(hourInfo, "hour_name"),
                JsonUtils.getIntValue(hourInfo, "course_type"));
    }

    @Override
    public void updateAccountInfo(int classHourNum, String rechargeAddr) {
        MLogUtils.d("updateAccountInfo: classHourNum=" + classHourNum + ", rechargeAddr=" + rechargeAddr);
        // The arguments are only logged; the account data is refreshed by querying the user info
        // again.
        mHomePagePresenter.queryUserInfo();
    }

    // ------------------------------------------------------------------ IFltBiz: native pages

    @Override
    public void routeToNativePage(int pageId, String params, MethodChannel.Result result) {
        // Any exception (an unknown page id, bad params or a failed start) becomes a false reply
        // to Dart rather than an error through the bridge.
        try {
            PageIdMap pageIdMap = new PageIdMap();
            Intent intent = pageIdMap.buildPageIntent(this, pageId);
            // With non-empty params, the partner, hour and third-party helpers are all called with
            // the same page id and params.
            if (!TextUtils.isEmpty(params)) {
                pageIdMap.addParamForPartner(intent, pageId, params);
                pageIdMap.addParamForHour(intent, pageId, params);
                pageIdMap.addParamForThird(intent, pageId, params);
            }
            startActivityForResult(intent, REQUEST_NATIVE_PAGE);
            // true only means the page was started, not that it finished.
            result.success(true);
        } catch (Exception e) {
            MLogUtils.e("routeToNativePage " + pageId + ": " + e);
            result.success(false);
        }
    }

    @Override
    public void routeToNativeWeb(int orientation, String url, String params, MethodChannel.Result result) {
        // Always answers true once the presenter has been asked to open the page.
        mHomePagePresenter.routeToNativeWeb(orientation, url, params);
        result.success(true);
    }

    // ------------------------------------------------------------------ INotification: the push message overlay

    /** A message's link opens in a web page (landscape when the message says so); the overlay closes if asked. */
    @Override
    public void loadNewWebPage(String url, int screenMode, boolean shouldRemoveThis) {
        if (!TextUtils.isEmpty(url)) {
            // screenMode 1 maps to orientation 0 (landscape) and any other value to 1. An empty
            // url opens nothing, but the overlay can still close.
            mHomePagePresenter.routeToNativeWeb(screenMode == 1 ? 0 : 1, url, null);
        }
        closeNotify(shouldRemoveThis);
    }

    @Override
    public void toNativePage(Object param, int pageId, boolean shouldRemoveThis) {
        PageIdMap pageIdMap = new PageIdMap();
        Intent intent = pageIdMap.buildPageIntent(this, pageId);
        // Unlike routeToNativePage, only the partner params are added, and there is no exception
        // handling.
        pageIdMap.addParamForPartner(intent, pageId, param);
        startActivityForResult(intent, REQUEST_NATIVE_PAGE);
        closeNotify(shouldRemoveThis);
    }

    @Override
    public void toWxMiniProgram(String appId, String path, boolean shouldRemoveThis) {
        // The overlay closes only if WeChat is installed; otherwise a toast appears and the
        // overlay stays.
        if (CoursesUtils.isWechatInstalled()) {
            CoursesUtils.toWXMiniProgram(appId, path, String.valueOf(UserBiz.obtain().getUid()));
            closeNotify(shouldRemoveThis);
        } else {
            ToastUtils.getInstance().showToastShort("未安装微信");
        }
    }

    private void closeNotify(boolean close) {
        // Hides the overlay without removing it; mNotifyWebview comes from the parent and is null
        // if no overlay was ever made.
        if (close && mNotifyWebview != null) {
            mNotifyWebview.setVisibility(View.GONE);
        }
    }

    @Override
    public void pushFlutterPage(String url, String name, MethodChannel.Result result) {
        // The name argument is not needed; Dart gets back whatever openPageByUrl returns.
        result.success(PageRouter.openPageByUrl(this, url));
    }

    /** Opens the course list with the given arguments as its query, e.g. courselist?level=2. */
    @Override
    public void openCourseListArgs(Map<String, String> args) {
        StringBuilder url = new StringBuilder(PageRouter.FLUTTER_ROUTE_COURSE_LIST);
        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                // The first argument gets "?" and later ones get "&". For example, {level=2,
                // type=1} gives courselist?level=2&type=1, in the map's iteration order. If the
                // base route already has a "?", every argument gets "&".
                url.append(url.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        PageRouter.openPageByUrl(this, url.toString());
    }

    @Override
    public void getOldCourselist(String data, MethodChannel.Result result) {
        mHomePagePresenter.enterOldCourses(data);
        // Dart gets a null reply right after the presenter has been asked to open the old course
        // list.
        result.success(null);
    }

    @Override
    public void callLoginDialog() {
        DialogUtils.makeLoginDialog(this, this).show();
    }

    @Override
    public void showLoginView() {
        mHomePagePresenter.showLoginView();
    }

    @Override
    public void callAIClass(String sessionInfo, int classType) {
        mClassPresenter.turnToAIClass(sessionInfo, classType);
    }

    @Override
    public void callVodClass(String sessionInfo) {
        // Video classes go through the AI class presenter with the class type fixed at 1.
        mClassPresenter.turnToAIClass(sessionInfo, 1);
    }

    /** selectedBean is the book (ReadMainBean) to read. */
    @Override
    public void callReadDetail(String sessionInfo, String selectedBean) {
        // An empty selection opens nothing and sends no reply.
        if (!TextUtils.isEmpty(selectedBean)) {
            TurnToPageUtils.Companion.turnToReadWebPage(this, new Gson().fromJson(selectedBean, ReadMainBean.class));
        }
    }

    /** ipsData is the exercise set (IPSDetailBean), selectedBean the question to start with. */
    @Override
    public void callIPSDetail(String sessionInfo, String ipsData, String selectedBean, int fromType) {
        // The exercise set's "id" is used both as the lesson id and as the session IPS id.
        int lessonId = JsonUtils.getIntValue(ipsData, "id");
        Bundle bundle = new Bundle();
        bundle.putString("from", "common");
        bundle.putString("data", ipsData);
        bundle.putInt("ipsLessonId", lessonId);
        bundle.putInt("session_ips_id", lessonId);
        // With no question chosen, topicId is 0.
        bundle.putInt("topicId", TextUtils.isEmpty(selectedBean) ? 0 : JsonUtils.getIntValue(selectedBean, "id"));
        bundle.putLong("userId", UserBiz.obtain().getUid());
        bundle.putString("userToken", UserBiz.obtain().getToken());
        Intent intent = new Intent(this, IPSWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** watchsDetail is the video list (WatchDetailBean); the one at selectIndex plays first. */
    @Override
    public void callWatchDetail(String sessionInfo, String watchsDetail, int selectIndex) {
        List<WatchDetailBean> list = new Gson().fromJson(watchsDetail, new TypeToken<List<WatchDetailBean>>() {
        }.getType());
        // An index outside the list, such as 3 for a list of 3, opens nothing; a null parse result
        // is skipped the same way.
        if (list != null && selectIndex >= 0 && selectIndex < list.size()) {
            TurnToPageUtils.Companion.turnToVideoPlayPage(this, list.get(selectIndex), watchsDetail);
        }
    }

    @Override
    public void callDiscoveryPage(String discoveryUrl) {
        RouteConstant.callVerticleWeb(discoveryUrl);
    }

    /** The reservation page gets the session as its data and answers RESULT_OK once booked. */
    @Override
    public void callAIClassReservation(String sessionInfo, String h5Url) {
        Intent intent = new Intent(this, WebHorizonActivity.class);
        intent.putExtra("salesH5", h5Url);
        intent.putExtra("data", sessionInfo);
        // REQUEST_RESERVE makes onActivityResult reload the hour list once the page answers
        // RESULT_OK.
        startActivityForResult(intent, REQUEST_RESERVE);
    }

    /** "courselist" and "pdcourselist" get the chosen level back; other routes open it directly. */
    @Override
    public void callHourLevelPage(int currentLevel, String levelOptionList, String routeName) {
        String from = "home";
        // The route prefix tells the level page who called it. For example, "courselist?level=2"
        // gives "hour", and a null or unmatched route gives "home".
        if (routeName != null && routeName.startsWith(PageRouter.FLUTTER_ROUTE_PANDA_COURSE_LIST)) {
            from = "pdcourselist";
        } else if (routeName != null && routeName.startsWith(PageRouter.FLUTTER_ROUTE_COURSE_LIST)) {
            from = "hour";
        }
        Intent intent = new Intent(this, CourseHourLevelActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("skuLevel", currentLevel);
        // A null option list is sent as "" so the extra is always present.
        intent.putExtra("param", levelOptionList == null ? "" : levelOptionList);
        // The chosen level comes back through REQUEST_LEVEL and is passed to Dart by
        // toFltUpdateLevel.
        startActivityForResult(intent, REQUEST_LEVEL);
    }

    /** The home page's VIP card: thirdData is the card (a ThirdRecommendBean) as JSON. */
    @Override
    public void startSecondVIPPageActivity(int pageIndex, String thirdData) {
        SecondVIPPageActivity.Companion.startSecondVIPPageActivity(this, pageIndex, new Gson().fromJson(thirdData, ThirdRecommendBean.class));
    }

    @Override
    public void showSummaryPage(String url) {
        makeSummaryWebview(mContainer, url, "");
    }

    @Override
    public void callRechargePage(String rechargeUrl) {
        showParentCenterDialog(rechargeUrl);
    }

    @Override
    public void callStudyReport(String reportUrl) {
        Intent intent = new Intent(this, WebVertiActivity.class);
        intent.putExtra("salesH5", reportUrl);
        intent.putExtra("hasToolbar", true);
        intent.putExtra("hasShareMenu", true);
        intent.putExtra("isStudyReport", true);
        startActivity(intent);
    }

    /** channel 1 shares to the timeline, 2 to a chat, anything else lets the user pick. */
    @Override
    public void shareToWechat(String shareUrl, String shareTitle, String shareDescription, String thumb, int channel) {
        // Values 1 and 2 are passed straight to the share helper as the target; any other value
        // shows the picker dialog.
        if (channel == 1 || channel == 2) {
            ShareUtils.sharePageToWx(this, shareUrl, shareTitle, shareDescription, null, channel);
        } else {
            ShareUtils.showShareDialog(this, null, ShareUtils.makePageShareBean(shareUrl, shareTitle, shareDescription, null));
        }
    }

    /** Plays the audio page: url is the page, resource its audio list. */
    @Override
    public void callNavPlayWebAudio(String url, int index, String resource) {
        MLogUtils.d("callNavPlayWebAudio index=" + index);
        Intent intent = new Intent(this, PlayVideoVertiActivity.class);
        intent.putExtra("salesH5", url);
        intent.putExtra("data", resource);
        startActivity(intent);
    }

    // ------------------------------------------------------------------ IFltCenterBiz: settings

    private String getPushId() {
        // The user id as text serves as the push id for both push-state calls.
        return String.valueOf(mUserInfoPresenter.getUserId());
    }

    @Override
    public void getPushState(MethodChannel.Result result) {
        // The presenter answers result itself.
        mCenterFlutterPresenter.getPushState(result, getPushId());
    }

    @Override
    public void updatePushState(boolean isOpen) {
        mCenterFlutterPresenter.updatePushState(isOpen, getPushId());
    }

    @Override
    public void switchCdn(int type) {
        mCenterFlutterPresenter.switchCdn(type);
    }

    @Override
    public int getCdnType() {
        return mCenterFlutterPresenter.getCdnType();
    }

    @Override
    public void clearAppCache(MethodChannel.Result result) {
        mCenterFlutterPresenter.clearCaches(result);
    }

    @Override
    public void getAppCache(MethodChannel.Result result) {
        mCenterFlutterPresenter.getAppCaches(result);
    }

    @Override
    public void getEyeShieldTime(MethodChannel.Result result) {
        mCenterFlutterPresenter.getEyeShieldTime(result);
    }

    /** The minutes picked (0 = off) re-arm the eye-rest timer; Flutter gets the new setting text. */
    @Override
    public void eyeShieldSetting(MethodChannel.Result result) {
        // A one-element array lets the listener lambdas reach the dialog, because a lambda can
        // only capture effectively final locals and the dialog does not exist until createDialog
        // returns.
        EyeShieldTimeDialog[] dialog = new EyeShieldTimeDialog[1];
        dialog[0] = new EyeShieldTimeDialog.Builder(this)
                .setTimeSelectListener(minute -> {
                    // Picking 0 removes the stored gap; any other minute count is stored as the
                    // new gap.
                    if (minute == 0) {
                        BeanUtils.removeEyeShieldGap();
                    } else {
                        BeanUtils.addEyeShieldGap(minute);
                    }
                    // The alarm is set again after either change, so it follows the new gap or its
                    // removal.
                    AlarmManagerUtil.getInstance().setAlarm(this);
                    mCenterFlutterPresenter.getEyeShieldTime(result);
                })
                .setCloseListener(v -> {
                    // Closing only dismisses the dialog and returns the current setting,
                    // unchanged.
                    dialog[0].dismiss();
                    mCenterFlutterPresenter.getEyeShieldTime(result);
                })
                .createDialog();
        dialog[0].show();
    }

    @Override
    public void openPrivacy() {
        // The privacy page and the agreement page are the same activity, told apart by the
        // isPrivacy flag.
        startActivity(new Intent(this, PrivacyActivity.class).putExtra("isPrivacy", true));
    }

    @Override
    public void openAgree() {
        startActivity(new Intent(this, PrivacyActivity.class).putExtra("isPrivacy", false));
    }

    @Override
    public void routeToOnlineService(String url, int orientation) {
        mCenterFlutterPresenter.callCustomService(mUserInfoPresenter.getUserInfoLocale(), url, orientation);
    }

    /** The account-removal page, landscape for orientation 0. */
    @Override
    public void writeOffAccount(String url, int orientation) {
        // Passes "" as params, unlike the notification path, which passes null.
        mHomePagePresenter.routeToNativeWeb(orientation, url, "");
    }

    @Override
    public void updateParentModelInfo() {
        mHomePagePresenter.queryUserInfo();
    }

    @Override
    public void callBabyInfoPage() {
        mHomePagePresenter.callBabyInfoPage();
    }

    @Override
    public void callParentInfoPage() {
        mHomePagePresenter.callParentInfoPage();
    }

    @Override
    public void callSettingsPage(String page) {
        mHomePagePresenter.callSettingsPage(page);
    }

    @Override
    public void checkPermissionForQr() {
        mHomePagePresenter.checkPermissionForQr();
    }

    @Override
    public void logout() {
        mUserInfoPresenter.logoutUser(new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                Intent intent = new Intent(HourFlutterActivity.this, LoginActivity.class);
                // The login screen gets the same killBefore extra this activity reads in onCreate.
                intent.putExtra("killBefore", true);
                startActivity(intent);
            }

            @Override
            public void requestFailed(String error) {
                // A failed logout keeps the user on this screen and shows the network error toast.
                ToastUtils.getInstance().showNetworkError();
            }
        });
    }

    /** Binding goes through the WeChat app (answered when the bind event arrives); unbinding asks the server. */
    @Override
    public void bindWechat(boolean bind, MethodChannel.Result result) {
        if (bind) {
            // The login mark and bind flag are set before WeChat is opened, so they are already in
            // place when the WeChat answer comes back.
            ShareUtils.markWechatLogin(false);
            BeanUtils.addBindWxFlag();
            // mWxAPI is null until network consent has started the SDKs; in that case, or without
            // the WeChat app, a QR code screen is used instead.
            if (SylaNixApplication.mWxAPI == null || !SylaNixApplication.mWxAPI.isWXAppInstalled()) {
                startActivity(new Intent(this, WxQRCodeDialogActivity.class));
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_login";
                SylaNixApplication.mWxAPI.sendReq(req);
            }
            // Both bind paths leave the reply open; it is answered only when a
            // ParentInfoUpdateEvent for "wechat" arrives.
            mBindWechatResult = result;
            return;
        }
        mUserInfoPresenter.requestUnBindWx(new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String data) {
                result.success(true);
                // The posted event reaches onUserInfoUpdate, which sends the new user data to
                // Dart.
                EventBus.getDefault().post(new UserInfoUpdateEvent("parentInfo"));
            }

            @Override
            public void requestFailed(int code, String message) {
                // Network and business failures both answer false.
                result.success(false);
            }

            @Override
            public void requestBusinessFailed(int code, String message) {
                result.success(false);
            }
        });
    }

    // ------------------------------------------------------------------ ITurnToAIClassView

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.makeLoadingDialog(this, "加载中...");
        }
        // The dialog is built even if the activity is finishing, but it is shown only while the
        // activity is alive.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissProcessDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void callLevelPage() {
        // Opens the level page with the current level, no option list and the current route, so
        // the route decides the "from" value in callHourLevelPage.
        callHourLevelPage(mSkuLevel, "", getPageRoute());
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
