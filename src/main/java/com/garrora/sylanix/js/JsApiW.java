/*
 * Bridges a page loaded in a BaseWebview to native code: each public method is callable from page
 * script, reads fields from the JSON text of its argument with JsonUtils, logs, and forwards the
 * request to the held webview, which does the real work. Results reach the page in two ways. Some
 * come back as the method's return value, such as user info, session info, frame size or load
 * data. Others go through a dsbridge CompletionHandler, which is either passed straight into the
 * webview call or stored first with setJSHandler. The only state is the webview given to the
 * constructor, and no method reassigns it.
 */
package com.garrora.sylanix.js;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garrora.sylanix.exception.WebViewException;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.tencent.bugly.crashreport.CrashReport;

import wendu.dsbridge.CompletionHandler;

/**
 * Methods take the page's argument as an Object and mostly parse its toString() text, so callers
 * are expected to send a JSON object; methods with a second CompletionHandler parameter reply to
 * the page through that handler rather than through the return value.
 */
public class JsApiW {
    /**
     * The single webview every forwarding call goes to; it is set once in the constructor and
     * never reassigned.
     */
    private BaseWebview mWebview;

    public JsApiW(BaseWebview webview) {
        this.mWebview = webview;
    }


    /*
     * JS 调用 IPS 成绩上传接口
     * @param data {"tid":唯一id, "starNumber":评测分数}, type int,
     */
    @JavascriptInterface
    public Object uploadScore(Object data) {
        // Both fields are parsed from the same text and passed to updateIpsScore with no range
        // check.
        int tid = JsonUtils.getIntValue(data.toString(), "tid");
        int starNumber = JsonUtils.getIntValue(data.toString(), "starNumber");
        MLogUtils.td("IPS SUBMIT_SCORE= "+data.toString());
        mWebview.updateIpsScore(tid, starNumber);
        return null;
    }

    /*
     * JS 调用 IPS 页面加载状态的回调
     * @param data {"status":0 失败/超时, 1 加载成功, 2 获取IPS数据}
     */
    @JavascriptInterface
    public Object ipsLoaded(Object data) {
        // Status picks one of three outcomes, and only status 2 returns data; any other value, for
        // example 3, just reaches the trailing log and returns null.
        int status = JsonUtils.getIntValue(data.toString(), "status");
        MLogUtils.td("IPS ipsLoaded called：status=" + status);
        if (status == 0) {
            mWebview.loadFailedOrTimeout();
        } else if (status == 1) {
            mWebview.dismissAnimation();
        }else if(status == 2){
            // Returning here skips the second log line, so the raw argument is logged only for
            // statuses other than 2.
            return mWebview.getIPSData();
        }
        MLogUtils.td("IpsLoaded called：data.toString()="+data.toString());
        return null;
    }

    /*
     * JS 调用 IPS 关闭 webview
     */
    @JavascriptInterface
    public Object closeGoBack(Object data) {
        MLogUtils.td("IPS closeGoBack called");
        mWebview.closeGoBack();
        return null;
    }

    /*
     * JS 调用 IPS 错误回调
     * @param data {"msg":错误信息}
     */
    @JavascriptInterface
    public Object ipsError(Object data) {
        // Parsing and the errorOccurs call share one try block, so an exception from either is
        // logged and swallowed and the page still receives null.
        try {
            String msg = JsonUtils.getString(data.toString(), "msg");
            Log.e("IPS", "IPS ipsError= " + msg);
            mWebview.errorOccurs(msg);
        } catch (Exception e) {
            Log.e("SylaNixApplication", "parse error: " + e);
        }
        return null;
    }

    /*
     * JS 调用 IPS 红星上传接口
     * @param data {"badge":红星数量}, type int,
     */
    @JavascriptInterface
    public Object uploadBadge(Object data) {
        int badge = JsonUtils.getIntValue(data.toString(), "badge");
        // Example: {"badge":-1} becomes updateBadge(0), while {"badge":3} passes 3 unchanged.
        if (badge == -1) { //本来是没有badge的
            badge = 0;
        }
        MLogUtils.td("IPS uploadBadge= "+data.toString());
        mWebview.updateBadge(badge);
        return null;
    }

