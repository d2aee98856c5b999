/*
 * Shows an H5 video page in a full-screen WebView in portrait mode and keeps the screen on while
 * it plays. onCreate reads a comma-separated URL string and a data string from the intent extras
 * and picks the entry at mCurUrlPos. It then configures the WebView, registers the "sylaNix"
 * JavaScript bridge, and loads the page only when the URL's scheme is http or https. Through the
 * bridge, the page can close the activity and read the data string and the app version name.
 * onDestroy detaches and tears down the WebView before the superclass runs.
 */
package com.garrora.sylanix.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.MLogUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 竖屏播放视频
 * webView方式播放视频
 */
public class PlayVideoVertiActivity extends BaseActivity {
    /**
     * Entries of the "salesH5" extra split on commas; this stays null when the intent carries no
     * extras, which the size check below guards.
     */
    List<String> mUrlList;
    private WebView wvBookPlay;
    private String mH5URL;
    private String mAudioList;
    private RelativeLayout rootView;
    /**
     * Index of the URL to load; nothing in this class changes it, so the first entry is the one
     * used.
     */
    int mCurUrlPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video_verti);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mH5URL = extras.getString("salesH5", "");
            mAudioList = extras.getString("data");
            mUrlList = Arrays.asList(mH5URL.split(","));

        }
        // Replaces the comma-joined string with one URL, so the cookie and load calls below see a
        // single address.
        if (mUrlList != null && mUrlList.size() >= 1) {
            MLogUtils.td("mUrlList.size:" + mUrlList.size());
            mH5URL = mUrlList.get(mCurUrlPos);
        }

        rootView = findViewById(R.id.activity_play_video_relative);
        // The WebView is built in code and fills the root layout; onDestroy removes it from
        // rootView again.
        wvBookPlay = new WebView(rootView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(wvBookPlay, layoutParams);
        wvBookPlay.getSettings().setJavaScriptEnabled(true);
        //设置支持view Port属性，让页面支持自动缩放
        wvBookPlay.getSettings().setUseWideViewPort(true);
        wvBookPlay.getSettings().setLoadWithOverviewMode(true);
        wvBookPlay.getSettings().setAllowFileAccess(false);
        wvBookPlay.getSettings().setSupportZoom(true);
        wvBookPlay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvBookPlay.getSettings().setMediaPlaybackRequiresUserGesture(false); //允许自动播放视频
        wvBookPlay.setVerticalScrollBarEnabled(false);
        wvBookPlay.setHorizontalScrollBarEnabled(false);
        wvBookPlay.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The setter is looked up by name; any lookup or invoke failure is caught below
                // and printed, and setup continues.
                Method m = wvBookPlay.getSettings().getClass().
                        getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null)
                    m.invoke(wvBookPlay.getSettings(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wvBookPlay.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvBookPlay.getSettings().setDomStorageEnabled(true);
        wvBookPlay.setWebChromeClient(new MyWebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvBookPlay.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        //禁止用户滑动播放
        wvBookPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes only ACTION_MOVE, so drags never reach the WebView while taps and other
                // events still pass through.
                return event.getAction() == MotionEvent.ACTION_MOVE ? true : false;
            }
        });

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = "";
        StringBuffer s = new StringBuffer();
        s.append("android").append(cookie);
        // The scheme check is done once and reused, so an empty or non-web URL gets neither the
        // cookie nor the load.
        boolean isWebUrl = isWebUrl(mH5URL);
        if (isWebUrl) {
            cookieManager.setCookie(mH5URL, s.toString());
        }
        cookieManager.setAcceptCookie(true);
        //注册供H5调用的接口
        wvBookPlay.addJavascriptInterface(new PlayVideoJavascriptInterface(), "sylaNix");
        //加载需要显示的网页
        if (isWebUrl) {
            // The load comes after addJavascriptInterface, so scripts on the page can reach
            // sylaNix from the first load.
            wvBookPlay.loadUrl(mH5URL);
        }
        // Closes the trace opened at the start of onCreate.
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Replaces the video poster the WebView would otherwise draw before playback starts.
     */
    private class MyWebChromeClient extends WebChromeClient {

        //返回1x1的默认视频封面
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the view from its parent first, then disables scripts and loads about:blank to
        // stop page activity before clearing and destroying it. Any exception is printed, so
        // super.onDestroy still runs.
        try {
            if (wvBookPlay != null) {
                rootView.removeAllViews();
                wvBookPlay.getSettings().setJavaScriptEnabled(false);
                wvBookPlay.loadUrl("about:blank");
                wvBookPlay.destroyDrawingCache();
                wvBookPlay.stopLoading();
                wvBookPlay.onPause();
                wvBookPlay.clearHistory();
                wvBookPlay.clearView();
                wvBookPlay.removeAllViews();
                wvBookPlay.destroy();
                // After nulling, a repeated call skips the teardown through the null check above.
                wvBookPlay = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Exposed to page scripts as "sylaNix"; the WebView calls these methods on its own background
     * thread, not the UI thread.
     */
    private class PlayVideoJavascriptInterface {

        @JavascriptInterface
        public Object closeGoBack() {
            MLogUtils.td("IPS closeGoBack called");
            finish();
            return null;
        }

        //跟closeGoBack里逻辑一样
        @JavascriptInterface
        public void popupClose() {
            MLogUtils.td("course popupClose called");
            finish();   //关闭
        }

        @JavascriptInterface
        public String getADAudioList() {
            MLogUtils.d("getDeviceInformation= " + mAudioList);
            return mAudioList;
        }

        @JavascriptInterface
        public String getVersionName() {
            return DeviceUtils.getVersionName(PlayVideoVertiActivity.this);
        }
    }


}
