/*
 * Extends the DSBridge DWebView with JavaScript and DOM storage turned on, and with a method
 * surface for the page's bridge object. Most calls from the page either act here (navigation,
 * WeChat, clipboard, photo saving, orders and pay) or forward to a listener the host screen set.
 * Where both apply, the IPS listener takes precedence over the reading listener. Work that touches
 * views or starts activities is posted to the UI thread. Replies reach the page through the stored
 * CompletionHandler, through a handler passed with the call, or through callHandler into page-side
 * handlers such as pageLoaded and handleBack.
 */
package com.garrora.sylanix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.CoinOrderBean;
import com.garrora.sylanix.bean.DeviceInfoBean;
import com.garrora.sylanix.callback.INotification;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.flutter.PageRouter;
import com.garrora.sylanix.inter.OnVipActivateResultListener;
import com.garrora.sylanix.js.JsApiW;
import com.garrora.sylanix.presenter.OrderPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.CoursesUtils;
import com.garrora.sylanix.utils.CustomerInfo;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageIdMap;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.ShareUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * The app's JS-bridge web view. JsApiW, registered under the namespace given to setJSNamespace,
 * calls the methods below; each one acts natively or hands on to the listener the host screen
 * set: page state, shop and reservation requests, web navigation, picture-book reading or IPS
 * speaking. Answers go back to the page through the last CompletionHandler the page passed
 * (setJSHandler) or through callHandler.
 */
public class BaseWebview extends DWebView {

    public interface WebviewStateListener {
        void pageLoaded(Object attachInfo);

        void onReceivePageTitle(String title);

        void backTouched();

        void callLoginVerPage();

        void callLoginPage();
    }

    public interface SpecialRequestListener {
        void callShoppingPage(String url);

        void reserveSuccess(String info);

        String getReserveSessionInfo();

        void payCalled();
    }

    public interface WebActivityListener {
        void loadNewWebPage(String url, int screenMode, boolean shouldRemoveThis);

        void shareCalled();

        void openOnlineCustomerService(String value);
    }

    public interface ReadRequestListener {
        void readStart();

        void stopRead(int score);

        void loadFailedOrTimeout();

        void dismissAnimation();

        String getReadData();

        void startRecord(String qId, String content, String type, int timeout, int count, CompletionHandler handler);

        void stopRecord(String qId, CompletionHandler handler);

        void cancelRecord(CompletionHandler handler);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void closeGoBack();

        void requestUpload();
    }

    public interface IpsRequestListener {
        void loadFailedOrTimeout();

        void dismissAnimation();

        String getIPSData();

        String sendUserInfo();

        void closeGoBack();

        void callAudioEvaluating(int tid, String content, String type, int timeout, int code);

        void updateIpsScore(int qId, int score);

        void updateBadge(int currentGain);

        void errorOccurs(String log);

        void startRecord(int tid, String content, String type, int timeout, int code, String voicePath, CompletionHandler handler);

        void stopRecord();

        void cancelRecord(CompletionHandler handler);

        void updateIpsSummaryResult();

        void onReceivedError(int errorCode, String description, String failingUrl);

        Object getTraceId();
    }

    /**
     * Listeners set by the host screen. Each is null until set, and every use in this class checks
     * for null first.
     */
    WebviewStateListener mWebviewStateListener;
    SpecialRequestListener mSpecialRequestListener;
    WebActivityListener mWebActivityListener;
    ReadRequestListener mReadRequestListener;
    IpsRequestListener mIpsRequestListener;
    OnVipActivateResultListener mOnVipActivateResultListener;
    /**
     * Kept so that destroyWeb can dismiss a parent check that is still showing.
     */
    Dialog mVerifyDialog;
    byte[] mThumbFromNetwork;

    private UserInfoPresenter mUserInfoPresenter;
    private OrderPresenter mOrderPresenter;
    /**
     * The page's shared reply channel, replaced by each setJSHandler call. completeJs drops a
     * reply while this is null, and destroyWeb clears it.
     */
    private CompletionHandler mJsHandler;
    /**
     * Held only between a bind request and bindWxSucess, which completes it once and then clears
     * it.
     */
    private CompletionHandler mBindWxHandler;
    /**
     * Never null, because setData turns null into the empty string; getMsgDetail and
     * getSessionInfo therefore always return a string.
     */
    private String mData = "";
    private String mADAudioList = "";
    private boolean isV2Order;
    private boolean isDisableSonicMode;
    /**
     * submitAndPay(long) sets this and clears mOrderIdV4, while submitAndPay(Object) zeroes this
     * and sets mOrderIdV4, so only one of the two holds the last order.
     */
    private long mOrderId;
    private String mOrderIdV4 = "";
    /**
     * The queue from setH5Urls; mUrlPos is the index of the page now shown, and requestBack
     * advances it.
     */
    private String[] mUrls = new String[0];
    private int mUrlPos;