    /*
     * JS 调用 IPS 统计结果
     * @param data {"value":1}, type int,
     */
    @JavascriptInterface
    public Object uploadResult(Object data) {
        int value = JsonUtils.getIntValue(data.toString(), "value");
        MLogUtils.td("IPS uploadResult= "+data.toString());
        // Only value 1 triggers the summary update; 0 or any other number is logged and ignored.
        if (value == 1){
            mWebview.updateIpsSummaryResult();
        }
        return null;
    }

    /*
     * JS 调用 Read 页面加载状态的回调
     * @param data {"status":0 失败/超时, 1 加载成功, 2 获取Read数据}
     */
    @JavascriptInterface
    public Object readLoaded(Object data) {
        // Same status protocol as ipsLoaded, except that for status 2 the string from getReadData
        // is logged before it is returned.
        int status = JsonUtils.getIntValue(data.toString(), "status");
        MLogUtils.td("Read readLoaded called：status=" + status);
        if (status == 0) {
            mWebview.loadFailedOrTimeout();
        } else if (status == 1) {
            mWebview.dismissAnimation();
        } else if(status == 2){
            String dataStr = mWebview.getReadData();
            MLogUtils.td("Read readLoaded getReadData:"+dataStr);
            return dataStr;
        }
        MLogUtils.td("Read readLoaded called：data.toString()=" + data.toString());
        return null;
    }

    /*
     * JS 调用 Read 上传分数
     * @param data {"score":评测分数}, type int,
     */
    @JavascriptInterface
    public Object setReadScore(Object data) {
        int score = JsonUtils.getIntValue(data.toString(), "score");
        MLogUtils.td("Read setReadScore: " + data.toString()+",score:"+score);
        // The parsed score goes to stopRead, which pairs with readStart below that begins the
        // reading session.
        mWebview.stopRead(score);
        return null;
    }

    /*
     * JS 调用 Read 开始评测调用
     */
    @JavascriptInterface
    public Object readStart(Object data) {
        MLogUtils.td("Read readStart= "+data.toString());
        mWebview.readStart();
        return null;
    }

    /*
     * JS 调用 IPS 开始录音
     */
    @JavascriptInterface
    public Object startRecord(Object data, CompletionHandler completionHandler){
        MLogUtils.td("startRecord called：data.toString()=" + data.toString());
        // The whole argument object and the handler go to the webview, which completes the
        // handler; the empty string is only the synchronous reply.
        mWebview.startRecord(data,completionHandler);
        return "";
    }

    /*
     * JS 调用 IPS 停止录音
     * @param data id,原文件id
     */
    @JavascriptInterface
    public Object stopRecord(Object data, CompletionHandler completionHandler){
        // Only the "id" field is forwarded, and completing the handler is left to stopRecord in
        // the webview.
        String fileId = JsonUtils.getString(data.toString(),"id");
        MLogUtils.td("stopRecord called：data.toString()=" + data.toString());
        mWebview.stopRecord(fileId,completionHandler);
        return "";
    }

    /*
     * JS 调用 IPS 取消上次一录音
     */
    @JavascriptInterface
    public Object cancelRecord(Object data, CompletionHandler completionHandler){
        MLogUtils.td("cancelRecord called：data.toString()=" + data.toString());
        // The argument is only logged; cancelRecord receives just the handler.
        mWebview.cancelRecord(completionHandler);
        return "";
    }

    /*
     * JS 调用 IPS 是否需要上传
     * @param data needUplaod, boolean类型
     */
    @JavascriptInterface
    public Object requestUpload(Object data, CompletionHandler completionHandler){
        MLogUtils.td("requestUpload called：data.toString()=" + data.toString());
        // Reads the boolean under the key "needUplaod"; only this flag reaches the webview, and
        // the page's reply is the empty-string return.
        Boolean needUpload =  JsonUtils.getBooleanValue(data.toString(),"needUplaod");
        mWebview.requestUpload(needUpload);
        return "";
    }

    /*
     * JS 调用 -小程序拉起
     * @param data {"miniAppId":小程序id, "path":小程序路径}, type String,
     */
    @JavascriptInterface
    public Object launchMiniProgram(Object data) {
        MLogUtils.td("Sales launchMiniProgram " + data.toString());
        // Both values go to toWXMiniProgram, a different method from the toWxMiniProgram used by
        // msgWxMini, which also takes a close flag.
        String miniId = JsonUtils.getString(data.toString(),"miniAppId");
        String miniPath = JsonUtils.getString(data.toString(),"path");
        mWebview.toWXMiniProgram(miniId,miniPath);
        return "";
    }

