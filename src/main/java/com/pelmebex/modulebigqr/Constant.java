/*
 * String keys and values for data passed between screens. FRAGMENT_KEY_* name the entries that
 * record where an H5 page was opened from, which page it is and its data. FRAGMENT_VALUE_* are the
 * values those entries take, and the PARAM_* constants name individual parameters.
 */
package com.pelmebex.modulebigqr;

public class Constant {

    /**
     * These three key names are read together: source, target page and payload.
     */
    public static final String FRAGMENT_KEY_FROM = "from";    //H5界面来源
    public static final String FRAGMENT_KEY_PAGE = "page";    //H5界面
    public static final String FRAGMENT_KEY_DATA = "data";    //数据

    /**
     * Each value is a distinct string, so a single equality check identifies the source or page.
     */
    public static final String FRAGMENT_VALUE_HOUR = "hour";
    public static final String FRAGMENT_VALUE_COMMON = "common";//common拉起外链
    public static final String FRAGMENT_VALUE_COMMON_OLD = "common_old";//common拉起旧智能链接
    public static final String FRAGMENT_VALUE_GENERAL = "pdcourselist";  //小方
    public static final String FRAGMENT_VALUE_LESSON = "lesson";  //sku
    public static final String FRAGMENT_VALUE_HOME = "home";
    public static final String FRAGMENT_VALUE_CENTER = "center";
    public static final String FRAGMENT_VALUE_RESOURCE = "homeRes"; //识字方式
    public static final String FRAGMENT_VALUE_LESSON_HOUR = "lessonHour";
    public static final String FRAGMENT_VALUE_LOGING_NEEDBACK = "needback";//登录后退回H5

    /**
     * Generic parameter key; the more specific keys below name individual fields.
     */
    public static final String PARAM_KEY = "param";
    public static final String PARAM_KEY_FLUTTER_ROUTE = "routePath"; //flutter路径
    public static final String PARAM_KEY_HOUR_ID = "hourId";
    public static final String PARAM_KEY_READ_TYPE = "readType";
    public static final String PARAM_KEY_READ_ID = "readId";
    public static final String PARAM_KEY_READ_LESSONID = "readLessonId";
    public static final String PARAM_KEY_WATCH_INDEX = "watchIndex";
    public static final String PARAM_KEY_WATCH_LESSONID = "watchLessonId";
    public static final String PARAM_KEY_IPS_ID = "ipsId";
    public static final String PARAM_KEY_IPS_LESSON_ID = "ipsLessonId";
    public static final String PARAM_KEY_IPS_COLOR_INDEX = "ipsColorIndex";
    /**
     * The key string is just "pos", unlike the constant's name, so look it up through the constant
     * rather than by a guessed string.
     */
    public static final String PARAM_KEY_IPS_POS_IN_UNIT = "pos";
    public static final String PARAM_KEY_IPS_TOPICID = "topicId";
    public static final String PARAM_KEY_IS_STUDY_REPORT = "isStudyReport";  //是否是学习报告
    public static final String PARAM_KEY_WX_INFO = "wechatInfo";//微信信息
    public static final String PARAM_KEY_WATCH_TYPE = "watchType";
    public static final String PARAM_KEY_SESSION_SKU = "sessionSku";
    public static final String PARAM_KEY_SESSION_UNIT = "sessionUnit";
    public static final String PARAM_KEY_SALES_H5 = "salesH5";
    public static final String PARAM_KEY_SALES_FAILURE_TYPE = "failType";
    public static final String PARAM_KEY_SKU_URL = "skuURL"; //小程序部分课程的首页url路径，如H5页面需要把首页作为退出按钮的跳转页必须传该参数
    /**
     * Same string as PARAM_SKUID below, so either constant reads and writes the same entry.
     */
    public static final String PARAM_KEY_SKU_ID = "skuId"; //skuid参数
    public static final String PARAM_KEY_SKU_LEVEL = "skuLevel";
    /**
     * Stored under the plain "category" key, with no sku prefix in the string.
     */
    public static final String PARAM_KEY_SKU_CATEGORY = "category";

    /**
     * Three keys carrying an open flag, a path and an app id, passed together.
     */
    public static final String PARAM_KEY_MINI_OPEN = "miniOpen";
    public static final String PARAM_KEY_MINI_PATH = "miniPath";
    public static final String PARAM_KEY_MINI_APPID = "miniAppid";

    /**
     * Keys for flags that turn the toolbar, share menu and detail menu on or off.
     */
    public static final String PARAM_KEY_HAS_TOOLBAR = "hasToolbar";
    public static final String PARAM_KEY_HAS_SHARE_MENU = "hasShareMenu";
    public static final String PARAM_KEY_HAS_DETAIL_MENU = "hasDetailMenu";
    public static final String PARAM_KEY_UNIT_INDEX = "unitIndex";
    /**
     * Key string "productId"; it differs from every sku key above.
     */
    public static final String PARAM_PRODUCTID = "productId";

    /**
     * User identity keys; PARAM_SKUID repeats the "skuId" string already used by PARAM_KEY_SKU_ID.
     */
    public static final String PARAM_KEY_USER_ID = "userId";
    public static final String PARAM_SKUID = "skuId";
    public static final String PARAM_KEY_USER_TOKEN = "userToken";


}