    public BaseWebview(Context context) {
        super(context);
        init();
    }

    public BaseWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The bridge and the page scripts need JavaScript; DOM storage gives the page
        // localStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The page answers with its attach info (hasNativeBar, menuType, needHandleBack...).
                callHandler("pageLoaded", new Object[]{}, retValue -> {
                    if (mWebviewStateListener != null) {
                        // A null answer reaches the listener as the empty string, so pageLoaded
                        // never gets null.
                        mWebviewStateListener.pageLoaded(retValue == null ? "" : retValue);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // When both listeners are set, both are told, unlike the other forwarding methods
                // here, which pick one.
                if (mReadRequestListener != null) {
                    mReadRequestListener.onReceivedError(errorCode, description, failingUrl);
                }
                if (mIpsRequestListener != null) {
                    mIpsRequestListener.onReceivedError(errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (mWebviewStateListener != null) {
                    mWebviewStateListener.onReceivePageTitle(title);
                }
            }
        });
    }

    // ---------------------------------------------------------------- set-up by the host screen

    public void setJSNamespace(String namespace) {
        // A new JsApiW wraps this view. Page scripts call these methods under the given namespace,
        // so it must match the name the page uses.
        addJavascriptObject(new JsApiW(this), namespace);
    }

    /**
     * urls may list several pages separated by commas (e.g. push messages): the first loads now,
     * each requestBack moves on to the next, and the last one's requestBack closes.
     */
    public void setH5Urls(String urls) {
        // A null string gives an empty queue. An empty entry, such as the middle of "a,,b", is
        // skipped by loadContent without loading, yet it still takes one requestBack.
        mUrls = urls == null ? new String[0] : urls.split(",");
        mUrlPos = 0;
        loadContent(mUrls.length > 0 ? mUrls[0] : "");
    }

    public void loadContent(String url) {
        MLogUtils.d("BaseWebview loadContent: " + url + ", disableSonic=" + isDisableSonicMode);
        // A null or empty URL is ignored, and the current page stays.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void setData(String data) {
        mData = data == null ? "" : data;
    }

    public void setADAudioList(String adAudioList) {
        mADAudioList = adAudioList == null ? "" : adAudioList;
    }

    public void setDisableSonicMode(boolean disable) {
        isDisableSonicMode = disable;
    }

    public void setUserInfoPresenter(UserInfoPresenter presenter) {
        mUserInfoPresenter = presenter;
    }

    public void setOrderPresenter(OrderPresenter presenter) {
        mOrderPresenter = presenter;
    }

    public void setPageListener(WebviewStateListener listener) {
        mWebviewStateListener = listener;
    }

    public void setSpecialRequestListener(SpecialRequestListener listener) {
        mSpecialRequestListener = listener;
    }

    public void setWebActivityListener(WebActivityListener listener) {
        mWebActivityListener = listener;
    }

    public void setReadRequestListener(ReadRequestListener listener) {
        mReadRequestListener = listener;
    }

    public void setIpsRequestListener(IpsRequestListener listener) {
        mIpsRequestListener = listener;
    }

    public void setOnVipActivateResultListener(OnVipActivateResultListener listener) {
        mOnVipActivateResultListener = listener;
    }

    public void setJSHandler(CompletionHandler handler) {
        mJsHandler = handler;
    }

    /**
     * Order matters: loading stops and the dialog closes before destroy, and mJsHandler is dropped
     * so that late native replies are not sent to the destroyed page.
     */
    public void destroyWeb() {
        stopLoading();
        if (mVerifyDialog != null && mVerifyDialog.isShowing()) {
            mVerifyDialog.dismiss();
        }
        mJsHandler = null;
        destroy();
    }

    // ---------------------------------------------------------------- native calls into the page

    private void completeJs(Object value) {
        // This is always the handler the page stored last through setJSHandler, not the handler of
        // the call being answered; when none is stored, the value is dropped.
        if (mJsHandler != null) {
            mJsHandler.complete(value);
        }
    }

    /**
     * 1 means success and 0 means failure, both sent through the shared handler;
     * shareSuccessResult sends the same 1.
     */
    public void callH5Success() {
        completeJs(1);
    }

    public void callH5Failure() {
        completeJs(0);
    }

    public void shareSuccessResult() {
        completeJs(1);
    }

    public void callOrderReply(String msg) {
        completeJs(msg);
    }

    public void bindWxSucess() {
        // The handler is cleared after use, so a repeated success call does nothing.
        if (mBindWxHandler != null) {
            mBindWxHandler.complete(1);
            mBindWxHandler = null;
        }
    }

    public void checkJsHandleBack() {
        // Fire-and-forget: this method and webViewWillAppear only log the page's answer.
        callHandler("handleBack", new Object[]{}, retValue -> MLogUtils.d("handleBack onValue:" + retValue));
    }

    public void webViewWillAppear() {
        callHandler("webViewWillAppear", new Object[]{}, retValue -> MLogUtils.d("webViewWillAppear onValue:" + retValue));
    }

    public void sendGetShareInfo() {
        // ShareValueCallback receives the page's share-info answer and is given this view.
        callHandler("shareMenuViewDidAppear", new Object[]{}, new ShareValueCallback(this));
    }

    public void sendUpdateUserInfo() {
        // Pushes the current user JSON, which comes from the IPS listener when one is set and from
        // stored user data otherwise.
        callHandler("updateUserInfo", new Object[]{sendUserInfo()}, retValue -> MLogUtils.d("updateUserInfo onValue:" + retValue));
    }

    /**
     * The order result the page gets after paying: {"status":1|0,"msg":...,"order_no":...}.
     */
    public String makeJsOrderCB(int status, String msg, String orderNo) {
        // Example: makeJsOrderCB(0, "x", "7") gives {"status":0,"msg":"x","order_no":"7"}, though
        // HashMap may order the keys differently. With Gson's default settings, a null msg or
        // orderNo is left out.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("msg", msg);
        map.put("order_no", orderNo);
        return new Gson().toJson(map);
    }

    public long getOrderId() {
        return mOrderId;
    }

    public String getOrderIdV4() {
        return mOrderIdV4;
    }

    // ---------------------------------------------------------------- page state and navigation

    public void requestBack() {
        // Steps through the setH5Urls queue before closing. With three URLs, the first two calls
        // load the second and third pages, and the third call reaches backTouched. The load is
        // posted because loadUrl must run on the UI thread.
        if (mUrlPos < mUrls.length - 1) {
            // Pre-increment: mUrlPos moves forward first, and the lambda captures the URL already
            // read.
            String next = mUrls[++mUrlPos];
            post(() -> loadContent(next));
        } else if (mWebviewStateListener != null) {
            mWebviewStateListener.backTouched();
        }
    }

    /**
     * notEnforceClose 1 steps back in the page history while there is one; otherwise the page
     * closes.
     */
    public void requestBack(int notEnforceClose) {
        post(() -> {
            // Any value other than 1, or a page with no history, falls through to requestBack,
            // which may load the next queued URL rather than close.
            if (notEnforceClose == 1 && canGoBack()) {
                goBack();
            } else {
                requestBack();
            }
        });
    }

    public void closeGoBack() {
        // Tries the IPS listener first, then the reading listener, then the plain back path; only
        // one of them runs.
        if (mIpsRequestListener != null) {
            mIpsRequestListener.closeGoBack();
        } else if (mReadRequestListener != null) {
            mReadRequestListener.closeGoBack();
        } else {
            requestBack();
        }
    }

    public void callLoginView() {
        if (mWebviewStateListener != null) {
            mWebviewStateListener.callLoginPage();
        }
    }

    public void illegalToken() {
        // The local login is cleared before the forced jump to the login page; without a
        // presenter, only the jump happens.
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.logoutLocal();
        }
        UserUtils.logoutByForce(getContext());
    }

