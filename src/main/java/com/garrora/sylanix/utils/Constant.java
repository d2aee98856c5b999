/*
 * Holds the app's build-wide settings as static members: an environment selector and the flags
 * derived from it, service path fragments, web and storage addresses, permission groups, and
 * string keys and int codes for stored values, screen arguments and broadcast actions. CUR_ENV
 * drives everything that depends on the environment. The boolean flags and Bugly_Id are computed
 * from it, and getHostType maps it to a prefix. getUrlHost and getPayResultUrl put that prefix
 * into the gateway host, pass the base through ProxyHost.of and then append a path. The fixed page
 * and storage getters return the release variants. A few fields are non-final and act as mutable
 * process-wide state.
 */
package com.garrora.sylanix.utils;

import android.Manifest;
import android.net.Uri;

/**
 * Every member is static, so values are read through the class name; the class has only the
 * implicit constructor.
 */
public class Constant {

    /**
     * These three environment codes are package-private, so only CUR_ENV and the flags below are
     * visible outside this package. Their values must stay distinct, or the equality tests below
     * would match more than one environment.
     */
    static final int ENV_DEV = 1;
    static final int ENV_TEST = 2;
    static final int ENV_RELEASE = 3;
    /**
     * Single switch for the build environment. Because it and the codes are constant expressions,
     * every flag computed from it is fixed when the class is built; to target another environment,
     * change this one value rather than the flags. With ENV_RELEASE (3), isDevVersion and
     * isTestVersion are false and isReleaseVersion is true.
     */
    public static final int CUR_ENV = ENV_RELEASE;
    public static final long ORG_ID = 10000;


    public static final boolean isDevVersion = CUR_ENV == ENV_DEV;
    public static final boolean isTestVersion = CUR_ENV == ENV_TEST;
    //外网环境标志
    public static final boolean isReleaseVersion = CUR_ENV == ENV_RELEASE;

    /**
     * With CUR_ENV at ENV_RELEASE both operands are false, so isDebug is false, and
     * enableUmengDebug, which copies it, is false too.
     */
    public static final boolean isDebug = isDevVersion || isTestVersion;
    /**
     * isPublicVersion, isDebugRouter, enableTestDebug and enableSADebug are plain literals, so
     * they keep their values whatever CUR_ENV selects.
     */
    public static final boolean isPublicVersion = true;

    public static final boolean isDebugRouter = false;
    public static final boolean enableTestDebug = true;
    /**
     * The two logging flags split by environment: dev builds get enableDailyLogan, while test and
     * release builds get enableLogLogan, so exactly one of them is true for each of the three
     * codes.
     */
    public static final boolean enableDailyLogan = isDevVersion;
    public static final boolean enableLogLogan = isTestVersion || isReleaseVersion;
    public static final boolean enableUmengDebug = isDebug;
    public static final boolean enableSADebug = true;
    /**
     * Trace: release gives !false && (!false || true) = true; test gives !false && (!true || true)
     * = true because enableSADebug is true; dev is false at the first operand. Setting
     * enableSADebug to false would turn this off for test builds only.
     */
    public static final boolean enableSA = !isDevVersion && (!isTestVersion || enableSADebug);

    /**
     * Non-final, so other code can replace it at runtime. The nested conditional checks the dev
     * flag first, then test, then release, using the same flags as above.
     */
    public static String Bugly_Id = isDevVersion ? "YOUR_BUGLY_APP_ID_DEV" :
            isTestVersion ? "YOUR_BUGLY_APP_ID_TEST" :
                    isReleaseVersion ? "YOUR_BUGLY_APP_ID" : "";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Returns one fixed string; unlike the gateway getters it does not depend on CUR_ENV or pass
     * through ProxyHost.
     */
    public static String getWxRefererString(){
        return "https://referer.app-service.example";
    }

    public static final String PACKAGE_NAME = "com.garrora.sylanix";

    public static final String versionName = "4.6.0";

