/*
 * Connects Flutter method-channel calls to native Android behaviour. Each handler is registered by
 * name on the shared FltBridgeInstance singleton, and each one forwards to an IFltBiz or
 * IFltCenterBiz implementation. The owner builds the proxy with a biz object, an optional center
 * biz and an Activity, then calls initFltFunction and, when center features are wanted,
 * initFltCenterFunction. Handlers read named arguments from the MethodCall, log them and delegate.
 * Some reply at once through result, and others pass result on so the biz can reply later. detach
 * clears the bridge's methods and drops every held reference, and the only other shared state is
 * the share thumbnail that a Glide callback fills in asynchronously.
 */
package com.garrora.sylanix.flutter;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrora.sylanix.ibiz.IFltBiz;
import com.garrora.sylanix.ibiz.IFltCenterBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.FltBridgeInstance;
import com.garrora.sylanix.utils.MLogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 接受Flutter的调用
 */
public class FlutterProxy {
    /**
     * Unlike the instance constants below, this name is static. It is registered like the others,
     * so Flutter must send exactly this string to reach the audio handler.
     */
    private static final String METHOD_CALL_VIDEO_FLUTTER = "callNavPlayWebAudio"; // 播放音频

    /**
     * Each constant is the exact method name the Flutter side sends. Handlers are registered under
     * these strings, so renaming one here without changing the Dart caller leaves that call with
     * no handler.
     */
    final String METHOD_CALL_USERINFO = "getUserInfo"; // 获取userinfo
    final String METHOD_CALL_USERPROFILE = "getUserProfile"; // 获取userProfile
    final String METHOD_CALL_AICLASS = "callAIClass"; // 打开AI课程
    final String METHOD_CALL_VODCLASS = "callVodClass"; //打开VOD课程
    final String METHOD_CALL_IPSDETAIL = "callIPSDetail"; // 进入原地响应页面
    final String METHOD_CALL_READDETAIL = "callReadDetail"; // 进入跟读详情页面
    final String METHOD_CALL_WATCHDETAIL = "callWatchDetail"; // 观看详情
    final String METHOD_CALL_HOURLEVEL = "callHourLevelPage"; // 课时档次页面
    final String METHOD_CALL_AIRESERVATION = "callAIClassReservation"; // 预约页面
    final String METHOD_CALL_RECHARGE = "callRechargePage";     // 进入充值页面
    final String METHOD_CALL_LOGIN = "callLoginDialog"; // Flutter页面触发登录

    final String METHOD_CALL_SHARE = "shareToWechat";    // 分享页面
    final String METHOD_CALL_SCREEN_MIRROR = "hasScreenMirror"; // 投屏

    final String METHOD_CALL_GOBACK = "goBack"; // 关闭flutter

    final String METHOD_CALL_STUDYREPORT = "callStudyReport"; // 学习报告

    final String METHOD_CALL_ONPAGEROUTED = "onPageRouted";     // flutter调用上报页面pageId

    final String METHOD_CALL_ON_HOURITEM_CLICK = "onHourItemClick";     // flutter课时中心调用上报课时数据

    final String METHOD_CALL_UPDATE_ACCOUNT_INFO = "updateAccountInfo";     // 课时充值页面结束调用更新账户信息

    final String METHOD_CALL_TOKENILLEGAL = "tokenIllegal";       // 通知app token校验不通过
    /**
     * Answered through result by the handler below, with null standing in for a level of 0.
     */
    final String METHOD_CALL_GET_LEVEL = "getRequiredLevel";      // 获取需要的课时档次

    final String METHOD_CALL_SHOW_SUMMARY = "showSummaryPage"; // 展示总结页面

    final String METHOD_CALL_PAGE_ROUTE = "getPageRoute"; // 获取页面Route

    final String METHOD_CALL_REPORT_ERROR = "reportFlutterError"; // flutter异常上报
    final String METHOD_CALL_DISCOVERY_PAGE = "callDiscoveryPage"; //发现轮播页
    final String METHOD_CALL_TO_OLDCOURSE_PAGE = "getOldCourselist"; // 老版本通用
    final String METHOD_CALL_GET_LOCATION = "getLocation"; // 通用 获取地址