    public void loadNewWebPage(String url, int screenMode, boolean shouldRemoveThis) {
        // Prefers the host listener. Otherwise an INotification host context opens the page, and
        // with neither, nothing happens.
        if (mWebActivityListener != null) {
            post(() -> mWebActivityListener.loadNewWebPage(url, screenMode, shouldRemoveThis));
        } else if (getContext() instanceof INotification) {
            post(() -> ((INotification) getContext()).loadNewWebPage(url, screenMode, shouldRemoveThis));
        }
    }

    public void toNativePage(Object param, int pageId, boolean shouldRemoveThis) {
        post(() -> {
            // An INotification host does the jump itself and handles shouldRemoveThis.
            if (getContext() instanceof INotification) {
                ((INotification) getContext()).toNativePage(param, pageId, shouldRemoveThis);
                return;
            }
            // Otherwise PageIdMap builds the intent for pageId and adds param to it. The host
            // finishes only after the start, and only when shouldRemoveThis is set.
            PageIdMap pageIdMap = new PageIdMap();
            Intent intent = pageIdMap.addParamForPartner(pageIdMap.buildPageIntent(getContext(), pageId), pageId, param);
            getContext().startActivity(intent);
            finishHost(shouldRemoveThis);
        });
    }

    public void openNativeViewRoute(boolean isFlutter, String routeName, boolean closeWeb) {
        post(() -> {
            // Flutter routes go through PageRouter and all others through ARouter; the host closes
            // afterwards only when closeWeb is true.
            if (isFlutter) {
                PageRouter.openPageByUrl(getContext(), routeName);
            } else {
                ARouter.getInstance().build(routeName).navigation(getContext());
            }
            finishHost(closeWeb);
        });
    }