    /*
     * JS 调用 -判断是否有微信
     * @return true or false
     */
    @JavascriptInterface
    public Object hasWeChat(Object data) {
        // Returns the webview's answer directly without reading the argument.
        return mWebview.isWechatInstalled();
    }

    /*
     * JS 调用 -获取用户信息
     */
    @JavascriptInterface
    public Object login(Object data) {
        // login, popupGetUserInfo and shopGetUserInfo all return the string from sendUserInfo and
        // differ only in what they log.
        String userinfo = mWebview.sendUserInfo();
        MLogUtils.td("Sales call login");
        return userinfo;
    }

    /*
     * JS 调用 -分享学习报告
     */
    @JavascriptInterface
    public Object shareStudyReport(Object data, CompletionHandler completionHandler) {
        MLogUtils.td("shareStudyReport: " + data + "，handler ：" + completionHandler);
        // The handler is stored before callShareInfo runs, so it is already in place when the
        // share flow starts.
        mWebview.setJSHandler(completionHandler);
        mWebview.callShareInfo(data);
        return "";
    }

    /*
     * JS 调用 -获取session信息
     */
    @JavascriptInterface
    public Object getSessionInfo(Object data) {
        String sessionInfo = mWebview.getSessionInfo();
        MLogUtils.td("getSessionInfo called");
        return sessionInfo;
    }

    /*
     * JS 调用 -直播课预约成功
     */
    @JavascriptInterface
    public Object orderCoureseSuccess(Object data) {
        MLogUtils.td("orderCoureseSuccess: data " + data);
        // reserveTime and roomId are parsed only for the log line; reserveSuccess receives the
        // full JSON text.
        String reserveTime = JsonUtils.getString(data.toString(),"reserve_time");
        int roomId = JsonUtils.getIntValue(data.toString(),"room_id");
        mWebview.reserveSuccess(data.toString());
        MLogUtils.td("orderCoureseSuccess: return " + reserveTime + ", room_id:" + roomId);
        return "";
    }

    /*
     * JS 调用 -弹框关闭
     */
    @JavascriptInterface
    public Object popupClose(Object data) {
        MLogUtils.td("course popupClose called");
        mWebview.requestBack();
        return null;
    }

    /*
     * JS 调用 -弹框按钮点击
     */
    @JavascriptInterface
    public Object popupClick(Object data) {
        MLogUtils.td("course popupclick:"+data);
        mWebview.toCourseCenter();
        return null;
    }

    /*
     * JS 调用 -弹框获取用户信息
     */
    @JavascriptInterface
    public Object popupGetUserInfo(Object data) {
        String userinfo = mWebview.sendUserInfo();
        MLogUtils.td("Popup call login");
        return userinfo;
    }

    /*
     * JS 调用 -商城获取用户信息
     */
    @JavascriptInterface
    public Object shopGetUserInfo(Object data) {
        String userinfo = mWebview.sendUserInfo();
        MLogUtils.td("shopGetUserInfo: "+userinfo);
        return userinfo;
    }

    /*
     * JS 调用 商城下单V2
     */
    @JavascriptInterface
    public Object shopAddOrderV2(Object data, CompletionHandler completionHandler) {
        // A non-zero order_no means an existing order to pay, and zero means a new order is
        // created first. For example, {"order_no":0,"product_type":1} goes to callAddCoinOrder,
        // {"order_no":0,"product_type":2} goes to callAddOrder with the whole JSON, and
        // {"order_no":12345} goes to submitAndPay(12345).
        long orderNo = JsonUtils.getLongValue(data.toString(),"order_no");
        MLogUtils.td("shopAddOrderV2: "+data+", orderNo="+orderNo);
        // The V2 flag is set before branching, so every path below runs with it set.
        mWebview.setV2Order(true);
        if(orderNo == 0){
            if (JsonUtils.getIntValue(data.toString(),"product_type") == 1) {
                int payId = JsonUtils.getIntValue(data.toString(), "pay_id");
                int classhourVersion = JsonUtils.getIntValue(data.toString(), "classhour_version");
                int productLevel = JsonUtils.getIntValue(data.toString(), "level");
                String startDate = JsonUtils.getString(data.toString(), "start_at");
                // The create branches pass the handler directly and also store it below, while the
                // pay branch relies only on the stored one.
                mWebview.callAddCoinOrder(payId,classhourVersion,productLevel,startDate,completionHandler);
            } else {
                mWebview.callAddOrder(data.toString(), completionHandler);
            }
        }else{
            mWebview.submitAndPay(orderNo);
        }
        // Unlike shareStudyReport, the handler is stored only after the order calls above have
        // been started.
        mWebview.setJSHandler(completionHandler);
        return "";
    }