    final String METHOD_CALL_TO_NATIVE_PAGE = "routeToNativePage"; // 跳转原生页面
    final String METHOD_CALL_TO_NATIVE_WEB = "routeToNativeWeb"; // 跳转原生web页面
    final String METHOD_CALL_SENSOR_STATIC = "sensorsAnalyticsTrack"; // 神策 flutter调用
    final String METHOD_CALL_SECOND_VIP_PAGE = "startSecondVIPPageActivity"; // VIP月度精选合集 二级页


    /************************************************课时中心调用原生******************************************************/
    final String METHOD_CALL_SHOW_LOGIN_VIEW = "showLoginView"; // 课时中心调用原生展示登陆页

    final String METHOD_CALL_GET_PAGE_TITLE = "getPageTitle";  // 课时中心调用获取页面名称

    final String METHOD_CALL_PUSH_FLUTTER = "flutterPushRoute";  // 老版本通用调用flutter页面


    /**
     * Target of every handler registered in initFltFunction. detach sets it to null.
     */
    IFltBiz mFltBiz;
    /**
     * Bytes from the most recent completed thumbnail load in getShareThumb. It is reset to null
     * when a new load starts and stays null until Glide delivers, so it can lag behind the last
     * share call.
     */
    byte[] mThumbFromNetwork;
    /**
     * Host Activity, used as the Glide request owner and as the parent of the privacy-terms
     * dialog. detach releases it.
     */
    Activity mActivity;

    /************************************************课时中心调用原生******************************************************/
    final String METHOD_CALL_CENTER_BIND_WECHAT = "bindWechat";  // 课时中心绑定微信
    final String METHOD_CALL_CENTER_CLEAR_APP_CACHE = "clearAppCache"; // 课时中心清空App缓存
    final String METHOD_CALL_CENTER_EYE_SHIELD = "hySetting"; // 课时中心护眼设置 - 护眼设置保存Time
    final String METHOD_CALL_CENTER_GET_HY_TIME = "getHyTime"; // 课时中心护眼设置 - 获取护眼Time
    final String METHOD_CALL_CENTER_SWITCH_CDN = "switchCdn";  // 课时中心切换Cdn
    final String METHOD_CALL_CENTER_GET_CDNTYPE = "getCdnType";  // 课时中心切切换Cdn 获取当前类型
    final String METHOD_CALL_CENTER_ONLINE_SERVICE = "routeToOnlineService"; //课时中心客服
    final String METHOD_CALL_CENTER_WRITE_OFF_ACCOUNT = "writeOffAccount";//课时中心注销账号
    final String METHOD_CALL_CENTER_GET_APPCACHE = "getAppCache";//获取App已经缓存
    final String METHOD_CALL_CENTER_GET_PUSH_STATE = "getPushState";//获取推送消息设置状态
    final String METHOD_CALL_CENTER_UPDATE_PUSH_STATE = "updatePushState";//修改推送消息设置状态
    final String METHOD_CALL_CENTER_LOGOUT = "logout";//退出登录
    final String METHOD_CALL_CENTER_OPEN_PRIVACY = "openPrivacy";//打开隐私协议
    final String METHOD_CALL_CENTER_OPEN_AGREE = "openAgree";//打开用户协议
    final String METHOD_CALL_CENTER_BABY_INFO = "callBabyInfoPage";//宝宝信息
    final String METHOD_CALL_CENTER_PARENT_INFO = "callParentInfoPage";//家长信息
    final String METHOD_CALL_CENTER_SETTINGS_PAGE = "callSettingsPage";//设置页面
    final String METHOD_CALL_CENTER_SCAN_QR = "checkPermissionForQr";//扫一扫
    final String METHOD_CALL_CENTER_UPDATE_PARENT_INFO = "updateParentModelInfo";//更新家长信息

    /**
     * Its handler passes the openArgs map straight through, without converting it to JSON.
     */
    final String METHOD_CALL_OPEN_COURSE_LIST_ARGS = "openCourseListArgs"; // 打开通用channelcode页面
    /**
     * Null when the two-argument constructor is used. initFltCenterFunction checks for that and
     * registers nothing.
     */
    IFltCenterBiz mFltCenterBiz;

    /**
     * Full constructor, which enables both handler groups. Registration does not happen here: the
     * caller must still invoke initFltFunction and initFltCenterFunction.
     */
    public FlutterProxy(IFltBiz biz, IFltCenterBiz fltCenterBiz, Activity activity) {
        mFltBiz = biz;
        mFltCenterBiz = fltCenterBiz;
        this.mActivity = activity;
    }

