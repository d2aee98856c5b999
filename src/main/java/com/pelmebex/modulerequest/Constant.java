/*
 * Central configuration for the request module: feature switches, relative endpoint paths, and
 * per-environment hosts and page URLs. The environment code is copied from ModuleRequest.mEnv into
 * CUR_ENV once, when this class is initialised, and every derived flag and getter switches on that
 * copy. Service hosts are assembled by getUrlHost from a scheme, an environment prefix and the
 * gateway host, then joined with a service path. Callers append an INTERFACE_ path to that result.
 * Any code other than 1, 2 or 3, including the default 0, falls back to release values in every
 * getter.
 */
package com.pelmebex.modulerequest;

import android.Manifest;

/**
 * 定义常量
 */
public class Constant {
    /**
     * sdk配置
     */
    public static final boolean SDK_SERVER_TEST = false;
    public static final boolean isPublicVersion = true;
    /**
     * Environment codes compared against CUR_ENV. They match the 1/2/3 values passed as env to
     * ModuleRequest.initHeaderParam.
     */
    static final int ENV_DEV = 1;//daily
    static final int ENV_TEST = 2;//test
    static final int ENV_RELEASE = 3;//prod
    /**
     * Static final, so the value is read once, when Constant is first initialised.
     * ModuleRequest.initHeaderParam must set mEnv before any code reads a non-constant member of
     * this class. Otherwise CUR_ENV stays 0 and every getter returns release values.
     */
    public static final int CUR_ENV = ModuleRequest.mEnv;
    /**
     * Derived once from CUR_ENV. Dev also counts as a test version, so code 1 makes both
     * isTestVersion and isDevVersion true. Code 0 makes all three flags false.
     */
    public static final boolean isTestVersion = (CUR_ENV == ENV_TEST || CUR_ENV == ENV_DEV);//是否是测试版本
    public static final boolean isDevVersion = CUR_ENV == ENV_DEV;
    public static final boolean isReleaseVersion = CUR_ENV == ENV_RELEASE;
    /**
     * These switches are compile-time constants, so Java inlines them into the classes that read
     * them. Changing one means recompiling those classes, not just this one.
     */
    public static final boolean isDebug = true;
    public static final boolean isDebugRouter = false; //是否使用测试路由
    public static final boolean enableSA = true; //是否打开神策点位
    public static final boolean enableSADebug = true; //SA是否允许debug模式
    public static final boolean enableLogLogan = true; //是否启动日志收集
    public static final boolean enableDailyLogan = false; //是否启动daily，Logan上传能力
    public static final boolean enableTestDebug = true; //Logan测试版本是否允许调试模式
    public static final boolean enableUmengDebug = false; //是否允许友盟方便调试
    /**
     * The same package prefix namespaces the action strings below.
     */
    public static final String PACKAGE_NAME = "com.garrora.sylanix"; //打包APP的包名
    public static final String versionName = "4.0.2"; //版本号
    /**
     * Not final, unlike the other identifiers here, so it can be reassigned at runtime.
     */
    public static String Bugly_Id = "YOUR_BUGLY_APP_ID"; //Bugly模块
    public static final long ORG_ID = 10000;  //org_id
    //以下是打点日志服务

    public static final String SA_SERVER_URL = "http://sensorsdata.analytics.example:8106/sa?project=SylaNix_prd"; //正式服神策上报地址

    public static final String SA_TEST_SERVER_URL = "http://sensorsdata.analytics.example:8106/sa?project=default";//测试服神策上报地址

  /*
       接口配置
    */
    public static final String HOST_TYPE_DEV = "daily-";
    /**
     * Prefixes placed before the gateway host. Release uses the empty prefix, so its host is the
     * bare gateway name.
     */
    public static final String HOST_TYPE_RELEASE = "";
    public static final String HOST_TYPE_TEST = "test-";

    public static final String HOST_BODY_MAIN_URL = "gate.learnapp.example";
    /**
     * Service path segments appended after the host. User and address share the same segment, so
     * getUserUrlHost and getAddressUrlHost return identical strings.
     */
    public static final String HOST_BODY_USER_URL = "/us";
    public static final String HOST_BODY_COURSES_URL = "/lmsvr_c";
    public static final String HOST_BODY_ORDER_URL = "/ods";
    public static final String HOST_BODY_PAY_URL = "/payserver";
    public static final String HOST_BODY_ADDRESS_URL = "/us";
    public static final String HOST_BODY_LOGGING_URL = "/logging";
    public static final String HOST_BODY_CMS_URL = "/cms";
    public static final String HOST_BODY_LIVE_GET_TOKEN = "/tms";

