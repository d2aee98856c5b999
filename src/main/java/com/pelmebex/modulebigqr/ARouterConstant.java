/*
 * Route path strings, one per screen and all in the /base group; the trailing comments say what
 * each screen shows.
 */
package com.pelmebex.modulebigqr;

/**
 * Final class holding only constants.
 */
final public class ARouterConstant {

    public static final String ACTIVITY_COMMON_IPS = "/base/IPSWebActivity";    //地址页面
    public static final String ACTIVITY_COMMON_WATCH = "/base/WatchContentActivity";  //视频页面
    public static final String ACTIVITY_COMMON_READ = "/base/ReadWebActivity";    //外链页面
    public static final String ACTIVITY_COURSES_MAIN = "/base/CoursesMainActivity";  //课程详情 --重置来源后跳转
    public static final String ACTIVITY_FLUTTER = "/base/HourFlutterActivity";   //flutter页面
    public static final String ACTIVITY_WEB_HORIZON = "/base/WebHorizonActivity"; //横向H5
    public static final String ACTIVITY_WEB_VERTICLE = "/base/WebVertiActivity";  //竖向H5
    public static final String ACTIVITY_SCAN = "/base/ScanActivity";      //扫描二维码页面

}