    /*
     * JS 调用 -商城下单并支付
     */
    @JavascriptInterface
    public Object shopPayOrder(Object data, CompletionHandler completionHandler) {
        mWebview.setV2Order(true);
        // A null argument skips payment but still sets the V2 flag and stores the handler; a
        // non-null one goes to the Object overload of submitAndPay, not the long one used by
        // shopAddOrderV2.
        if(data!=null){
            mWebview.submitAndPay(data);
        }
        mWebview.setJSHandler(completionHandler);
        return "";
    }

    /*
     * JS 调用 -商城 - 跳转登录页
     */
    @JavascriptInterface
    public Object showLoginView(Object data, CompletionHandler completionHandler) {
        MLogUtils.td("showLoginView: "+data);
        int orientation = JsonUtils.getIntValue(data.toString(),"orientation");
        if (orientation == 0 && !BeanUtils.isHwChannel()) {
            mWebview.callLoginView();
        } else {
            mWebview.callLoginView();
        }
        mWebview.setJSHandler(completionHandler);
        return "";
    }

    /*
     * JS 调用 - token非法
     */
    @JavascriptInterface
    public Object tokenIllegal(Object data) {
        MLogUtils.td("js tokenIllegal called");
        mWebview.illegalToken();
        return null;
    }

    /*
     * JS 调用 -打开新的webview
     */
    @JavascriptInterface
    public Object msgWebPage(Object data) {
        MLogUtils.td("msgWebPage: "+data);
        String url=JsonUtils.getString(data.toString(),"link");
        int dir=JsonUtils.getIntValue(data.toString(),"landscape");
        int close=JsonUtils.getIntValue(data.toString(),"close_webview");
        // Only close_webview equal to 1 passes true; any other parsed value passes false.
        mWebview.loadNewWebPage(url,dir,close == 1);
        return null;
    }

    /*
     * JS 调用 -打开新的微信小程序
     */
    @JavascriptInterface
    public Object msgWxMini(Object data) {
        MLogUtils.td("msgWxMini: "+data);
        String miniId = JsonUtils.getString(data.toString(),"miniAppId");
        String miniPath = JsonUtils.getString(data.toString(),"path");
        int closeWebView=JsonUtils.getIntValue(data.toString(),"close_webview");
        MLogUtils.td("miniId: "+miniId+", miniPath:"+miniPath);
        mWebview.toWxMiniProgram(miniId,miniPath,closeWebView == 1);
        return null;
    }

    /*
     * JS 调用 -打开 native 页面
     */
    @JavascriptInterface
    public Object msgNativePage(Object data) {
        MLogUtils.td("msgNativePage: "+data);
        int viewid= JsonUtils.getIntValue(data.toString(),"view_id");
        int closeView= JsonUtils.getIntValue(data.toString(),"close_webview");

        // The raw argument object is forwarded along with the parsed view_id and close flag.
        mWebview.toNativePage(data,viewid,closeView == 1);
        return null;
    }

    /*
     * JS 调用 -退出当前web, 关闭当前webview
     */
    @JavascriptInterface
    public Object msgCloseWindow(Object data, CompletionHandler completionHandler) {
        MLogUtils.td("msgCloseWindow: "+data);
        // closeView stays -1 when the argument's text is empty, so requestBack gets -1 instead of
        // a parsed notEnforceClose value; the handler parameter is not used here.
        int closeView = -1;
        if (!TextUtils.isEmpty(data.toString())) {
            closeView = JsonUtils.getIntValue(data.toString(), "notEnforceClose");
        }
        mWebview.requestBack(closeView);
        return null;
    }

