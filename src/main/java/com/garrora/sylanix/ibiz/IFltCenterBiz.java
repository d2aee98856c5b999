/*
 * Declares the settings actions a Flutter page calls: push, CDN, cache, eye-shield, privacy pages,
 * logout and account binding. Getters that take a MethodChannel.Result answer through it rather
 * than by returning a value.
 */
package com.garrora.sylanix.ibiz;

import io.flutter.plugin.common.MethodChannel;

public interface IFltCenterBiz {
    //NativeFlutterViewController 监听对象
    void updatePushState(boolean isOpen);
    void switchCdn(int type);
    int getCdnType();
    void clearAppCache(MethodChannel.Result result);
    void getAppCache(MethodChannel.Result result);
    void openPrivacy();
    void openAgree();
    void logout();
    void routeToOnlineService(String url, int type);
    void eyeShieldSetting(MethodChannel.Result result);
    void writeOffAccount(String reason, int type);
    void updateParentModelInfo();

    void getPushState(MethodChannel.Result result);

    void getEyeShieldTime(MethodChannel.Result result);

    /**
     * isBinded is passed in together with a Result, so the outcome is reported back through that
     * Result.
     */
    void bindWechat(boolean isBinded, MethodChannel.Result result);

    void callBabyInfoPage();

    void callParentInfoPage();

    void callSettingsPage(String page);

    void checkPermissionForQr();
}