    /** The course-centre button of a popup: open the class-hour list and close the popup. */
    public void toCourseCenter() {
        post(() -> {
            PageRouter.openPageByUrl(getContext(), PageRouter.FLUTTER_ROUTE_COURSE_LIST);
            // When setH5Urls queued more than one page, this requestBack may load the next queued
            // URL instead of closing.
            requestBack();
        });
    }

    private void finishHost(boolean finish) {
        // Only an Activity context can be finished; any other context ignores the request.
        if (finish && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void reserveSuccess(String info) {
        if (mSpecialRequestListener != null) {
            mSpecialRequestListener.reserveSuccess(info);
        }
    }

    public String getSessionInfo() {
        // The listener's non-empty session info takes priority; otherwise the setData string is
        // returned, the same value getMsgDetail gives.
        if (mSpecialRequestListener != null) {
            String info = mSpecialRequestListener.getReserveSessionInfo();
            if (!TextUtils.isEmpty(info)) {
                return info;
            }
        }
        return mData;
    }

    public String getMsgDetail() {
        return mData;
    }

    public Object getADAudioList() {
        return mADAudioList;
    }

    public void vipActivateResult(Object data) {
        MLogUtils.d("vipActivateResult:" + data);
        if (mOnVipActivateResultListener != null) {
            // data is only logged; on the UI thread the listener just refreshes its page.
            post(() -> mOnVipActivateResultListener.updatePage());
        }
    }

    /** The page's size in dp. */
    public Object getFrameSize() {
        // The pixel size is divided by the density and truncated; for example, 1080 px at density
        // 3.0 gives a width of 360. Before layout, both values are 0.
        float density = getResources().getDisplayMetrics().density;
        Map<String, Object> map = new HashMap<>();
        map.put("width", (int) (getWidth() / density));
        map.put("height", (int) (getHeight() / density));
        return new Gson().toJson(map);
    }

    // ---------------------------------------------------------------- user, device and logging

    public String sendUserInfo() {
        if (mIpsRequestListener != null) {
            return mIpsRequestListener.sendUserInfo();
        }
        return BeanUtils.getUserDataInfo();
    }

    public Object getDeviceInformation() {
        return new Gson().toJson(DeviceUtils.getDeviceInfo(getContext()));
    }

    public Object getTraceId() {
        // Gives the empty string when no IPS listener is set.
        return mIpsRequestListener != null ? mIpsRequestListener.getTraceId() : "";
    }

    public void webWriteLogan(String info) {
        LoganStaticUtils.writeWebLog(info);
    }

    /**
     * Logs the page error to logcat and to the web log; errorOccurs below forwards to the IPS
     * listener instead.
     */
    public void ErrorOccurs(String msg, String errMsg) {
        MLogUtils.e("page error: " + msg + ", " + errMsg);
        LoganStaticUtils.writeWebLog("pageError: " + msg + ", " + errMsg);
    }

    public void showToast(String msg) {
        post(() -> ToastUtils.getInstance().showToastShort(msg));
    }

    // ---------------------------------------------------------------- parent lock

    /** The maths check: 1 goes to the page for a right answer (portrait also reports 0 for a wrong one). */
    public void showParentCenterDialog(CompletionHandler handler) {
        post(() -> {
            // The current orientation picks the landscape or portrait verifier. Both get this view
            // and the page's handler, and the dialog is kept for destroyWeb.
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscape) {
                mVerifyDialog = new VerifyHorizonDialog.Builder(getContext()).setMessage("请确认您是家长")
                        .setAnswerListener(new VerifyHorizonAnswerListener(this, handler)).createDialog();
            } else {
                mVerifyDialog = new VerifyDialog.Builder(getContext()).setMessage("请确认您是家长")
                        .setAnswerListener(new VerifyAnswerListener(this, handler)).createDialog();
            }
            mVerifyDialog.show();
        });
    }

    // ---------------------------------------------------------------- WeChat and sharing

    public boolean isWechatInstalled() {
        // Both method names give the same CoursesUtils answer.
        return CoursesUtils.isWechatInstalled();
    }

    public boolean isWXAppInstalled() {
        return CoursesUtils.isWechatInstalled();
    }

    private String getUid() {
        // Takes the user id from the presenter when one is set and from stored data otherwise, and
        // returns it as a string.
        return String.valueOf(mUserInfoPresenter != null ? mUserInfoPresenter.getUserId() : BeanUtils.getUid());
    }

    public void toWXMiniProgram(String miniId, String miniPath) {
        if (isWechatInstalled()) {
            CoursesUtils.toWXMiniProgram(miniId, miniPath, getUid());
        } else {
            showToast("未安装微信");
        }
    }

    public void toWxMiniProgram(String miniId, String miniPath, boolean shouldRemoveThis) {
        // An INotification host performs the whole jump. Otherwise the mini program opens here,
        // and the host finishes only when WeChat is installed and shouldRemoveThis is set.
        if (getContext() instanceof INotification) {
            post(() -> ((INotification) getContext()).toWxMiniProgram(miniId, miniPath, shouldRemoveThis));
            return;
        }
        toWXMiniProgram(miniId, miniPath);
        if (isWechatInstalled()) {
            post(() -> finishHost(shouldRemoveThis));
        }
    }

    public void callShareInfo(Object data) {
        if (mWebActivityListener != null) {
            mWebActivityListener.shareCalled();
        }
        // Parsing the share info needs an Activity, so from other contexts only the listener is
        // notified. The share result goes back through mJsHandler.
        if (getContext() instanceof Activity) {
            ShareUtils.parseShareInfo(data, (Activity) getContext(), getContext(), mJsHandler);
        }
    }

    public void clipToWechat(String text) {
        post(() -> {
            // Copies the text as a plain-text clip with no label, then opens WeChat. If WeChat is
            // missing, the text stays on the clipboard and a toast is shown.
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
            callWechat();
        });
    }

    public void callWechat() {
        openWechat(false);
    }

    public void callWechatScan() {
        openWechat(true);
    }

    private void openWechat(boolean scan) {
        if (!isWechatInstalled()) {
            showToast("未安装微信");
            return;
        }
        Intent intent = new Intent();
        // Starts WeChat's launcher activity by its explicit component. NEW_TASK is added because
        // the context may not be an Activity, and scan only adds the scanner shortcut extra.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (scan) {
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        }
        getContext().startActivity(intent);
    }