    /**
     * Leaves mFltCenterBiz null, so a later initFltCenterFunction call returns without registering
     * the center handlers.
     */
    public FlutterProxy(IFltBiz biz, Activity activity) {
        mFltBiz = biz;
        mActivity = activity;
    }

    /**
     * Registers the general page and navigation handlers on the bridge singleton. Only some
     * handlers reply through result: the getters answer synchronously, and a few hand result to
     * the biz so it can answer after its own work finishes.
     */
    public void initFltFunction() {
        MLogUtils.d("initFltFunction");
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_AICLASS, (call, result) ->
                makeAIClass(call, result));
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_USERPROFILE, (call, result) ->
                makeUserProfile(result));
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_USERINFO, (call, result) ->
                makeUserInfo(result));
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_AIRESERVATION, (call, result) ->
                makeAIReservation(call));

        // sessionInfo is passed as a raw string. A missing argument arrives as null.
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_VODCLASS, (call, result) -> {
            String sessionInfo = call.argument("sessionInfo");
            mFltBiz.callVodClass(sessionInfo);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_IPSDETAIL, (call, result) ->
                makeIPSDetail(call));
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_READDETAIL, (call, result) -> {
            makeReadDetail(call);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_WATCHDETAIL, (call, result) -> {
            makeWatchDetail(call);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_HOURLEVEL, (call, result) ->
                makeHourLevel(call));

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_SECOND_VIP_PAGE, (call, result) -> {
            // call.argument returns a boxed value, so the cast unboxes it. pageIndex must be
            // present, because a null here throws a NullPointerException before the biz is
            // reached.
            int pageIndex = (int) call.argument("pageIndex");
            String thirdData = call.argument("thirdData");
            mFltBiz.startSecondVIPPageActivity(pageIndex, thirdData);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_RECHARGE, (call, result) ->
                makeRechargePage(call));

        // Replies synchronously with whatever the biz reports, so Flutter's await finishes within
        // this call.
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_SCREEN_MIRROR, (call, result) -> {
            result.success(mFltBiz.hasScreenMirror());
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_PAGE_ROUTE, (call, result) -> {
            result.success(mFltBiz.getPageRoute());
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_SHARE, (call, result) ->
                makeShareWechat(call));

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_LOGIN, (call, result) -> {
            mFltBiz.callLoginDialog();
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_GET_PAGE_TITLE, (call, result) -> {
            result.success(mFltBiz.getPageTitle());
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_STUDYREPORT, (call, result) -> {
            String reportUrl = call.argument("reportUrl");
            mFltBiz.callStudyReport(reportUrl);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_SENSOR_STATIC, (call, result) -> {
            String event = call.argument("event");
            String properties = call.argument("properties");
            mFltBiz.sensorsAnalyticsTrack(event, properties);
        });
        // pageId is mandatory, since it is unboxed. cardType is optional and is checked with
        // hasArgument first.
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_ONPAGEROUTED, (call, result) -> {
            int pageId = (int) call.argument("pageId");
            boolean hasCardType = call.hasArgument("cardType");
            mFltBiz.onPageRouted(pageId);
            // -1 marks a missing cardType. For example, a call with only pageId=5 reports page 5
            // and then calls showTobyView(-1).
            mFltBiz.showTobyView(hasCardType ? (int) call.argument("cardType") : -1);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_ON_HOURITEM_CLICK, (call, result) -> {
            String hourInfo = call.argument("hourInfo");
            mFltBiz.onHourItemClick(hourInfo);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_UPDATE_ACCOUNT_INFO, (call, result) -> {
            // classHourNum must be present for the unboxing to succeed. rechargeAddr may be null
            // and is logged and forwarded as is.
            int classHourNum = (int) call.argument("classHourNum");
            String rechargeAddr = (String) call.argument("rechargeAddr");
            MLogUtils.d(" updateAccountInfo: classHourNum = " + classHourNum + ", rechargeAddr=" + rechargeAddr);
            mFltBiz.updateAccountInfo(classHourNum, rechargeAddr);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_GOBACK, (call, result) -> {
            mFltBiz.goBack();
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_TOKENILLEGAL, (call, result) -> {
            MLogUtils.d("tokenIllegal called");
            mFltBiz.tokenIllegal();
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_GET_LEVEL, (call, result) -> {
            int level = mFltBiz.getRequiredLevel();
            MLogUtils.d(" getRequiredLevel level = " + level);
            // A level of 0 is sent back as null, so Flutter sees an absent value rather than zero.
            // For example, 0 gives null and 3 gives 3.
            if(level!=0){
                result.success(level);
            }else {
                result.success(null);
            }
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_SHOW_SUMMARY, (call, result) -> {
            String summaryUrl = call.argument("url");
            MLogUtils.d(" showSummaryPage result = " + result + ", summaryUrl = " + summaryUrl);
            mFltBiz.showSummaryPage(summaryUrl);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_REPORT_ERROR, (call, result) -> {
            String log = call.argument("log");
            // type is unboxed, so it must be present.
            int type = (int) call.argument("type");
            MLogUtils.d(" reportFlutterError log = " + log + ";type=" + type);
            // The error class is chosen by type. For example, type 2 with log "timeout" is posted
            // to Bugly as a NetworkErrorException("timeout"), and any other type becomes a plain
            // Exception. The log is then also passed to the biz.
            CrashReport.postCatchedException(type == 2 ? new NetworkErrorException(log) : new Exception(log));
            mFltBiz.errorOccurs(log);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_DISCOVERY_PAGE, (call, result) -> {
            String discoveryUrl = call.argument("discoveryUrl");
            MLogUtils.d(" callDiscoveryPage result = " + result + ", discoveryUrl = " + discoveryUrl);
            mFltBiz.callDiscoveryPage(discoveryUrl);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_TO_OLDCOURSE_PAGE, (call, result) -> {
            String data = call.argument("data");
            MLogUtils.d(" getOldCourselist result = " + result + ", data = " + data);
            // result is handed to the biz, which is then responsible for answering Flutter once
            // the course list is ready.
            mFltBiz.getOldCourselist(data, result);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_GET_LOCATION, (call, result) -> {
            // Replies synchronously with the location string from the biz, which may be null.
            String location = mFltBiz.getLocation();
            MLogUtils.d(" getLocation location = " + location);
            result.success(location);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_TO_NATIVE_PAGE, (call, result) -> {
            int pageId = (int) call.argument("pageId");
            String param = (String) call.argument("params");
            MLogUtils.d(" routeToNativePage result = " + result + ", pageId = " + pageId + ", param = " + param);
            // result is passed along so the native page flow can reply to Flutter when it chooses.
            mFltBiz.routeToNativePage(pageId, param, result);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_TO_NATIVE_WEB, (call, result) -> {
            MLogUtils.d("routeToNativeWeb call=" + call.arguments.toString());
            // orientation is unboxed, so it must be present. url and params are optional strings.
            int orientation = (int) call.argument("orientation");
            String url = call.argument("url");
            String param = (String) call.argument("params");
            // When showModel is given, it is merged into the params JSON instead of being passed
            // as a separate argument, so routeToNativeWeb keeps a four-argument signature.
            if (call.hasArgument("showModel")) {
                int showModel = (int) call.argument("showModel");
                Map map = new HashMap<>();
                // Empty or null params start from an empty map. For example, showModel=1 with no
                // params gives {"showModel":1}.
                if (!TextUtils.isEmpty(param)) {
                    // Gson reads into Map<String,Object> and turns JSON numbers into Double. So
                    // params {"a":1} with showModel=1 are written back as {"a":1.0,"showModel":1},
                    // because showModel is put as an Integer.
                    map = new Gson().fromJson(param, new TypeToken<Map<String, Object>>() {
                    }.getType());
                }
                map.put("showModel", showModel);
                param = new Gson().toJson(map);
            }

            MLogUtils.d(" routeToNativeWeb result = " + result + ", orientation = " + orientation + ", url = " + url);
            mFltBiz.routeToNativeWeb(orientation, url, param, result);
        });


        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_SHOW_LOGIN_VIEW, (call, result) -> {
            MLogUtils.d(" showLoginview call ");
            mFltBiz.showLoginView();
        });


        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_PUSH_FLUTTER, (call, result) -> {
            String url = call.argument("url");
            String name = call.argument("name");
            MLogUtils.d(" METHOD_CALL_PUSH_FLUTTER call " + url);
            // url and name are optional strings. result goes to the biz so it can reply after
            // pushing the page.
            mFltBiz.pushFlutterPage(url, name, result);
        });

        //播放音频
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_VIDEO_FLUTTER, (call, result) -> {
            String url = call.argument("url");
            // index is unboxed and must be present. url and resource may be null.
            int index = (int) call.argument("index");
            String resource = call.argument("resource");
            MLogUtils.d(" METHOD_CALL_VIDEO_FLUTTER call " + call.arguments.toString());
            mFltBiz.callNavPlayWebAudio(url, index, resource);
        });

        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_OPEN_COURSE_LIST_ARGS, (call, result) -> {
            // The argument is read as an untyped Map exactly as the channel decoded it, and is
            // forwarded without checks.
            Map openArgs = call.argument("openArgs");
            mFltBiz.openCourseListArgs(openArgs);
        });
    }


    /**
     * Registers the account and settings handlers on the same bridge singleton. It must run after
     * construction with a non-null center biz, since without one it silently does nothing.
     */
    public void initFltCenterFunction() {
        if (mFltCenterBiz == null) {
            return;
        }
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_BIND_WECHAT, (call, result) -> {
            // The integer flag becomes a boolean: only 1 means bind, so 0 or any other value
            // unbinds. The biz replies through result.
            int bind = (int) call.argument("bind");
            mFltCenterBiz.bindWechat(bind == 1, result);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_CLEAR_APP_CACHE, (call, result) -> {
            MLogUtils.td("onMethodCall: clearAppCache");
            // result is passed on so the biz can reply once the cache has been cleared.
            mFltCenterBiz.clearAppCache(result);
        });
        // 停止或启动护眼
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_EYE_SHIELD, (call, result) -> {
            // Neither handler reads arguments. Both leave the reply to the biz through result.
            mFltCenterBiz.eyeShieldSetting(result);
        });
        // 获取护眼Time
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_GET_HY_TIME, (call, result) -> {
            mFltCenterBiz.getEyeShieldTime(result);
        });
        // 切换CDN
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_SWITCH_CDN, (call, result) -> {
            // cdnType is unboxed, so it must be present. No reply is sent from here.
            int cdnType = (int) call.argument("cdnType");
            mFltCenterBiz.switchCdn(cdnType);
        });
        // 在线客服
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_ONLINE_SERVICE, (call, result) -> {
            // Takes the same serviceUrl/orientation pair as the write-off handler below, and
            // orientation must be present in both.
            String serviceUrl = (String) call.argument("serviceUrl");
            int orientation = (int) call.argument("orientation");
            mFltCenterBiz.routeToOnlineService(serviceUrl, orientation);
        });
        // 注销账号
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_WRITE_OFF_ACCOUNT, (call, result) -> {
            String serviceUrl = (String) call.argument("serviceUrl");
            int orientation = (int) call.argument("orientation");
            mFltCenterBiz.writeOffAccount(serviceUrl, orientation);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_GET_APPCACHE, (call, result) -> {
            MLogUtils.d("onMethodCall: getAppCache");
            mFltCenterBiz.getAppCache(result);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_GET_PUSH_STATE, (call, result) -> {
            MLogUtils.d("onMethodCall: getPushState");
            mFltCenterBiz.getPushState(result);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_UPDATE_PUSH_STATE, (call, result) -> {
            MLogUtils.d("onMethodCall: updatePushState");
            // Cast to a primitive boolean, so pushState must be sent. A null throws before
            // updatePushState runs.
            boolean pushState = (boolean) call.argument("pushState");
            mFltCenterBiz.updatePushState(pushState);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_GET_CDNTYPE, (call, result) -> {
            // getCdnType is called twice, once for the log and once for the reply, so both values
            // come from separate reads.
            MLogUtils.d("get cdn type:" + mFltCenterBiz.getCdnType());
            result.success(mFltCenterBiz.getCdnType());
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_LOGOUT, (call, result) -> {
            MLogUtils.td("onMethodCall: logout");
            mFltCenterBiz.logout();
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_OPEN_PRIVACY, (call, result) -> {
            MLogUtils.td("onMethodCall: openPrivacy");
            mFltCenterBiz.openPrivacy();
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_OPEN_AGREE, (call, result) -> {
            MLogUtils.td("onMethodCall: openAgree");
            mFltCenterBiz.openAgree();
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_BABY_INFO, (call, result) -> {
            mFltCenterBiz.callBabyInfoPage();
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_PARENT_INFO, (call, result) -> {
            mFltCenterBiz.callParentInfoPage();
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_SETTINGS_PAGE, (call, result) -> {
            // page is an optional string identifying which settings page to open.
            String page = call.argument("page");
            mFltCenterBiz.callSettingsPage(page);
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_SCAN_QR, (call, result) -> {
            mFltCenterBiz.checkPermissionForQr();
        });
        FltBridgeInstance.getInstance().registMethod(METHOD_CALL_CENTER_UPDATE_PARENT_INFO, (call, result) -> {
            mFltCenterBiz.updateParentModelInfo();
        });

    }

    /**
     * Normalises classType to 1 or 2. For example, 3 is logged as an error and replaced by 1. It
     * then answers Flutter with an empty string before starting the class, so the Dart future
     * completes before callAIClass runs.
     */
    private void makeAIClass(MethodCall call, MethodChannel.Result result) {
        String sessionInfo = call.argument("sessionInfo");
        int classType = (int) call.argument("classType");
        if (classType != 1 && classType != 2) {
            MLogUtils.e("Error: classType is either 1 or 2, it is " + classType);
            classType = 1;
        }
        MLogUtils.td("onMethodCall: callAIClass " + " classType=" + classType + ", sessionInfo=" + sessionInfo);
        result.success("");
        mFltBiz.callAIClass(sessionInfo, classType);
    }

    /**
     * Replies with the profile JSON from the biz first, then logs it.
     */
    private void makeUserProfile(MethodChannel.Result result) {
        String json = mFltBiz.getUserProfile();
        result.success(json);
        MLogUtils.d("onMethodCall: getUserProfile getUserProfile=" + json);
    }

    /**
     * Unlike the profile, user info comes from BeanUtils rather than the biz, so it does not
     * depend on mFltBiz.
     */
    private void makeUserInfo(MethodChannel.Result result) {
        String json = BeanUtils.getUserDataInfo();
        result.success(json);
        MLogUtils.d("onMethodCall: getUserInfo userInfo=" + json);
    }

    // 预约
    private void makeAIReservation(MethodCall call) {
        String sessionInfo = call.argument("sessionInfo");
        String h5Url = call.argument("h5Url");
        MLogUtils.d("onMethodCall: callAIClass " + " h5Url=" + h5Url + ", sessionInfo=" + sessionInfo);
        mFltBiz.callAIClassReservation(sessionInfo, h5Url);
    }

    /**
     * selectedBean is a JSON string forwarded unparsed, together with the session info.
     */
    private void makeReadDetail(MethodCall call) {
        String sessionInfo = call.argument("sessionInfo");
        String selectedBean = call.argument("selectedBean"); // json
        MLogUtils.d(" callReadDetail selectedBean=" + selectedBean);
        MLogUtils.d(" callReadDetail " + " sessionInfo=" + sessionInfo);
        mFltBiz.callReadDetail(sessionInfo, selectedBean);
    }

    /**
     * Opens the in-place response detail only after the privacy terms are accepted. If BeanUtils
     * already records the flag, it goes straight to callIPSDetail. Otherwise it shows the terms
     * dialog and makes the same call from the dialog callback, so the biz is reached later or not
     * at all.
     */
    private void makeIPSDetail(MethodCall call) {
        MLogUtils.d("makeIPSDetail called");
        String sessionInfo = call.argument("sessionInfo");
        String ipsdata = call.argument("ipsData"); // json
        String selectedBean = call.argument("selectedBean");
        // A missing fromType defaults to 0 instead of failing the unboxing cast.
        int fromType = call.argument("fromType") == null ? 0 : (int) call.argument("fromType");
        MLogUtils.d("BeanUtils.hasPrivacyTermFlag():" + BeanUtils.hasPrivacyTermFlag());
        if (BeanUtils.hasPrivacyTermFlag()) {
            mFltBiz.callIPSDetail(sessionInfo, ipsdata, selectedBean, fromType);
        } else {
            // Copy captured by the dialog lambda, so the deferred call uses the same value as the
            // direct path.
            int finalFromType = fromType;
            DialogUtils.showTermsDialog(mActivity, dialog -> {
                MLogUtils.d("User agree privacy terms");
                mFltBiz.callIPSDetail(sessionInfo, ipsdata, selectedBean, finalFromType);
            });
        }
    }

    /**
     * currentLevel is unboxed and must be present. The option list stays a string and is forwarded
     * as is.
     */
    private void makeHourLevel(MethodCall call) {
        int currentLevel = (int) call.argument("currentLevel");
        String levelOptionList = call.argument("levelOptionList");
        String routeName = call.argument("routeName");
        MLogUtils.d(" callHourLevelPage currentLevel=" + currentLevel);
        MLogUtils.d(" callHourLevelPage " + " levelOptionList=" + levelOptionList + ", routeName=" + routeName);
        mFltBiz.callHourLevelPage(currentLevel, levelOptionList, routeName);
    }

    /**
     * Forwards the watch detail JSON and a selected index to the biz.
     */
    private void makeWatchDetail(MethodCall call) {
        MLogUtils.d("makeWatchDetail waitingActivityGap:");
        String sessionInfo = call.argument("sessionInfo");
        String watchsDetail = call.argument("watchsDetail"); // json
        // A missing selectIndex defaults to 0, so the first item is selected.
        int selectIndex = call.argument("selectIndex") == null ? 0 : (int) call.argument("selectIndex");
        MLogUtils.d(" callWatchDetail " + " watchsDetail=" + watchsDetail);
        MLogUtils.d(" callWatchDetail sessionInfo=" + sessionInfo);
        MLogUtils.d(" callWatchDetail " + " selectIndex=" + selectIndex);
        mFltBiz.callWatchDetail(sessionInfo, watchsDetail, selectIndex);
    }

    /**
     * Forwards the recharge URL, which may be null.
     */
    private void makeRechargePage(MethodCall call) {
        String rechargeUrl = call.argument("rechargeUrl");
        MLogUtils.d(" callRechargePage " + " rechargeUrl=" + rechargeUrl);
        mFltBiz.callRechargePage(rechargeUrl);
    }


    /**
     * Starts loading the thumbnail, then calls shareToWechat immediately with the thumbnail URL
     * string, not the downloaded bytes. The Glide load is not awaited, so the share proceeds
     * whether or not it finishes.
     */
    private void makeShareWechat(MethodCall call) {
        String shareUrl = call.argument("shareUrl");
        String shareTitle = call.argument("shareTitle");
        String shareDescription = call.argument("shareDescription");
        String thumb = call.argument("thumb");
        // A missing channel defaults to 0.
        int channel = call.argument("channel") == null? 0 : (int) call.argument("channel");
        MLogUtils.d(" shareToWechat shareUrl = " + shareUrl + "\n" + "shareTitle = " + shareTitle + "\n shareDescription = " + shareDescription + "," + "\nthumb = " + thumb);
        getShareThumb(thumb);
        mFltBiz.shareToWechat(shareUrl, shareTitle, shareDescription, thumb, channel);
        return;
    }

    /**
     * Loads the image at thumb as a byte array sized to 128x128 into mThumbFromNetwork. Empty or
     * null input returns early and leaves any previous bytes in place. Otherwise the field is
     * cleared first, so a failed load leaves it null.
     */
    private void getShareThumb(String thumb) {
        if (TextUtils.isEmpty(thumb)) return;
        mThumbFromNetwork = null;
        // Binding the request to mActivity ties it to that Activity's lifecycle, so the Activity
        // must still be attached when this runs.
        Glide.with(mActivity).as(byte[].class)
                .load(thumb).into(new CustomTarget<byte[]>(128, 128) {
            @Override
            public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
                // Overwrites the field with the latest delivered bytes. When two shares overlap,
                // the later completion wins.
                mThumbFromNetwork = resource;
                MLogUtils.td("onResourceReady :mThumbFromNetwork length:" + mThumbFromNetwork.length);
            }

            // Nothing to release: the byte array is not shown in any view.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Clears every method on the bridge singleton, covering both handler groups, then nulls the
     * biz objects and the Activity so the proxy stops holding them. Call initFltFunction again,
     * with fresh references, before reusing it.
     */
    public void detach() {
        FltBridgeInstance.getInstance().cleanFlutterMethods();
        mFltBiz = null;
        mFltCenterBiz = null;
        mActivity = null;
    }
}