    /*
     * JS 调用 - 获取消息详情
     */
    @JavascriptInterface
    public Object msgGetDetail(Object data) {
        String detail = mWebview.getMsgDetail();
        MLogUtils.td("msgGetDetail: return "+detail);
        return detail;
    }

    /*
     * JS 调用 - 复制到微信
     */
    @JavascriptInterface
    public Object clipToWechat(Object data) {
        MLogUtils.td("clipToWechat called");
        String msg=JsonUtils.getString(data.toString(),"msg");
        mWebview.clipToWechat(msg);
        return null;
    }

    /*
     * JS 调用 - 跳转到第三方应用
     * @param data
     *  type 4 微信 5 微信扫一扫 6 微信订阅消息 7 微信小程序
     */
    @JavascriptInterface
    public Object gotoThirdPartyApplication(Object data) {
        MLogUtils.td("gotoThirdPartyApplication called:data="+data);
        // Types 4 to 7 each pick one WeChat action, and any other type does nothing and returns
        // null.
        int type = JsonUtils.getIntValue(data.toString(),"type");
        if (type == 4) {
            MLogUtils.td("gotoThirdPartyApplication mWebview.callWechat()");
            mWebview.callWechat();
        }
        else if(type == 5){
            mWebview.callWechatScan();
        }
        else if (type == 6){
            int scene = JsonUtils.getIntValue(data.toString(),"scene");
            String template_id = JsonUtils.getString(data.toString(),"template_id");
            String reserved = JsonUtils.getString(data.toString(),"reserved");
            // The full JSON is saved under "subscribeWxH5Data" before the subscribe call starts.
            SharedPreferencesUtils.getInstance().put("subscribeWxH5Data",data.toString()).apply();
            mWebview.callSubscribeMessage(scene,template_id,reserved);
        }
        else if(type == 7){ //拉起微信小程序
            MLogUtils.td("msgWxMini: "+data);
            String miniId = JsonUtils.getString(data.toString(),"miniAppId");
            String miniPath = JsonUtils.getString(data.toString(),"path");
            int closeWebView=JsonUtils.getIntValue(data.toString(),"close_webview");
            MLogUtils.td("miniId: "+miniId+", miniPath:"+miniPath);
            mWebview.toWxMiniProgram(miniId,miniPath,closeWebView == 1);
        }

        return null;
    }