    public static final int CLICK_TIME_INTERVAL = 2000;
    /**
     * The two permission request codes differ (0 and 10001), so a permission result callback can
     * tell which request it answers.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 10001;

    /**
     * Each array is a group of runtime permissions requested together. PERMISSIONS_VIDEO_AI is
     * PERMISSIONS_VIDEO plus CAMERA, and PERMISSIONS_CAMERA swaps RECORD_AUDIO for CAMERA. The
     * arrays are separate objects, so editing one does not change the others.
     */
    public static final String[] PERMISSIONS_VIDEO = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] PERMISSIONS_VIDEO_AI = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    public static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Host type prefixes that the URL builders below place between HOST_HEADER and
     * HOST_BODY_MAIN_URL. The release prefix is empty, so a release build uses the bare gateway
     * host name, while test and dev put their prefix in front of it.
     */
    public static final String HOST_TYPE_RELEASE = "";
    public static final String HOST_TYPE_TEST = "test-";
    public static final String HOST_TYPE_DEV = "daily-";
    public static final String HOST_HEADER = "https://";
    public static final String REQUEST_SIGNATURE = "x-verification-code-object-sha1";

    /**
     * The HOST_BODY_ path values start with a slash and have no trailing slash, and getUrlHost
     * joins them after the gateway base. An INTERFACE_ path that begins with a slash can therefore
     * follow a getter result directly.
     */
    public static final String HOST_BODY_NEW_USER_URL = "/user";
    //新的userserver
    public static final String HOST_BODY_LIVE_GET_TOKEN = "/tms";
    /**
     * HOST_BODY_USER_URL and HOST_BODY_ADDRESS_URL hold the same value, so getUserUrlHost and
     * getAddressUrlHost return the same string.
     */
    public static final String HOST_BODY_USER_URL = "/us";
    public static final String HOST_BODY_COURSES_URL = "/lmsvr_c";
    //课程URL
    //课程主页接口
    public static final String INTERFACE_GET_COURSES_MAIN = "/sylanix/app/v5/mycourse";
    public static final String INTERFACE_GET_COURSES_UNIT = "/v4/app/unit/page";
    public static final String HOST_BODY_ORDER_URL = "/ods";
    //订单Url
    //订单列表接口
    public static final String INTERFACE_GET_ORDER_LIST = "/v2/order/list";
    //支付后查询订单接口
    public static final String INTERFACE_GET_QUERY_ORDER = "/v3/order/info";
    public static final String INTERFACE_GET_ORDER_QRCODE = "/v1/resource/teacher";
    public static final String HOST_BODY_PAY_URL = "/payserver";
    //支付Url
    public static final String INTERFACE_GET_ORDER_PAY = "/v1/order/pay";
    //支付接口
    public static final String INTERFACE_GET_ORDER_PAY_V4 = "/v4/client/api/order/wxpay";
    public static final String INTERFACE_GET_ORDER_PAY_Hw = "/v4/client/api/order/hwpay";
    public static final String INTERFACE_GET_ORDER_ADD = "/v2/order/add";
    public static final String INTERFACE_GET_RECOMMEND_NAMES = "/v1/user/names";
    public static final String INTERFACE_GET_RECOMMEND_NAMES_LIST = "/v2/users/names";
    public static final String INTERFACE_GET_LESSONS = "/v1/app/lessons";
    //课程列表
    //创建订单
    public static final String INTERFACE_GET_ORDER_ADD_V3 = "/v3/order/add";
    public static final String HOST_BODY_ADDRESS_URL = "/us";
    //地址Url
    public static final String INTERFACE_GET_USER_MODIFY = "/v1/users/info";
    public static final String HOST_BODY_LOGGING_URL = "/logging";
    public static final String HOST_BODY_CMS_URL = "/cms";
    /**
     * A bare host name with no scheme or slash. getUrlHost adds HOST_HEADER and the host type
     * prefix before it, so this value must not carry either itself.
     */
    public static final String HOST_BODY_MAIN_URL = "gate.app-service.example";
    public static final String LEARN_SERVICE_NAME = "/learnsvr";
    /**
     * The two analytics endpoints differ only in their project query value; nothing in this class
     * chooses between them.
     */
    public static final String SA_SERVER_URL = "http://sensorsdata.analytics.example:8106/sa?project=app_prd";
    public static final String SA_TEST_SERVER_URL = "http://sensorsdata.analytics.example:8106/sa?project=default";

    /**
     * Each page address comes in release, test and dev variants, and several pairs are identical,
     * such as MALL_URL_TEST with MALL_URL_DEV and VOICE_OSS_TEST with VOICE_OSS_DEBUG. The topic
     * addresses end in an open query parameter, so an id appended to them becomes that parameter's
     * value.
     */
    public static final String IPS_TOPIC_URL_RELEASE = "https://courses.app-service.example/ips_pro/index.html?ips_id=";//课题
    public static final String IPS_TOPIC_URL_TEST = "https://courses.app-service.example/ips_test/index.html?ips_id=";
    public static final String IPS_TOPIC_URL_DEV = "https://courses.app-service.example/ips_dev/index.html?ips_id=";
    public static final String MALL_URL_RELEASE = "https://us.app-service.example/h5/shop/recommend-course.html";//商城
    public static final String MALL_URL_TEST = "https://test-us.app-service.example/h5/shop/recommend-course.html";//商城
    public static final String MALL_URL_DEV = "https://test-us.app-service.example/h5/shop/recommend-course.html";
    public static final String VOICE_OSS_RELEASE = "https://online-voice-me.oss-cn-shenzhen.aliyuncs.com/";//声音oss
    public static final String VOICE_OSS_TEST = "https://test-voice-me.oss-cn-shenzhen.aliyuncs.com/";
    public static final String VOICE_OSS_DEBUG = "https://test-voice-me.oss-cn-shenzhen.aliyuncs.com/";
    public static final String READ_URL_RELEASE = "https://courses.app-service.example/readplayer/productV2/index.html";
    public static final String READ_URL_TEST = "https://coureses.oss-cn-hangzhou.aliyuncs.com/readplayer/test/index.html";//读书
    public static final String READ_URL_DEV = "http://172.16.20.140:3001/index.html?id=18";
    /**
     * The web cache addresses have only release and test variants; getWerbCacheUrl reads the
     * release one.
     */
    public static final String READ_WEB_CACHE_RELEASE = "https://classkitvr.app-service.example/classkit/openapi/cpkglibrary/list";
    public static final String READ_WEB_CACHE_TEST = "https://test-classkitvr.app-service.example/classkit/openapi/cpkglibrary/list";

    /**
     * getBucket returns bucket_release for every value of CUR_ENV; no getter here reads
     * bucket_test.
     */
    public static final String bucket_release = "online-image-me";
    public static final String bucket_test = "test-image-me";
    public static String getBucket(){
        return bucket_release;
    }

    /**
     * This getter and the next three return the release constant directly, with no CUR_ENV check
     * and no ProxyHost step.
     */
    public static String getIpsTopicUrl() {
        return IPS_TOPIC_URL_RELEASE;
    }

    public static String getMallUrl() {
        return MALL_URL_RELEASE;
    }

    public static String getReadUrl() {
        return READ_URL_RELEASE;
    }

    public static String getVoiceOssPath() {
        return VOICE_OSS_RELEASE;
    }

    /**
     * Unlike the other page getters, this one routes the release cache address through
     * ProxyHost.url, giving it the whole address. The gateway builders below use ProxyHost.of and
     * give it only the base.
     */
    public static String getWerbCacheUrl() {
        return ProxyHost.url(READ_WEB_CACHE_RELEASE);
    }

    /**
     * INTERFACE_ paths are relative: they carry no host, so each needs one of the host getters
     * below in front of it.
     */
    public static final String INTERFACE_GET_VCODE = "/v1/user/phone/code";
    //获取验证码
    public static final String INTERFACE_GET_TOKEN_NUMBER = "/v1/user/getToken";
    //获取uuid
    public static final String INTERFACE_LOGIN_PHONE = "/v1/user/login";
    //手机号码登录
    public static final String INTERFACE_LOGIN_WECHAT = "/v1/user/wxlogin";
    //微信登录

    public static final String INTERFACE_POST_VISITOR_REGISTER = "/v1/visitor/info";
    //游客注册
    public static final String INTERFACE_POST_USER_LOGOUT = "/v1/user/logout";
    //退出登录
    public static final String INTERFACE_POST_DEVICE_INFO = "/v1/device";
    //上传设备信息
    public static final String INTERFACE_POST_LOCATION_INFO = "/v2/user/geo";
    //上传地理信息
    public static final String INTERFACE_POST_SESSION_INFO = "/v2/user/learn";
    //上传课程信息
    public static final String INTERFACE_POST_SESSION_STATUS = "/v2/user/finish";
    //标记课程结束
    public static final String INTERFACE_BIND_WECHAT = "/v1/wx/bind";
    //绑定微信
    public static final String INTERFACE_UNBIND_WECHAT = "/v1/wx/unbind";
    //解绑微信
    public static final String INTERFACE_BIND_NEW_PHONE = "/v1/user/phone";
    //绑定手机号码
    public static final String INTERFACE_GET_LOGIN_VERIFY_NUMBER = "/v1/user/verify/codeWithToken";
    //换绑手机号验证
    public static final String INTERFACE_POST_UPGRADE_INFO = "/v1/upgrade";
    //版本升级
    public static final String INTERFACE_POSR_MODIFY_ADDRESS = "/v1/users/addr";
    /**
     * Same path as INTERFACE_POSR_MODIFY_ADDRESS, so the two constants cannot be told apart by
     * value.
     */
    public static final String INTERFACE_POSR_ADD_ADDRESS = "/v1/users/addr";
    //修改地址
    public static final String INTERFACE_GET_UNIT_SESSION = "/v3/app/unit/lessons";
    //课程页面
    public static final String INTERFACE_POST_LOGGING_INFO = "/magicenglish/logging";
    //日志
    public static final String INTERFACE_GET_PHONE_INFO = "/v1/user/phone";
    public static final String INTERFACE_GET_LESSONS_HOME = "/sylanix/app/v5/index";
    public static final String INTERFACE_GET_LESSONS_COURSES = "/v2/app/lessons";
    public static final String INTERFACE_GET_HOUR_LEVEL = "/sylanix/app/v5/classhours/stage/options";
    //获取课时档次
    public static final String INTERFACE_GET_SINGLE_HOUR_SESSION = "/v4/sylanix/app/classhour/session";
    public static final String INTERFACE_GET_HOUR_SESSION = "/v4/sylanix/app/classhour/sessions";
    //获取课时播放列表
    public static final String INTERFACE_GET_CAROUSEL = "/v4/sylanix/free/firstscreen/carousel";
    //获取幻灯片
    public static final String INTERFACE_GET_LESSON_HOURS = "/v4/sylanix/app/new/classhours";
    //获取课时新通用接口
    public static final String INTERFACE_DELETE_CANCEL_RESERVE = "/v4/sylanix/app/ai1v2";
    public static final String INTERFACE_GET_HOUR_SALES_CONFIG = "/v4/sylanix/app/activity/2018/springfestival/config";
    //ips课程列表
    public static final String INTERFACE_GET_IPS = "/v3/app/ips/lessons";
    //ips课频详情
    public static final String INTERFACE_GET_IPS_DETAIL_LESSON = "/v4/app/ips/session";
    //详情课程信息
    public static final String INTERFACE_GET_IPS_DETAIL = "/v3/app/ips";
    //上传ips 分数,错误
    public static final String INTERFACE_POST_IPS_STARS = "/v1/ips/user/question/score";
    //ips奖牌
    public static final String INTERFACE_POST_IPS_BADGE = "/v1/ips/user/badge";
    //ips记录视频离开位置
    public static final String INTERFACE_POST_IPS_LAST_POS = "/v1/ips/user/pos";

    //unit list
    public static final String INTERFACE_GET_IPS_UNIT = "/v3/app/ips/units";

    //个人中心配置接口
    public static final String INTERFACE_GET_CENTER_INFO = "/v2/users/sku/level/info";
    //中心推荐
    public static final String INTERFACE_GET_CENTER_PURCHASE = "/cms/v1/client/config/parents_show";

    //积分购买课程
    public static final String INTERFACE_GET_PAY_COIN = "/v3/classhour/buy";
    //获取用户账户余额
    public static final String INTERFACE_GET_COIN_BALANCE = "/v3/coins/list";
    //创建积分订单
    public static final String INTERFACE_POST_COIN_ORDER = "/v3/coins/order/add";
    /**
     * getHomeConfigUrl and getUserConfigUrl pass INTERFACE_HOME_CONFIG and INTERFACE_USER_CONFIG
     * straight to getUrlHost, so both must begin with the slash that joins them to the gateway
     * base. The home path also ends in a slash, so any suffix is joined without another separator.
     */
    public static final String INTERFACE_HOME_CONFIG = "/user/config/v1/user/";
    //获取userconfig内容
    public static final String INTERFACE_USER_CONFIG = "/user/config/v1/andriod";
    public static final String INTERFACE_GET_USER_CONFIG = "/v1/users/mainpage_cfg";

    public static final String INTERFACE_GET_UNIT_LESSON = "/sylanix/app/v4/sku/sessions";

    public static final String INTERFACE_GET_PUSH_MESSAGE = "/v2/users/message/push";

    public static final String INTERFACE_GET_SKU = "/v4/app/sku/mall";

    //读书模块
    public static final String INTERFACE_GET_READ = "/v4/app/read/list";
    public static final String INTERFACE_GET_READ_MENU_NEW = "/sylanix/app/read/types/info";    //获取新资源定制信息
    public static final String INTERFACE_GET_READ_ALL = "/sylanix/app/read/books/type";    //获取下载列表信息
    public static final String INTERFACE_GET_READ_MENU = "/v4/app/read/type";
    public static final String INTERFACE_GET_READ_LESSON = "/v4/app/read/session";
    public static final String INTERFACE_POST_READ_SCORE = "/v1/read/user/info";
    public static final String INTERFACE_POST_READ_SHARE = "/sylanix/app/read/book/share/report";   //分享回调打点
    public static final String SUBMIT_LEARN_REPORT = "/sylanix/app/resource/learn/report";

    public static final String INTERFACE_GET_WATCH = "/v3/app/watch/videos";
    public static final String INTERFACE_GET_WATCH_MENU = "/v4/app/watch/options";
    public static final String INTERFACE_GET_WATCH_LESSON = "/v4/app/watch/session";


    //换主题
    public static final String INTERFACE_GET_THEME = "/sylanix/url/v1/festival/";
    public static final String INTERFACE_GET_CONFIG = "/sylanix/url/v1/implant/";
    public static final String INTERFACE_GET_SALES_SKU_BY_CODE = "/v1/users/sku/code/use";
    public static final String INTERFACE_GET_SALES_SKU_INFO_BY_CODE = "/v1/users/sku/code/info";
    public static final String INTERFACE_GET_SALES_SEAT = "/v1/users/auto/buy";
    public static final String INTERFACE_GET_SALES_CTR = "/v1/users/ctr";
    //获取课程token
    public static final String INTERFACE_GET_COURSES_TOKEN = "/sylanix/tv/user/v1/auth";


    //登录
    public static final String INTERFACE_LOGIN_HW_BIND_PHONE = "/v2/hw/phone/login";    //华为三方注册
    public static final String INTERFACE_LOGIN_HUAWEI = "/v2/hw/id/login";    //华为三方登录
    public static final String INTERFACE_LOGIN_OPPO = "/v2/oppo/id/login";    //OPPO三方登录
    public static final String INTERFACE_LOGIN_OPPO_BIND_PHONE = "/v2/oppo/phone/login";//OPPO三方注册
    public static final String INTERFACE_LOGIN_XIAOMI = "/v1/user/login/auth/xiao_mi";
    public static final String INTERFACE_USER_WECHAT_QR = "/v1/user/wxqrlogin/sign";

    public static final String INTERFACE_GET_OSS_TOKEN = "/v1/oss/token";

    /**
     * Each of these getters builds the gateway base for the current environment and appends its
     * service prefix. In a release build that is the ProxyHost.of result for HOST_HEADER, an empty
     * prefix and HOST_BODY_MAIN_URL, followed by the prefix, for example HOST_BODY_LIVE_GET_TOKEN
     * here.
     */
    public static String getLiveGetTokenHost() {
        return getUrlHost(HOST_BODY_LIVE_GET_TOKEN);
    }

    public static String getUserUrlHost() {
        return getUrlHost(HOST_BODY_USER_URL);
    }

    public static String getNewUserUrlHost() {
        return getUrlHost(HOST_BODY_NEW_USER_URL);
    }

    public static String getCoursesUrlHost() {
        return getUrlHost(HOST_BODY_COURSES_URL);
    }

    public static String getOrderUrlHost() {
        return getUrlHost(HOST_BODY_ORDER_URL);
    }

    public static String getPayUrlHost() {
        return getUrlHost(HOST_BODY_PAY_URL);
    }

    public static String getAddressUrlHost() {
        return getUrlHost(HOST_BODY_ADDRESS_URL);
    }

    public static String getLoggingHost() {
        return getUrlHost(HOST_BODY_LOGGING_URL);
    }

    public static String getCMSUrlHost() {
        return getUrlHost(HOST_BODY_CMS_URL);
    }

    /**
     * Returns a full endpoint rather than a service base, because INTERFACE_USER_CONFIG is already
     * a complete path.
     */
    public static String getUserConfigUrl() {
        return getUrlHost(INTERFACE_USER_CONFIG);
    }

    public static String getHomeConfigUrl() {
        return getUrlHost(INTERFACE_HOME_CONFIG);
    }

    public static String getLearnServiceName() {
        return getUrlHost(LEARN_SERVICE_NAME);
    }

    /**
     * Shared builder for every gateway address. The scheme, host type and host name are joined
     * first, and only that base goes through ProxyHost.of. The argument is concatenated outside
     * the call, so ProxyHost never sees it. A null argument would be appended as the text null by
     * string concatenation.
     */
    private static String getUrlHost(String host) {
        return ProxyHost.of(HOST_HEADER + getHostType() + HOST_BODY_MAIN_URL) + host;
    }

    /**
     * Maps CUR_ENV to a host prefix: ENV_TEST gives HOST_TYPE_TEST and ENV_DEV gives
     * HOST_TYPE_DEV, while ENV_RELEASE or any other value falls to the default and gives
     * HOST_TYPE_RELEASE. For example, with CUR_ENV set to ENV_TEST the base gets test- in front of
     * the gateway host name.
     */
    private static String getHostType() {
        switch (CUR_ENV) {
            case ENV_TEST:
                return HOST_TYPE_TEST;
            case ENV_DEV:
                return HOST_TYPE_DEV;
            default:
                return HOST_TYPE_RELEASE;
        }
    }

    /**
     * Builds its base the same way as getUrlHost, but with its own literal host name in place of
     * HOST_BODY_MAIN_URL, so the environment prefix still applies. The argument is appended after
     * the ProxyHost.of result.
     */
    public static String getPayResultUrl(String host) {
        return ProxyHost.of(HOST_HEADER + getHostType() + "payserver.app-service.example") + host;
    }

    /**
     * Storage key strings. The value, not the constant name, identifies an entry, so changing a
     * value leaves data saved under the old value unreadable through the new one. Two keys with
     * the same value would share one entry.
     */
    public static final String SP_KEY_ORDER_TYPE = "orderType";
    //sp name
    public static final String SP_KEY_USER_TYPE = "userType";
    public static final String SP_KEY_IS_BIND_WECHAT = "isBindWechat";
    public static final String SP_KEY_IS_BIND_PHONE = "isBindPhone";

    //活动主题
    public static final String SP_KEY_THEME_ID = "themeId";
    public static final String SP_KEY_PARENT_NAME = "parentName";
    public static final String SP_KEY_BIND_WECHAT_NAME = "bindWechat";
    public static final String SP_KEY_USER_FIRST_IN = "isfirst";
    public static final String SP_KEY_SHOW_GUIDE = "guide";

    public static final String SP_KEY_PRIVACY_TERM = "agreePrivacyTerm";
    public static final String SP_KEY_USER_FIRST_INSTALL = "isFirstInstall";

    public static final String USE_WEBVIEW_PLAY_VIDEO = "use_webview_play_video";//区分flutter 不同版本，true 纯webview 播放，false flutter播放
    /**
     * Non-final unlike its neighbours, so it can be reassigned at runtime, which would change the
     * key that every later reader uses.
     */
    public static String DialogMobileDataWarn = "dialog_mobile_data_warn";//移动环境下提示需要消耗流量

    public static final String SP_KEY_TOBY_URL = "u_toby_url";//toby url

    public static final String SP_KEY_ALLOW_NETWORK = "allowNetwork";
    //来源
    public static final String FRAGMENT_KEY_FROM = "from";
    public static final String FRAGMENT_KEY_PAGE = "page";
    //登录
    public static final String FRAGMENT_VALUE_LOGING = "login";
    public static final String FRAGMENT_VALUE_LOGING_NEEDBACK = "needback";
    public static final String FRAGMENT_VALUE_PHONE_VERIFY = "verify";
    //验证手机
    public static final String FRAGMENT_VALUE_PHONE_BIND = "bind";
    //绑定手机
    public static final String FRAGMENT_VALUE_COMMON = "common";
    //通用配置
    public static final String FRAGMENT_VALUE_TERMS = "terms";
    //协议
    public static final String FRAGMENT_VALUE_COMMON_OLD = "common_old";
    /**
     * Evaluates to 1005, a request code distinct from the small result codes defined near it.
     */
    public static final int REQUEST_TO_LOGIN = 1001 + 4;
    public static final int SHOP_LOGIN_RESULT_CODE = 5;
    public static final String FRAGMENT_VALUE_WECHAT_LOGING = "wechatLogin";
    public static final String FRAGMENT_KEY_DATA = "data";
    public static final String FRAGMENT_VALUE_HOME = "home";
    public static final String FRAGMENT_VALUE_HOUR = "hour";
    public static final String FRAGMENT_VALUE_CENTER = "center";
    //个人中心
    public static final String FRAGMENT_VALUE_GENERAL = "pdcourselist";
    //普通课程
    public static final String FRAGMENT_VALUE_CENTER_PURCHASE_MAIN = "purchaseMain";
    //个人中心推荐课程
    public static final String FRAGMENT_VALUE_CENTER_PURCHASE_DETAIL = "purchaseDetail";
    //个人中心推荐课程详情
    public static final String FRAGMENT_VALUE_INFO_BABY = "baby";
    //宝宝信息
    public static final String FRAGMENT_VALUE_INFO_PARENT = "parent";
    //家长信息
    public static final String FRAGMENT_VALUE_EXCHANGE = "exchange";
    //兑换
    public static final String FRAGMENT_VALUE_SETTINGS_HELP = "help";
    public static final String FRAGMENT_VALUE_SETTINGS_ABOUTUS = "aboutUs";
    public static final String FRAGMENT_VALUE_ORDER = "orders";
    public static final String FRAGMENT_VALUE_LESSON = "lesson";
    public static final String FRAGMENT_VALUE_LESSON_HOUR = "lessonHour";
    public static final String FRAGMENT_VALUE_PURCHASE_SUCCESS = "success";
    public static final String FRAGMENT_VALUE_PURCHASE_FAILURE = "failure";
    public static final String FRAGMENT_VALUE_PURCHASE_DONE = "purchase";
    public static final String FRAGMENT_VALUE_ADDRESS_EDIT = "edit";
    public static final String FRAGMENT_VALUE_ADDRESS_LIST = "list";

    public static final String FRAGMENT_VALUE_RESOURCE = "homeRes";

    public final static String USER_PUSH_STATE = "userPushState";

    public static final String SP_KEY_USER_UID = "uid";
    public static final String SP_KEY_USER_TOKEN = "userToken";
    public static final String SP_KEY_PRE_USER_TOKEN = "preToken";
    public static final String SP_KEY_NAME = "name";
    public static final String SP_KEY_BIRTHDAY = "birthday";
    public static final String SP_KEY_GENDER = "gender";
    public static final String SP_KEY_AVATAR = "avatarUrl";
    public static final String SP_KEY_PARENT_AVATAR = "parentAvatar";
    public static final String SP_KEY_USER_PREUID = "preUid";
    public static final String SP_KEY_AGE = "age";
    public static final String SP_KEY_LEVEL = "level";
    public static final String SP_KEY_BIND_PHONE = "bindPhone";
    public static final String SP_KEY_BIND_WECHAT_FLAG = "bindWxFlag";

    public static final String SP_KEY_FLUTTER_STATUS = "flutter_status";
    public static final String SP_KEY_ALARM_TIME = "alarmTime";
    public static final String SP_KEY_EYE_SHIELD_GAP = "eyeShieldTime";
    public static final String SP_KEY_TO_PAGE = "to_page";
    public static final String SP_KEY_MUSIC_ON = "musicOn";
    public static final String SP_KEY_LAST_VERSION_REMIND_TIME = "lastRemindTime";
    public static final String SP_KEY_LAST_LOGAN_UPLOAD_TIME = "lastLoganTime";
    public static final String SP_KEY_APPLICATION_INIT_TAG = "initInApplication";
    public static final String SP_KEY_MOBILE_DATA_WARNING = "mobileData";

    public static final String SP_KEY_AFTER_RISE_PRICE = "AfterRisePrice";

    public static final int USER_INFO_RESULT_CODE = 4;

    public static final String ADDRESS_KEY = "addressInfo";
    public static final String ADDRESS_NAME = "address_name";
    public static final String ADDRESS_AREA = "address_area";
    public static final String ADDRESS_DETAIL = "address_detail";
    public static final String ADDRESS_PHONE = "address_phone";
    /**
     * Result codes 1 to 3 for add, edit and delete, plus USER_INFO_RESULT_CODE at 4, are distinct
     * small ints, so a result handler can tell them apart by value.
     */
    public static final int ADDRESS_ADD_RESULT_CODE = 1;

    public static final int ADDRESS_EDIT_RESULT_CODE = 2;
    public static final int ADDRESS_DELETE_RESULT_CODE = 3;
    public static final int READ_REQUEST_CODE = 5;


    /**
     * Argument key strings. PARAM_KEY_SKU_ID and PARAM_SKUID share the value skuId, and
     * PARAM_KEY_USER_TOKEN shares userToken with SP_KEY_USER_TOKEN, so a value put under either
     * name of a pair is found under the other.
     */
    public static final String PARAM_KEY = "param";
    public static final String PARAM_KEY_HOUR_ID = "hourId";
    public static final String PARAM_KEY_SESSION_SKU = "sessionSku";
    public static final String PARAM_KEY_SESSION_UNIT = "sessionUnit";
    public static final String PARAM_KEY_UNIT_INDEX = "unitIndex";
    public static final String PARAM_KEY_IPS_ID = "ipsId";
    public static final String PARAM_KEY_IPS_COLOR_INDEX = "ipsColorIndex";
    public static final String PARAM_KEY_IPS_LESSON_ID = "ipsLessonId";
    public static final String PARAM_KEY_IPS_TOPICID = "topicId";
    public static final String PARAM_KEY_IPS_POS_IN_UNIT = "pos";
    public static final String PARAM_KEY_WX_INFO = "wechatInfo";
    public static final String PARAM_KEY_WATCH_LESSONID = "watchLessonId";
    public static final String PARAM_KEY_WATCH_INDEX = "watchIndex";
    public static final String PARAM_KEY_WATCH_TYPE = "watchType";
    public static final String PARAM_KEY_USER_ID = "userId";
    public static final String PARAM_KEY_IS_STUDY_REPORT = "isStudyReport";
    public static final String PARAM_KEY_USER_TOKEN = "userToken";
    public static final String PARAM_KEY_SKU_ID = "skuId";
    public static final String PARAM_KEY_SKU_URL = "skuURL";
    public static final String PARAM_KEY_SKU_CATEGORY = "category";
    public static final String PARAM_KEY_READ_ID = "readId";
    public static final String PARAM_KEY_READ_TYPE = "readType";
    public static final String PARAM_KEY_READ_LESSONID = "readLessonId";
    public static final String PARAM_KEY_SALES_FAILURE_TYPE = "failType";
    public static final String PARAM_KEY_SALES_H5 = "salesH5";

    public static final String PARAM_KEY_SKU_LEVEL = "skuLevel";
    public static final String PARAM_KEY_FLUTTER_ROUTE = "routePath";
    public static final String PARAM_KEY_MINI_APPID = "miniAppid";//主要用于h5打点，或者没路径的跳到小程序主页
    public static final String PARAM_KEY_MINI_PATH = "miniPath";
    public static final String PARAM_KEY_MINI_OPEN = "miniOpen";    //小程序跳转：0 调小程序，1 直接回app，默认调小程序
    /**
     * These action strings start with the same text as PACKAGE_NAME but are written out in full,
     * so changing PACKAGE_NAME does not update them. A broadcast reaches only receivers that
     * filter on the identical string.
     */
    public static final String ACTION_WXLOGIN_DONE = "com.garrora.sylanix.WXLOGIN_DONE";
    public static final String ACTION_WXLOGIN_FAILURE = "com.garrora.sylanix.WXLOGIN_FAILURE";
    public static final String ACTION_WXLOGIN_DONE_NEED_INFO = "com.garrora.sylanix.WXLOGIN_DONE_NEED_INFO";
    public static final String ACTION_PAY = "com.garrora.sylanix.PAY_DONE";
    public static final String ACTION_PAY_FAILURE = "com.garrora.sylanix.PAY_FAILURE";

    //微信sp数据
    public static final String SubscribeWxH5Data = "subscribeWxH5Data";

    public static final int LOGIN_CODE_UNKNOWN = 2;

    /**
     * Login type strings, each distinct, so a login result compared against them matches at most
     * one.
     */
    public static final String LOGINTYPE_BIND_ALREADY = "already";
    public static final String LOGINTYPE_OLD = "oldUser";
    public static final String LOGINTYPE_NEW_NEED_INFO = "newUser";
    public static final String LOGINTYPE_CODE_ERROR = "code_error";

    /**
     * User types are the distinct ints 1, 2 and 3, in visitor, normal, premium order; a stored
     * type read back later depends on these numbers staying unchanged.
     */
    public static final int USER_TYPE_VISITOR = 0x01;

    public static final int USER_TYPE_NORMAL = 0x02;
    public static final int USER_TYPE_PREMIUM = 0x03;
    public static final String PARAM_PRODUCTID = "productId";
    public static final String PARAM_SKUID = "skuId";

    public static final String WECHAT_LOGIN_MARK = "wechat_login_mark";
    public static final boolean SDK_SERVER_TEST = false;

    /**
     * CDN selectors 0 and 1 must stay distinct so that a stored choice maps back to a single
     * provider.
     */
    public static final int CDN_ALI = 0;    //阿里CDN
    public static final int CDN_TECENT = 1;    //腾讯CDN
    /**
     * Toby_NetWork_Url, Share_Type and H5OpenPageWelComeUri are non-final statics, so they act as
     * process-wide state that any code can overwrite. Share_Type starts at 0, and
     * H5OpenPageWelComeUri starts as null, so a reader must handle null before use.
     */
    public static String Toby_NetWork_Url = "";
    public static final String PARAM_KEY_SESSION_IPS_ID = "session_ips_id";
    public static final String PARAM_KEY_HAS_TOOLBAR = "hasToolbar";
    public static final String PARAM_KEY_HAS_SHARE_MENU = "hasShareMenu";
    public static final String PARAM_KEY_HAS_DETAIL_MENU = "hasDetailMenu";
    public static final String PARAM_KEY_HW_INFO = "HwInfo";
    public static int Share_Type = 0;
    public static Uri H5OpenPageWelComeUri = null;


    //邀请好友奖励
    public static String USER_INVITECODE = "user_invite_code";

    /**
     * Non-final key strings, like the permission-denied group below; reassigning one at runtime
     * changes the key that later reads and writes use.
     */
    public static String Proxy_IP_Text = "proxy_ip_text";
    public static String Welcome_Picture_url = "welcome_picture_url";

    public static String STORAGE_TIME = "storage_permission_denied";
    public static String LOCATION_TIME = "location_permission_denied";
    public static String PHONE_TIME = "phone_permission_denied";

}