    public void callSubscribeMessage(int scene, String templateId, String reserved) {
        // After this check, the request is sent through SylaNixApplication.mWxAPI, which must
        // already be set.
        if (!isWechatInstalled()) {
            showToast("未安装微信");
            return;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = scene;
        req.templateID = templateId;
        req.reserved = reserved;
        SylaNixApplication.mWxAPI.sendReq(req);
    }

    /** data {"bind":1} starts a WeChat bind (answered 1 once bound), anything else unbinds. */
    public void bindOrUnBindWX(Object data, CompletionHandler handler) {
        // The data is turned into a string and its bind field is read: {"bind":1} binds, and
        // {"bind":0} unbinds.
        if (JsonUtils.getIntValue(String.valueOf(data), "bind") == 1) {
            // bindWxSucess later completes this stored handler with 1. The login marker and the
            // bind flag are set before the install check.
            mBindWxHandler = handler;
            ShareUtils.markWechatLogin(false);
            BeanUtils.addBindWxFlag();
            if (!isWechatInstalled()) {
                showToast("未安装微信");
                handler.complete(0);
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            SylaNixApplication.mWxAPI.sendReq(req);
        } else if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestUnBindWx(new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String result) {
                    handler.complete(1);
                }

                @Override
                public void requestFailed(int code, String message) {
                    handler.complete(0);
                }

                @Override
                public void requestBusinessFailed(int code, String message) {
                    handler.complete(0);
                }
            });
        }
    }

    public void saveImageToPhotoAlbum(String imageUrl) {
        // Glide delivers the bitmap on the main thread. insertImage returns null on failure, which
        // shows the failure toast.
        post(() -> Glide.with(getContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                String saved = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), resource,
                        "img_" + System.currentTimeMillis(), "");
                ToastUtils.getInstance().showToastShort(saved != null ? "已保存到相册" : "保存失败");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtils.getInstance().showToastShort("保存失败");
            }

            // There is nothing to release here, because the bitmap is used only inside
            // onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }));
    }

    // ---------------------------------------------------------------- customer service

    public void openOnlineCustomerService(String value) {
        // The host listener gets the raw JSON; otherwise the title, URL, abstract, label and
        // thumbnail fields are read from it to open the service page here.
        if (mWebActivityListener != null) {
            post(() -> mWebActivityListener.openOnlineCustomerService(value));
        } else {
            post(() -> openOnlineCustomerService(JsonUtils.getString(value, "title_info"), JsonUtils.getString(value, "url_info"),
                    JsonUtils.getString(value, "abstract_info"), JsonUtils.getString(value, "label_info"),
                    JsonUtils.getString(value, "thumbnail_info")));
        }
    }

    public void openOnlineCustomerService(String title, String urlInfo, String abstractInfo, String labelInfo, String thumbnailInfo) {
        ABCUserBean user = BeanUtils.getUserInfoLocale();
        DeviceInfoBean device = DeviceUtils.getDeviceInfo(getContext());
        // The partner id is the pre-uid for user type 1 and the uid otherwise. The app version
        // gets a fixed "|0" suffix, and the device name is the name and model joined with no
        // space.
        String customerUrl = new CustomerInfo.Builder()
                .setFace(user.getAvatarURL())
                .setPartnerId(String.valueOf(user.getType() == 1 ? user.getPreUid() : user.getUid()))
                .setUserName(user.getName())
                .setTel(user.getMobile())
                .setAppVersion(device.getAppVersion() + "|" + 0)
                .setChannel(DeviceUtils.getChannel(getContext()))
                .setEnvironment(DeviceUtils.getAppEnv())
                .setOsInfo(device.getOsVersion())
                .setDeviceName(device.getDeviceName() + device.getDeviceModel())
                .setTitle_info(title)
                .setUrl_info(urlInfo)
                .setAbstract_info(abstractInfo)
                .setLabel_info(labelInfo)
                .setThumbnail_info(thumbnailInfo)
                .urlBuild();
        // RouteConstant receives the finished URL and opens the service page with it.
        RouteConstant.callCustomerWeb(customerUrl);
    }

    /** The user and device fields the customer-service page asks for. */
    public Object getOnlineCustomerParam() {
        ABCUserBean user = BeanUtils.getUserInfoLocale();
        DeviceInfoBean device = DeviceUtils.getDeviceInfo(getContext());
        Map<String, Object> map = new HashMap<>();
        // Holds the same fields as the URL built in openOnlineCustomerService, returned as a JSON
        // map.
        map.put("partnerId", String.valueOf(user.getType() == 1 ? user.getPreUid() : user.getUid()));
        map.put("uname", user.getName());
        map.put("face", user.getAvatarURL());
        map.put("tel", user.getMobile());
        map.put("appVersion", device.getAppVersion() + "|" + 0);
        map.put("channel", DeviceUtils.getChannel(getContext()));
        map.put("environment", DeviceUtils.getAppEnv());
        map.put("osInfo", device.getOsVersion());
        map.put("deviceName", device.getDeviceName() + device.getDeviceModel());
        return new Gson().toJson(map);
    }

    // ---------------------------------------------------------------- shop orders and pay

    public void setV2Order(boolean v2Order) {
        isV2Order = v2Order;
    }

    /** Order of a normal product: the page's order JSON goes to the order service, then pay. */
    public void callAddOrder(String orderJson, CompletionHandler handler) {
        // Without an order presenter the call returns, and the page's handler is never completed.
        if (mOrderPresenter == null) {
            return;
        }
        // OrderCallback turns the reply into a payment, or into a status-0 answer on this call's
        // handler.
        mOrderPresenter.requestNewOrderV3(orderJson, new OrderCallback(handler));
    }

    /** Order of a class-hour product, bought by its pay id. */
    public void callAddCoinOrder(int payId, int classhourVersion, int productLevel, String startDate, CompletionHandler handler) {
        if (mOrderPresenter == null) {
            return;
        }
        // Only payId is set on the order; the other arguments are only logged.
        MLogUtils.d("callAddCoinOrder payId=" + payId + ", version=" + classhourVersion + ", level=" + productLevel + ", start=" + startDate);
        CoinOrderBean.CoinOrder order = new CoinOrderBean.CoinOrder();
        order.setId(payId);
        mOrderPresenter.requestAddCoinOrder(order, new OrderCallback(handler));
    }

    /** Reads the new order's number from {"data":{"order_no":...}} and pays it. */
    private class OrderCallback implements OnRequestStrictListener {
        private final CompletionHandler handler;

        OrderCallback(CompletionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void requestSuccess(String body) {
            // data is read as a string, and order_no is read from that; a missing or empty number
            // answers the page with status 0.
            String orderNo = JsonUtils.getString(JsonUtils.getString(body, "data"), "order_no");
            if (TextUtils.isEmpty(orderNo)) {
                handler.complete(makeJsOrderCB(0, "创建订单失败", ""));
                return;
            }
            // The cast to Object picks the string overload, so the number is kept as text in
            // mOrderIdV4 and not parsed to a long.
            submitAndPay((Object) orderNo);
        }

        @Override
        public void requestFailed(int code, String message) {
            // Transport and business failures answer the page the same way, with the server
            // message and an empty order number.
            handler.complete(makeJsOrderCB(0, message, ""));
        }

        @Override
        public void requestBusinessFailed(int code, String message) {
            handler.complete(makeJsOrderCB(0, message, ""));
        }
    }

    public void submitAndPay(long orderNo) {
        // A numeric order is stored in mOrderId and the string id is cleared; both overloads end
        // in requestPay with the number as text.
        mOrderId = orderNo;
        mOrderIdV4 = "";
        requestPay(String.valueOf(orderNo));
    }

    /** data is an order number, or the page's JSON carrying it as order_no. */
    public void submitAndPay(Object data) {
        String text = String.valueOf(data);
        // Example: {"order_no":"A1"} gives A1, and the plain text A1 is used as it is; a null
        // result is stored as the empty string.
        String orderNo = text.trim().startsWith("{") ? JsonUtils.getString(text, "order_no") : text;
        mOrderId = 0;
        mOrderIdV4 = orderNo == null ? "" : orderNo;
        requestPay(mOrderIdV4);
    }

    /** WeChat pay: the pay service signs the order, then the WeChat app takes the PayReq. */
    private void requestPay(String orderNo) {
        // The host is told that a payment started even when the checks below stop it.
        if (mSpecialRequestListener != null) {
            mSpecialRequestListener.payCalled();
        }
        if (!isWechatInstalled()) {
            showToast("未安装微信");
            // This answer goes through mJsHandler, not through the handler of the order call.
            completeJs(makeJsOrderCB(0, "未安装微信", orderNo));
            return;
        }
        if (mOrderPresenter == null) {
            return;
        }
        // Asks the pay service to sign the order number; both kinds of failure answer through
        // mJsHandler with status 0 and the order number.
        mOrderPresenter.requestOrderPayV4(orderNo, 1, new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String body) {
                // The signed fields are read from body.data and copied into the PayReq by name. On
                // success only the request is sent, and this method sends no answer to the page.
                String data = JsonUtils.getString(body, "data");
                PayReq req = new PayReq();
                req.appId = JsonUtils.getString(data, "appid");
                req.partnerId = JsonUtils.getString(data, "partnerid");
                req.prepayId = JsonUtils.getString(data, "prepayid");
                req.packageValue = JsonUtils.getString(data, "package");
                req.nonceStr = JsonUtils.getString(data, "noncestr");
                req.timeStamp = JsonUtils.getString(data, "timestamp");
                req.sign = JsonUtils.getString(data, "sign");
                MLogUtils.td("requestPay v2Order=" + isV2Order + ", prepayId=" + req.prepayId);
                // mWxAPI must already be set here, because the install check above goes through
                // CoursesUtils, not through this field.
                SylaNixApplication.mWxAPI.sendReq(req);
            }

            @Override
            public void requestFailed(int code, String message) {
                completeJs(makeJsOrderCB(0, message, orderNo));
            }

            @Override
            public void requestBusinessFailed(int code, String message) {
                completeJs(makeJsOrderCB(0, message, orderNo));
            }
        });
    }

    // ---------------------------------------------------------------- IPS and picture-book pages

    public void loadFailedOrTimeout() {
        // The IPS listener takes precedence, as it does in dismissAnimation, so only one of the
        // two is told.
        if (mIpsRequestListener != null) {
            mIpsRequestListener.loadFailedOrTimeout();
        } else if (mReadRequestListener != null) {
            mReadRequestListener.loadFailedOrTimeout();
        }
    }

    public void dismissAnimation() {
        if (mIpsRequestListener != null) {
            mIpsRequestListener.dismissAnimation();
        } else if (mReadRequestListener != null) {
            mReadRequestListener.dismissAnimation();
        }
    }

    public String getIPSData() {
        // Gives the empty string when the matching listener is absent, as getReadData does.
        return mIpsRequestListener != null ? mIpsRequestListener.getIPSData() : "";
    }

    public String getReadData() {
        return mReadRequestListener != null ? mReadRequestListener.getReadData() : "";
    }

    public void updateIpsScore(int tid, int starNumber) {
        if (mIpsRequestListener != null) {
            mIpsRequestListener.updateIpsScore(tid, starNumber);
        }
    }

    public void updateBadge(int badge) {
        if (mIpsRequestListener != null) {
            mIpsRequestListener.updateBadge(badge);
        }
    }

    public void updateIpsSummaryResult() {
        if (mIpsRequestListener != null) {
            mIpsRequestListener.updateIpsSummaryResult();
        }
    }

    public void errorOccurs(String msg) {
        if (mIpsRequestListener != null) {
            mIpsRequestListener.errorOccurs(msg);
        }
    }

    public void readStart() {
        if (mReadRequestListener != null) {
            mReadRequestListener.readStart();
        }
    }

    public void stopRead(int score) {
        if (mReadRequestListener != null) {
            mReadRequestListener.stopRead(score);
        }
    }

    private static String text(String json, String key) {
        // A null value becomes the empty string, so the listeners never see null in a text field.
        String value = JsonUtils.getString(json, key);
        return value == null ? "" : value;
    }

    /**
     * IPS pages send {tid, content, type, timeout, code, voicePath}; picture-book pages send
     * {id, content, type, timeout, count}.
     */
    public void startRecord(Object data, CompletionHandler handler) {
        String json = String.valueOf(data);
        // The IPS shape is used when both listeners are set. For example,
        // {"tid":3,"content":"cat","type":"word","timeout":5,"code":1,"voicePath":"p"} reaches the
        // IPS listener with tid 3 and timeout 5.
        if (mIpsRequestListener != null) {
            mIpsRequestListener.startRecord(JsonUtils.getIntValue(json, "tid"), text(json, "content"), text(json, "type"),
                    JsonUtils.getIntValue(json, "timeout"), JsonUtils.getIntValue(json, "code"), text(json, "voicePath"), handler);
        } else if (mReadRequestListener != null) {
            // The picture-book id stays a string, while timeout and count are read as ints.
            mReadRequestListener.startRecord(text(json, "id"), text(json, "content"), text(json, "type"),
                    JsonUtils.getIntValue(json, "timeout"), JsonUtils.getIntValue(json, "count"), handler);
        }
    }

    public void stopRecord(String fileId, CompletionHandler handler) {
        if (mIpsRequestListener != null) {
            // The IPS stop takes neither fileId nor the handler; only the reading listener gets
            // both.
            mIpsRequestListener.stopRecord();
        } else if (mReadRequestListener != null) {
            mReadRequestListener.stopRecord(fileId, handler);
        }
    }

    public void cancelRecord(CompletionHandler handler) {
        if (mIpsRequestListener != null) {
            mIpsRequestListener.cancelRecord(handler);
        } else if (mReadRequestListener != null) {
            mReadRequestListener.cancelRecord(handler);
        }
    }

    public void requestUpload(boolean needUpload) {
        // false skips the upload, and so does a missing reading listener.
        if (needUpload && mReadRequestListener != null) {
            mReadRequestListener.requestUpload();
        }
    }
}
