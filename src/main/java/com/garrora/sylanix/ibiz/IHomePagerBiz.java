/*
 * Declares the home Flutter host's callbacks, with the same names as IFltBiz but without
 * MethodChannel.Result, so routing sends no reply back to the Flutter side.
 */
package com.garrora.sylanix.ibiz;

public interface IHomePagerBiz {
    //Home NativeFlutterViewController 监听对象
    void onPageRouted(int pageId); //已失效
    void routeToNativePage(final int pageId, final String params); //路由到原生功能页
    void routeToNativeWeb(int type, final String url, final String title); //路由到原生连接页
    void goBack(); //关闭flutter
    void errorOccurs(String message);
    String getUserInfo();
    void sensorsAnalyticsTrack(String eventName, String properties);
    void updateAccountInfo(int type, String content);
    String getUserProfile();
    String getLocation();
    void tokenIllegal();
    void showLoginView();
}
