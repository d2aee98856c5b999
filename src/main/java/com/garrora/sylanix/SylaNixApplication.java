/*
 * Process-wide setup. onCreate fills the shared request-header fields inherited from
 * BaseApplication, then starts logging, activity tracking, the local database session, routing,
 * Flutter and the zip downloader. The SDKs that use the network start only if the user has already
 * allowed networking. Otherwise initAfterAllowNetwork runs later, when it is called from
 * elsewhere. It reads mInstance, which is set only in onCreate, so it must not run before
 * onCreate. The static getters hand out that instance, the single DaoSession and the foreground
 * state kept by the shared lifecycle callbacks.
 */
package com.garrora.sylanix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abcutils.httpdns.HttpDnsWrapper;
import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.abcutils.webproxy.ZipUtil;
import com.garrora.sylanix.activityLifecycleCallbacks.AppActivityLifecycleCallbacks;
import com.garrora.sylanix.bean.ABCLessonBean;
import com.garrora.sylanix.cooperate_channel.CooperateChannelFactory;
import com.garrora.sylanix.flutter.FlutterMediator;
import com.garrora.sylanix.gen.DaoMaster;
import com.garrora.sylanix.gen.DaoSession;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SylaNixApplication extends BaseApplication {

    /**
     * Prefix of the route table class names, which initRouter completes; for example, ROUTES +
     * "Root$$app" gives "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
     */
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    private static SylaNixApplication mInstance;
    private static DaoSession mDaoSession;
    /**
     * Created once per process and registered in onCreate; isRunForeground asks it for the answer.
     */
    private static final AppActivityLifecycleCallbacks mLifecycleCallbacks = new AppActivityLifecycleCallbacks();

    public static String channel;
    public static List<ABCLessonBean> mList;
    /**
     * Stays null until initAfterAllowNetwork runs, so users such as HourFlutterActivity.bindWechat
     * check it for null first.
     */
    public static IWXAPI mWxAPI;
    public static boolean mDebugSwitch;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The channel is read once per process start and kept both here and in the inherited
        // header field appChannel.
        channel = DeviceUtils.getChannel(this);
        //公共请求头
        appChannel = channel;
        appVersion = Constant.versionName;
        // Token and uid are captured once at start-up as header values.
        token = BeanUtils.getToken();
        thirdPartyUid = String.valueOf(BeanUtils.getUid());

        LoganUtils.init(this);
        // Registered before any activity starts, so the callbacks see every activity from the
        // first one.
        registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        // Opens or creates "sylanix.db" for writing on the main thread and keeps one session for
        // the whole process, which getDaoInstant returns.
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "sylanix.db").getWritableDb()).newSession();
        initRouter();
        FlutterMediator.init(this);
        ZipUtil.initDownloader(this);
        // Without the user's consent, the analytics, crash, DNS, partner and WeChat SDKs are not
        // started here.
        if (BeanUtils.hasAllowNetwork()) {
            initAfterAllowNetwork();
        }
    }

    /**
     * The route table classes are listed in ARouter's own cache of found route classes, so
     * ARouter.init loads them from there instead of scanning the dex files.
     */
    private void initRouter() {
        // On a match, ARouter loads the route classes from its cache instead of scanning the dex
        // files. That match needs the version name and code stored next to the class set to equal
        // the installed ones, so both are read from the package.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes synchronously, so the cache is on disk before ARouter.init reads it
            // two lines down.
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                            ROUTES + "Root$$app", ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi")))
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing is written, and ARouter.init decides from
            // whatever cache was stored before.
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /**
     * 用户同意联网后才初始化的统计、联运渠道、微信等
     */
    public static void initAfterAllowNetwork() {
        // mInstance is null if this runs before onCreate, and every SDK below would then get a
        // null context.
        SylaNixApplication app = mInstance;
        // Sensors analytics starts only when the build constant enables it; its log output follows
        // a separate debug flag.
        if (Constant.enableSA) {
            SAConfigOptions options = new SAConfigOptions(Constant.SA_SERVER_URL);
            options.enableLog(Constant.enableSADebug);
            SensorsDataAPI.startWithConfigOptions(app, options);
        }
        UMConfigure.setLogEnabled(Constant.enableUmengDebug);
        UMConfigure.init(app, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Crash reporting runs in debug mode when Constant.isDebug is set.
        CrashReport.initCrashReport(app, Constant.Bugly_Id, Constant.isDebug);
        HttpDnsWrapper.init(app, null, null);
        CooperateChannelFactory.getInstance().initSdk();
        // The WeChat API object must be created and registered with the app id before any sendReq
        // call, such as the login request in HourFlutterActivity.bindWechat.
        mWxAPI = WXAPIFactory.createWXAPI(app, Constant.WX_APP_ID, true);
        mWxAPI.registerApp(Constant.WX_APP_ID);
    }

    public static SylaNixApplication getInstance() {
        return mInstance;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static DaoSession getDaoInstant() {
        return mDaoSession;
    }

    public static boolean isRunForeground() {
        return mLifecycleCallbacks.isRunForeground();
    }
}