    /**
     * Scheme placed first by getUrlHost. Every service host is therefore HTTPS.
     */
    public static final String HOST_HEADER = "https://";
    /**
     * Bucket names chosen by getBucket. Dev and test both map to the test bucket.
     */
    public static final String bucket_release = "online-image-me";  //oss存图路径online前缀
    public static final String bucket_test = "test-image-me";  //oss存图路径test前缀

    /**
     * Live-token service host, built the same way as the other service hosts.
     */
    public static String getLiveGetTokenHost(){
        return getUrlHost(HOST_BODY_LIVE_GET_TOKEN);
    }
    /**
     * Maps CUR_ENV to its host prefix. Any code other than 1, 2 or 3 yields the empty prefix,
     * which is the release host.
     */
    private static String getHostType() {
        switch (CUR_ENV){
            case ENV_RELEASE:
                return HOST_TYPE_RELEASE;
            case ENV_TEST:
                return HOST_TYPE_TEST;
            case ENV_DEV:
                return HOST_TYPE_DEV;
                default:
                    return "";
        }
    }

    /**
     * The debug and test voice base URLs are identical strings, and each ends with a slash.
     */
    public static final String VOICE_OSS_RELEASE = "https://online-voice-me.oss-cn-shenzhen.aliyuncs.com/";
    public static final String VOICE_OSS_DEBUG = "https://test-voice-me.oss-cn-shenzhen.aliyuncs.com/";
    public static final String VOICE_OSS_TEST = "https://test-voice-me.oss-cn-shenzhen.aliyuncs.com/";