    /*
     * JS 调用 - 保存图片到相册，参数为图片的url
     * @param data image_url
     */
    @JavascriptInterface
    public Object saveImageToPhotoAlbum(Object data) {
        String imageUrl = JsonUtils.getString(data.toString(),"image_url");
        MLogUtils.td("saveImageToPhotoAlbum called:data=" + data + "，\nimageUrl = " + imageUrl);
        // A null or empty image_url is dropped silently and nothing is saved.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            mWebview.saveImageToPhotoAlbum(imageUrl);
        }
        return null;
    }

    /*
     * JS 调用 - 打印logan，将参数传给logan写入
     */
    @JavascriptInterface
    public Object webWriteLogan(Object data) {
        MLogUtils.td("webWriteLogan called --data："+data);
        String info = JsonUtils.getString(data.toString(),"info");
        // Only the "info" field reaches webWriteLogan, while the log line records the whole
        // argument.
        mWebview.webWriteLogan(info);
        return null;
    }

    /*
     * JS 调用 - 显示Toast，msg为显示的内容
     */
    @JavascriptInterface
    public Object showToast(Object data) {
        MLogUtils.td("showToast called --data："+data);
        String msg = JsonUtils.getString(data.toString(),"msg");
        mWebview.showToast(msg);
        return null;
    }

    /*
     * JS 调用 - 判断是否安装了微信App
     * return Boolean
     */
    @JavascriptInterface
    public Object isWXAppInstalled(Object data) {
        // Separate from hasWeChat: this asks isWXAppInstalled on the webview, whereas hasWeChat
        // asks isWechatInstalled.
        boolean wechatInstalled = mWebview.isWXAppInstalled();
        MLogUtils.td("isWechatInstalled: " + wechatInstalled);
        return wechatInstalled;
    }

    /*
     * JS 调用 - 页面加载错误
     */
    @JavascriptInterface
    public Object pageError(Object data){
        MLogUtils.e("pageError called:"+data);
        // As in ipsError, failures while parsing or inside ErrorOccurs are caught and only logged.
        try {
            String msg=JsonUtils.getString(data.toString(),"msg");
            String errMsg=JsonUtils.getString(data.toString(),"errMsg");

            mWebview.ErrorOccurs(msg,errMsg);
        } catch (Exception e) {
            Log.e("SylaNixApplication", "parse error: "+e);
        }
        return null;
    }

    /*
     *  JS 调用 - 获取页面尺寸
     */
    @JavascriptInterface
    public Object getFrameSize(Object data){
        mWebview.getFrameSize();
        MLogUtils.d("getFrameSize called:"+mWebview.getFrameSize());
        // The page receives the result of its own getFrameSize call, separate from the value that
        // was logged.
        return mWebview.getFrameSize();
    }


    /*
     *  JS 调用 - 打开native 视图
     */
    @JavascriptInterface
    public Object openNativeViewRoute(Object data){
        try {

            // isFlutter and closeWeb become booleans by comparison with 1, so 0, 2 or any other
            // value means false.
            int isFlutter=JsonUtils.getIntValue(data.toString(),"isFlutter");
            String flutterRouteName=JsonUtils.getString(data.toString(),"flutterRouteName");
            int closeWeb=JsonUtils.getIntValue(data.toString(),"closeWeb");
            mWebview.openNativeViewRoute(isFlutter==1,flutterRouteName,closeWeb==1);
        } catch (Exception e) {
            Log.e("SylaNixApplication", "parse error: "+e);
        }
        // This log runs whether or not the try block threw.
        MLogUtils.d("openNativeViewRoute called:"+mWebview.getFrameSize());
        return "";
    }


    /*
     *  JS 方法- 小助手在线客服
     */

    @JavascriptInterface
    public Object openOnlineCustomerService(Object data){

        MLogUtils.d("openOnlineCustomerService called: data="+data);
        // Forwards the raw JSON text without parsing it.
        mWebview.openOnlineCustomerService(data.toString());
        return  "";
    }

    /*
     *  JS 方法- 小助手在线客服-参数
     */
    @JavascriptInterface
    public Object getOnlineCustomerParam(Object data){
        // Returns the webview's parameters directly with no logging.
        return  mWebview.getOnlineCustomerParam();
    }


    @JavascriptInterface
    public Object getDeviceInformation(Object data){
        MLogUtils.d("getDeviceInformation ");
        return mWebview.getDeviceInformation();
    }

    @JavascriptInterface
    public Object getADAudioList(Object data){
        MLogUtils.d("getDeviceInformation ");
        // Returns the webview's list directly without reading the argument.
        return mWebview.getADAudioList();
    }

    @JavascriptInterface
    public Object getTraceId(Object data, CompletionHandler completionHandler){
        // The trace id is delivered through the handler, not the return value; with a null handler
        // nothing is sent and the page receives only null.
        if(completionHandler != null){
            completionHandler.complete(mWebview.getTraceId());
        }

        return null;
    }
    @JavascriptInterface
    public Object showParentalLock(Object data, CompletionHandler completionHandler){
        // Without a handler the dialog is not shown at all; with one, the handler is handed to
        // showParentCenterDialog.
        if(completionHandler != null){
           mWebview.showParentCenterDialog(completionHandler);
        }
        return null;
    }

    @JavascriptInterface
    public Object vipActivateResult(Object data){
        MLogUtils.d("vipActivateResult data="+data);
        // The argument object is forwarded as is, without parsing.
        mWebview.vipActivateResult(data);
        return  "";
    }

    @JavascriptInterface
    public Object bindWX(Object data, CompletionHandler completionHandler){
        MLogUtils.d("bindWX data="+data);
        // Both the raw argument and the handler go to bindOrUnBindWX, which is left to complete
        // the handler.
        mWebview.bindOrUnBindWX(data,completionHandler);
        return  "";
    }

    @JavascriptInterface
    public Object webViewError(Object data){

        // Non-empty text is wrapped in a WebViewException and reported to Bugly as a caught
        // exception; empty text is not reported.
        if(!TextUtils.isEmpty(data.toString())){
            CrashReport.postCatchedException(new WebViewException(data.toString()));
        }
        return  "";
    }

}
