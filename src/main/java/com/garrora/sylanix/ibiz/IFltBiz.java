/*
 * Declares the native operations a Flutter screen calls into: routing to native or web pages,
 * going back, supplying user, profile and location strings, sharing, analytics, and opening
 * course, class, report and payment pages. Methods that take a MethodChannel.Result reply through
 * it with success, error or notImplemented, so the answer can come after asynchronous native work.
 * The String, int and boolean getters answer at once. The toFlt methods take no Result, so nothing
 * comes back through them.
 */
package com.garrora.sylanix.ibiz;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public interface IFltBiz {
    //NativeFlutterViewController 监听对象
    void onPageRouted(int pageId);
    /**
     * The Result must be answered exactly once. A second reply throws, and no reply leaves the
     * Dart call waiting.
     */
    void routeToNativePage(final int pageId, final String params, MethodChannel.Result result);
    void routeToNativeWeb(int type, final String url, final String title, final MethodChannel.Result result);
    void goBack();
    String getPageRoute();
    String getPageTitle();
    void errorOccurs(String error);
    void shareToWechat(String type, String title, String desc, String url, int scene);
    void onHourItemClick(String id);
    String getUserInfo();
    void callReadDetail(String courseId, String unitId);
    void callIPSDetail(String courseId, String unitId, String borrowType, int scene);
    void callWatchDetail(String courseId, String unitId, int scene);
    void callAIClass(String unitId, int scene);
    void callVodClass(String unitId);
    void callDiscoveryPage(String bizCode);
    void callAIClassReservation(String sessionId, String reservationId);
    void callHourLevelPage(int hourId, String hourTitle, String hourLevel);
    void startSecondVIPPageActivity(int pageIndex, String thirdData);
    void showSummaryPage(String url);
    void showTobyView(int type);
    void callRechargePage(String url);
    void callLoginDialog();
    void pushFlutterPage(String url, String params, MethodChannel.Result result);
    void callStudyReport(String scene);
    /**
     * The course list for the given channel comes back through the Result, not through a return
     * value.
     */
    void getOldCourselist(String channel, MethodChannel.Result result);
    void updateAccountInfo(int type, String content);
    void openCourseListArgs(Map<String, String> map);
    int getRequiredLevel();
    void tokenIllegal();
    void toFltGetPageId();
    void toFltUpdateLevel(int levelFix);
    void toFltUpdateSession(int sessionId);
    void toFltToSessionPage(int sessionId);
    void toFltUpdateHourList();
    void toFltUpdateMyCourseList();
    void toFltUpdateMyDiscoverList();
    void toFltOnUserUpdate();
    void toFltGoBack();
    //ABC 调用 Web op = 1 作文纠错 0 语音识别
    void callNavPlayWebAudio(String url, int op , String urlAnswer);
    String getUserProfile();
    String getLocation();
    boolean hasScreenMirror();
    void showLoginView();

    void sensorsAnalyticsTrack(String eventName, String properties);
}