    /**
     * 权限
     */
    public static final String[] PERMISSIONS_VIDEO = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA};


    /**
     * 语音OSS地址
     */
    public static String getVoiceOssPath() {
        // Dev shares the test voice base. Unknown codes get the release one.
        switch (CUR_ENV){
            case ENV_RELEASE:
                return VOICE_OSS_RELEASE;
            case ENV_TEST:
                return VOICE_OSS_TEST;
            case ENV_DEV:
                return VOICE_OSS_TEST;
            default:
                return VOICE_OSS_RELEASE;
        }
    }

    /**
     * 获取USER相关地址
     */
    public static String getUserUrlHost() {
        // Each call rebuilds the host string. Because CUR_ENV is final, the result stays the same
        // for the life of the process.
        return getUrlHost(HOST_BODY_USER_URL);
    }

    /**
     * 获取课程相关地址
     */
    public static String getCoursesUrlHost() {
        return getUrlHost(HOST_BODY_COURSES_URL);
    }

    /**
     * 获取订单相关地址
     */
    public static String getOrderUrlHost() {
        return getUrlHost(HOST_BODY_ORDER_URL);
    }

    /**
     * 获取支付相关地址
     */
    public static String getPayUrlHost() {
        return getUrlHost(HOST_BODY_PAY_URL);
    }

    /**
     * 获取地址相关地址
     */
    public static String getAddressUrlHost() {
        // Returns the same string as getUserUrlHost, because both use the same path segment.
        return getUrlHost(HOST_BODY_ADDRESS_URL);
    }

    /**
     * 获取logging地址
     */
    public static String getLoggingHost() {
        return getUrlHost(HOST_BODY_LOGGING_URL);
    }

    /**
     * 获取CMS地址
     */
    public static String getCMSUrlHost() {
        return getUrlHost(HOST_BODY_CMS_URL);
    }

    /**
     * 获取地址的URL主体
     */
    private static String getUrlHost(String urlBody) {
        // Worked example: with CUR_ENV 2, the base is the scheme, then "test-", then the gateway
        // host. That base goes through ProxyHost.of, and for the courses host "/lmsvr_c" is
        // appended afterwards. Only the base host, not the service path, passes through
        // ProxyHost.of.
        return com.garrora.sylanix.utils.ProxyHost.of(HOST_HEADER + getHostType() + HOST_BODY_MAIN_URL) + urlBody;
    }

    /**
     * OSS 存储bucket
     */
    public static String getBucket() {
        // Dev and test fall through to the test bucket. Release and unknown codes use the release
        // bucket.
        switch (CUR_ENV){
            case ENV_RELEASE:
                return bucket_release;
            case ENV_DEV:
            case ENV_TEST:
                return bucket_test;
            default:
                return bucket_release;
        }
    }


    /**
     * Action strings are namespaced with the application package prefix.
     */
    public static final String ACTION_WXLOGIN_DONE_NEED_INFO = "com.garrora.sylanix.WXLOGIN_DONE_NEED_INFO";

    /**
     * Each IPS topic URL ends with an empty ips_id parameter, so an id must be appended to make a
     * complete page address. getIpsTopicUrl picks among these URLs.
     */
    public static final String IPS_TOPIC_URL_DEV = "https://courses.learnapp.example/ips_dev/index.html?ips_id=";
    public static final String IPS_TOPIC_URL_RELEASE = "https://courses.learnapp.example/ips_pro/index.html?ips_id=";
    public static final String IPS_TOPIC_URL_TEST = "https://courses.learnapp.example/ips_test/index.html?ips_id=";

    public static final String ACTION_WXLOGIN_DONE = "com.garrora.sylanix.WXLOGIN_DONE";
    public static final String ACTION_WXLOGIN_FAILURE = "com.garrora.sylanix.WXLOGIN_FAILURE";

    /**
     * 微信appid信息
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 支付
     */
    public static final String ACTION_PAY = "com.garrora.sylanix.PAY_DONE";
    public static final String ACTION_PAY_FAILURE = "com.garrora.sylanix.PAY_FAILURE";
    public static final int CLICK_TIME_INTERVAL = 2000;

    /**
     * 获取用户相关接口
     * 1.登陆/登出
     * 2.个人信息，更新，修改
     * 3.发送验证码，校验
     * 4.强推消息
     * 5.微信登陆
     */
    public static final String INTERFACE_LOGIN_PHONE = "/v1/user/login"; //手机号登陆
    /**
     * Endpoint paths are relative and are concatenated after a service host from the getters
     * above. ScanBiz, for example, joins the courses host with INTERFACE_GET_SCAN_ROUTE.
     */
    public static final String INTERFACE_GET_VCODE = "/v1/user/phone/code"; //发送验证码
    public static final String INTERFACE_POST_USER_LOGOUT = "/v1/user/logout"; //登出
    public static final String INTERFACE_GET_USER_MODIFY = "/v1/users/info"; //个人信息修改
    public static final String INTERFACE_GET_PUSH_MESSAGE = "/v2/users/message/push";
    public static final String INTERFACE_LOGIN_WECHAT = "/v1/user/wxlogin"; //微信登陆
    public static final String INTERFACE_USER_WECHAT_QR = "/v1/user/wxqrlogin/sign"; //微信二维码信息获取
    public static final String INTERFACE_BIND_WECHAT = "/v1/wx/bind"; //绑定微信到已有账号
    public static final String INTERFACE_UNBIND_WECHAT = "/v1/wx/unbind"; //解绑微信到已有账号
    public static final String INTERFACE_GET_CENTER_INFO = "/v2/users/sku/level/info"; //个人中心

    /**
     * 获取课程表相关接口
     */
    public static final String INTERFACE_GET_LESSONS_HOME = "/sylanix/app/v5/index"; //课程表首页
    public static final String INTERFACE_GET_SCAN_ROUTE = "/sylanix/app/v5/scan/route"; //扫码跳转
    public static final String INTERFACE_GET_LESSONS = "/v1/app/lessons"; //我的课程表
    public static final String INTERFACE_GET_LESSONS_COURSES = "/v2/app/lessons";
    public static final String INTERFACE_GET_COURSES_TOKEN = "/sylanix/tv/user/v1/auth"; //获取直播带的token
    public static final String INTERFACE_GET_COURSES_MAIN = "/sylanix/app/v5/mycourse"; //课程首页
    public static final String INTERFACE_GET_COURSES_UNIT = "/v4/app/unit/page"; //独立课程单元详情页
    public static final String INTERFACE_GET_UNIT_SESSION = "/v3/app/unit/lessons"; //某个单元的课节列表
    public static final String INTERFACE_GET_UNIT_LESSON = "/sylanix/app/v4/sku/sessions";
    public static final String INTERFACE_GET_LESSON_HOURS = "/v4/sylanix/app/new/classhours";
    public static final String INTERFACE_GET_HOUR_SESSION = "/v4/sylanix/app/classhour/sessions"; //获取单次的课时下的课节信息
    public static final String INTERFACE_GET_SINGLE_HOUR_SESSION = "/v4/sylanix/app/classhour/session"; //获取单个单次的课时下的课节信息
    public static final String INTERFACE_GET_HOUR_LEVEL = "/v4/sylanix/app/new/stage/options"; //获取单次的各个定级试课的信息
    public static final String INTERFACE_GET_ORDER_ADD = "/v2/order/add"; //创建一个订单
    public static final String INTERFACE_GET_ORDER_ADD_V3 = "/v3/order/add"; //创建一个订单
    public static final String INTERFACE_GET_ORDER_PAY = "/v1/order/pay"; //创建一个支付信息
    public static final String INTERFACE_GET_ORDER_PAY_V4 = "/v4/client/api/order/wxpay"; //创建一个支付信息
    public static final String INTERFACE_GET_QUERY_ORDER = "/v3/order/info"; //查询订单状态
    public static final String INTERFACE_GET_ORDER_QRCODE = "/v1/resource/teacher";
    public static final String INTERFACE_GET_ORDER_LIST = "/v2/order/list";
    public static final String INTERFACE_GET_PAY_COIN = "/v3/classhour/buy";
    public static final String INTERFACE_POST_COIN_ORDER = "/v3/coins/order/add"; //派币生成订单
    public static final String INTERFACE_POST_IPS_LAST_POS = "/v1/ips/user/pos"; //提交将IPS课程的当前点位
    public static final String INTERFACE_POST_IPS_BADGE = "/v1/ips/user/badge"; //提交课程的勋章
    public static final String INTERFACE_POST_IPS_STARS = "/v1/ips/user/question/score"; //提交当前点位的星星
    /**
     * The add-address and modify-address constants hold the same path string. What tells them
     * apart is the request the caller sends, not the path.
     */
    public static final String INTERFACE_POSR_ADD_ADDRESS = "/v1/users/addr"; //添加地址
    public static final String INTERFACE_POSR_MODIFY_ADDRESS = "/v1/users/addr"; //修改地址
    public static final String INTERFACE_GET_CAROUSEL = "/v4/sylanix/free/firstscreen/carousel";
    //定级试课部分
    public static final String INTERFACE_GET_SKU = "/v4/app/sku/mall";
    public static final String INTERFACE_GET_HOUR_SALES_CONFIG = "/v4/sylanix/app/activity/2018/springfestival/config";
    //跟读部分
    public static final String INTERFACE_GET_READ = "/v4/app/read/list";
    public static final String INTERFACE_GET_READ_ALL = "/v4/app/read/all/books"; //获取跟读的所有书的信息
    public static final String INTERFACE_GET_READ_LESSON = "/v4/app/read/session"; //获取跟读的某一课的信息
    public static final String INTERFACE_GET_READ_MENU = "/v4/app/read/type"; //获取跟读的分类
    public static final String INTERFACE_POST_READ_SCORE = "/v1/read/user/info"; //上传跟读分数
    //ips课程
    public static final String INTERFACE_GET_IPS = "/v3/app/ips/lessons";
    public static final String INTERFACE_GET_IPS_DETAIL = "/v3/app/ips"; //获取一个ips的详情
    public static final String INTERFACE_GET_IPS_DETAIL_LESSON = "/v4/app/ips/session";
    public static final String INTERFACE_GET_IPS_UNIT = "/v3/app/ips/units";

    //看动画部分
    public static final String INTERFACE_GET_WATCH = "/v3/app/watch/videos"; //获取动画片所有的集
    public static final String INTERFACE_GET_WATCH_MENU = "/v4/app/watch/options"; //获取动画tab页
    public static final String INTERFACE_GET_WATCH_LESSON = "/v4/app/watch/session"; //获取一集的视频集合
    //获取硬件配置接口
    public static final String INTERFACE_GET_CONFIG = "/sylanix/url/v1/implant/"; //获取硬件配置接口
    public static final String INTERFACE_GET_THEME = "/sylanix/url/v1/festival/"; //获取主题配置
    //客户直接提交数据的接口
    public static final String INTERFACE_POST_VISITOR_REGISTER = "/v1/visitor/info"; //客户信息登记
    public static final String INTERFACE_GET_OSS_TOKEN = "/v1/oss/token"; //获取oss上传token
    public static final String INTERFACE_POST_LOCATION_INFO = "/v2/user/geo"; //上传位置信息
    //独立课程
    public static final String INTERFACE_DELETE_CANCEL_RESERVE = "/v4/sylanix/app/ai1v2"; //对ai1v2课程删除
    //更新用户手机信息接口
    public static final String INTERFACE_GET_PHONE_INFO = "/v1/user/phone"; //获取手机号码
    /**
     * Same string as INTERFACE_GET_PHONE_INFO, so the two constants are interchangeable as paths.
     */
    public static final String INTERFACE_BIND_NEW_PHONE = "/v1/user/phone"; //绑定新手机号
    public static final String INTERFACE_POST_UPGRADE_INFO = "/v1/upgrade";
    //推荐的姓名
    public static final String INTERFACE_GET_RECOMMEND_NAMES = "/v1/user/names";
    public static final String INTERFACE_GET_RECOMMEND_NAMES_LIST = "/v2/users/names";
    public static final String INTERFACE_GET_SALES_SEAT = "/v1/users/auto/buy";
    public static final String INTERFACE_GET_SALES_SKU_INFO_BY_CODE = "/v1/users/sku/code/info";
    public static final String INTERFACE_GET_SALES_SKU_BY_CODE = "/v1/users/sku/code/use";
    //用户信息
    public static final String INTERFACE_GET_LOGIN_VERIFY_NUMBER ="/v1/user/verify/code";

    /**
     * 日志相关接口
     */
    public static final String INTERFACE_POST_SESSION_STATUS = "/v2/user/finish";
    public static final String INTERFACE_POST_SESSION_INFO = "/v2/user/learn"; //上课过程日志
    public static final String INTERFACE_POST_LOGGING_INFO = "/magicenglish/logging";
    /**
     * 动效部分
     */
    public static final String INTERFACE_GET_SALES_CTR = "/v1/users/ctr";
    public static final String INTERFACE_GET_COIN_BALANCE = "/v3/coins/list";

    /**
     * The dev reader page uses plain HTTP and already carries a query parameter, unlike the test
     * and release pages.
     */
    public static final String READ_URL_DEV = "http://172.16.20.140:3001/index.html?id=18";
    public static final String READ_URL_TEST = "https://coureses.oss-cn-hangzhou.aliyuncs.com/readplayer/test/index.html";
    public static final String READ_URL_RELEASE = "https://courses.learnapp.example/readplayer/product/index.html";

    /**
     * The dev and test mall pages are the same URL.
     */
    public static final String MALL_URL_DEV = "https://test-us.learnapp.example/h5/app-shop/recommend-course.html";
    public static final String MALL_URL_TEST = "https://test-us.learnapp.example/h5/app-shop/recommend-course.html";
    public static final String MALL_URL_RELEASE = "https://us.learnapp.example/h5/app-shop/recommend-course.html";

    /**
     * Permission request code 0. Any other request code handled alongside it must differ so the
     * results can be told apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;

    /**
     * 创建带有课节id的课程主页路径
     */
    public static String getIpsTopicUrl() {
        // Unlike getVoiceOssPath, dev has its own page here. Codes outside 1–3 get the release
        // page.
        switch (CUR_ENV){
            case ENV_RELEASE:
                return IPS_TOPIC_URL_RELEASE;
            case ENV_TEST:
                return IPS_TOPIC_URL_TEST;
            case ENV_DEV:
                return IPS_TOPIC_URL_DEV;
            default:
                return IPS_TOPIC_URL_RELEASE;
        }
    }

    /**
     * Dev returns the plain-HTTP reader page. Unknown codes fall back to the release page, as in
     * the other getters.
     */
    public static String getReadUrl(){
        switch (CUR_ENV){
            case ENV_RELEASE:
                return READ_URL_RELEASE;
            case ENV_TEST:
                return READ_URL_TEST;
            case ENV_DEV:
                return READ_URL_DEV;
            default:
                return READ_URL_RELEASE;
        }
    }

    /**
     * Dev and test return equal strings, so only release and unknown codes produce the release
     * mall page.
     */
    public static String getMallUrl() {
        switch (CUR_ENV){
            case ENV_RELEASE:
                return MALL_URL_RELEASE;
            case ENV_TEST:
                return MALL_URL_TEST;
            case ENV_DEV:
                return MALL_URL_DEV;
            default:
                return MALL_URL_RELEASE;
        }
    }
}
