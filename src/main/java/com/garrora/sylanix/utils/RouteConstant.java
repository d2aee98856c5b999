/*
 * Holds ARouter path strings for the app's screens, plus a few helpers that each build a Bundle of
 * extras and navigate to one of those paths. Every helper creates a fresh Bundle, puts its keys
 * and calls navigation() with no Context, so ARouter decides how to start the target. The extra
 * keys "salesH5", "hasToolbar", "goodId" and "from" are the names the target screens have to read.
 */
package com.garrora.sylanix.utils;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @Description : ARouter 路由跳转
 */

public final class RouteConstant {

    public static final String ACTIVITY_PROFILE = "/base/ProfileActivity";

    //ips
    public static final String ACTIVITY_COMMON_IPS = "/base/IPSWebActivity";

    //垂直
    public static final String ACTIVITY_WEB_VERTICLE = "/base/WebVertiActivity";

    //水平
    public static final String ACTIVITY_WEB_HORIZON = "/base/WebHorizonActivity";

    //客服
    public static final String ACTIVITY_WEB_CUSTOMER = "/base/WebCustomerActivity";

    //登录
    public static final String ACTIVITY_COMMON_LOGIN = "/base/LoginActivity";

    public static final String ACTIVITY_FLUTTER = "/base/HourFlutterActivity";

    //课程主页
    public static final String ACTIVITY_COURSES_MAIN = "/base/CoursesMainActivity";

    //购买记录
    public static final String ACTIVITY_COMMON_OLD_ORDER = "/base/PurchaseDetailActivity";
    public static final String ACTIVITY_COMMON_READ = "/base/ReadWebActivity";
    public static final String ACTIVITY_COMMON_READ_LIST = "/base/ReadContentActivity";
    public static final String ACTIVITY_COMMON_WATCH = "/base/WatchContentActivity";

    /**
     * Passes the URL under "salesH5" and always sets "hasToolbar" to true; callCustomerWeb sends
     * the same extras and differs only in the route.
     */
    public static void callVerticleWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", url);
        bundle.putBoolean("hasToolbar", true);
        ARouter.getInstance().build(ACTIVITY_WEB_VERTICLE)
                .with(bundle)
                .navigation();
    }

    public static void callCustomerWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", url);
        bundle.putBoolean("hasToolbar", true);
        ARouter.getInstance().build(ACTIVITY_WEB_CUSTOMER)
                .with(bundle)
                .navigation();
    }

    /**
     * goodId travels as an int extra, so the receiving screen has to read it with an int getter to
     * see the value.
     */
    public static void flutterRouteTo(int goodId) {
        Bundle bundle = new Bundle();
        bundle.putInt("goodId", goodId);
        ARouter.getInstance().build(ACTIVITY_FLUTTER)
                .with(bundle)
                .navigation();
    }

    /**
     * Opens the ACTIVITY_COMMON_READ_LIST route with the caller's origin tag under "from";
     * callCommonWatch does the same for the watch route.
     */
    public static void callCommonRead(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        ARouter.getInstance().build(ACTIVITY_COMMON_READ_LIST)
                .with(bundle)
                .navigation();
    }

    public static void callCommonWatch(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        ARouter.getInstance().build(ACTIVITY_COMMON_WATCH)
                .with(bundle)
                .navigation();
    }
}
