/*
 * Hosts a landscape web page for question-by-question practice, feeds it question data, runs
 * speech evaluation on the user's recordings and reports scores back to the page, a bound score
 * service and remote APIs. onCreate picks one of three data sources from the launch extras, builds
 * the page URL, binds the score service and starts a 30-second timeout that shows while a scaled
 * transition animation covers the screen. The page calls back through BaseWebview's
 * IpsRequestListener to ask for data, start or stop recording and submit scores. Evaluator
 * callbacks flow back to the page through named JavaScript handlers. The shared flags isAnimating,
 * isWebViewReady, isDataReady and connected decide which steps may run at each moment.
 */
package com.garrora.sylanix.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.ScoreBean;
import com.garrora.sylanix.ScoreController;
import com.garrora.sylanix.ScoreUpdateService;
import com.garrora.sylanix.bean.ExceptionBean;
import com.garrora.sylanix.bean.IPSDetailBean;
import com.garrora.sylanix.bean.IPSPosBean;
import com.garrora.sylanix.bean.IPSScoreBean;
import com.garrora.sylanix.bean.IPSWebBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.bean.SessionStatus;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.sonic.SonicRuntimeImpl;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.NetworkChangeReceiver;
import com.garrora.sylanix.utils.PageNameMap;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.SpeechImpl;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.abctimesdk.impl.LRModel;
import com.garrora.abctimesdk.utils.ALiYunUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.abctimesdk.utils.UploadAudioUtils;
import com.garrora.speechevaluator.WCREvaluatorListener;
import com.tbruyelle.rxpermissions3.Permission;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * Acts as the bridge between the embedded page and native services. It implements IUserInfoView so
 * the presenters can send it to the login page, and WCREvaluatorListener so the speech evaluator
 * delivers its results, volume levels and errors here.
 */
public class IPSWebActivity extends NormalBaseActivity implements IUserInfoView, WCREvaluatorListener {

    /**
     * Asset name of the SVGA loading animation that onCreate parses and plays while the page
     * loads.
     */
    private final String mSvgaFileName = "loading_panda.svga";

    /**
     * Milliseconds setCountDownTimer waits before loadFailedOrTimeout closes the activity, if the
     * transition is still showing by then.
     */
    private static final long TIME_OUT = 30 * 1000L;

    @BindView(R.id.ips_web_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.ips_rootView)
    ConstraintLayout mRootView;

    // animation
    Animator mScaleDownAnimator;

    private ViewGroup mSceneRoot;

    BaseWebview mBaseWebview;

    private final int MY_PERMISSIONS_REQUEST = 0;
    /**
     * Permissions that checkVideoPermissions checks on the first onResume; any that are still
     * denied are offered in a dialog.
     */
    private final String[] PERMISSIONS_AUDIO = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Page address: the topic URL base, then the session ips id, a time parameter and a version
     * parameter. The session ips id is added only when the launch extras exist.
     */
    StringBuilder mIPSUrl;

    //ips 传来的原始的json
    String mIPSData = "";

    /**
     * Parsed form of mIPSData; sendIpsData replaces it with a fresh parse. The "common" scoring
     * path edits its per-question and total stars in place.
     */
    IPSDetailBean mIPSDetailBean;

    /**
     * mCurrentUnit is filled from the parsed data only on the "common" and "common_old" paths;
     * otherwise it stays 0 when sent in score and position uploads.
     */
    int mTopicId, mCurrentUnit;
    private int mIPSLessonId, mCurrentQid;

    private CoursesPresenter mCoursesPresenter;

    private UserInfoPresenter mUserInfoPresenter;

    //ips sku id
    int mLessonSkuId;
    int mLessonUnitId;
    private int mSessionIpsId;

    /**
     * Question list from the latest sendIpsData parse; updateScore and isCompleted read it by
     * index.
     */
    List<IPSDetailBean.QuestionsBean> mIPSQueList;

    /**
     * Maps each question id to its index in mIPSQueList. sendIpsData fills it, and updateScore
     * depends on it, so scores can only be placed after the page has asked for data.
     */
    SparseIntArray mTidPosMap;

    /**
     * Main-thread handler that holds the pending auto-stop for an evaluation; callAudioEvaluating
     * replaces that callback on each start.
     */
    final Handler mHandler = new Handler();

    /**
     * Timeout started in onCreate; finish cancels it and sets it to null.
     */
    CountDownTimer mTimeoutTimer;

    /**
     * True from onCreate until dismissAnimation's UI runnable runs. While it is true, the timeout
     * and load-failure paths exit the animation and close the screen; once it is false they do
     * nothing.
     */
    boolean isAnimating = false;

    //颜色索引
    int mIpsIndex = 0;

    //网络请求的
    String mUserToken;
    long mUserId;

    /**
     * Set in onCreate and used by dismissAnimation to measure how long the blank loading phase
     * took.
     */
    long mStartTime;

    //心跳服务回传
    private ScoreController mScoreController;
    /**
     * Tracks whether the score service is bound. Every call to mScoreController except getTraceId
     * and sendUserInfo is guarded by this flag rather than by a null check.
     */
    private boolean connected;

    /**
     * Highest local score ("2" results) seen during the current recording. The final "1" result
     * sends it and resets it to 0.
     */
    private int ipsScore;
    /**
     * Rendezvous flags for the "common_old" path: the page may ask for data before or after the
     * network reply arrives, and whichever event comes second calls sendIpsData.
     */
    boolean isWebViewReady = false, isDataReady = false;
    /**
     * Makes the permission check in onResume run only once for each activity instance.
     */
    private boolean isCheckPermission;
    private Context mContext;
    //入口，common： 公共接口的。
    String mFrom = "";
    int mType = 0;
    String mStage;

    boolean hasSpeechEngineInit = false;

    //svga 播放载体
    SVGAImageView mSVGAImageView;

    /**
     * Container of the SVGA loading view; exitAnim hides it when the scale-down ends.
     */
    View mTransitionAnim;

    //    个性化语音存放到阿里云的目录
    String mVoicePath;

    /**
     * Set by the page's cancelRecord and cleared by startRecord. While it is set, onResult and
     * onError drop evaluator output so nothing reaches the page.
     */
    boolean isCancelRecord = false;

    NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Load duration in milliseconds computed by dismissAnimation, e.g. a start at 1000 and a
     * dismiss at 4500 gives 3500.
     */
    long mShowTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Trace start and end calls wrap the whole of onCreate; each lifecycle method below pairs
        // its own begin and end trace calls the same way.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate");

        // Keeps the screen on during practice, then locks the activity to landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fragment_ips_web_page);
        mContext = this;
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //sonic config
        setupSonic();

        mStartTime = System.currentTimeMillis();
        mIPSQueList = new ArrayList<>();
        mTidPosMap = new SparseIntArray();
        mCoursesPresenter = new CoursesPresenter(this);

        mUserInfoPresenter = new UserInfoPresenter(this);
        ButterKnife.bind(this);

        //初始化评测引擎，放在另一个线程
        new Thread() {
            @Override
            public void run() {
                // Speech engine setup runs on a background thread, so onCreate does not block on
                // it; evaluation calls made later from the page go through the same SpeechImpl
                // singleton.
                SpeechImpl.getInstance().initSpeech(IPSWebActivity.this, true);
            }
        }.start();
        //申请阿里云密钥，用于上传音频文件
        LRModel.getInstance().getOssToken(false, null);

        //异步预加载过渡动画
        mTransitionAnim = findViewById(R.id.transition_svga_container);
        mSVGAImageView = findViewById(R.id.transition_svga);
        SVGAParser parser = new SVGAParser(mContext);
        // Parsing runs asynchronously. The callback checks mSVGAImageView for null because
        // exitAnim or onDestroy may have released the view before parsing finishes.
        parser.parse(mSvgaFileName, (new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                LogUtils.d("SVGAImageView onComplete");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                if (mSVGAImageView != null) {
                    mSVGAImageView.setImageDrawable(drawable);
                    mSVGAImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                LogUtils.d("mSVGAImageView parse onError");
            }
        }));

        //缩放的动画
        mSceneRoot = findViewById(R.id.scene_root);

        mIPSUrl = new StringBuilder(Constant.getIpsTopicUrl());

        //第一步，获取intent页面传值
        Bundle bundle = getIntent().getExtras();
        // With no extras, mFrom stays "" and the else branch below runs parseData on the empty
        // mIPSData, and the URL gets no session id.
        if (bundle != null) {
            //入口
            mFrom = bundle.getString("from", "common");
            mIPSData = bundle.getString("data", "");
            mTopicId = bundle.getInt("topicId", 0);
            mIPSLessonId = bundle.getInt("ipsLessonId", 0);
            mLessonUnitId = bundle.getInt("sessionUnit", 0);
            mLessonSkuId = bundle.getInt("sessionSku", 0);
            mIpsIndex = bundle.getInt("ipsColorIndex", 0);
            //user info
            mUserId = bundle.getLong("userId", 0);
            mUserToken = bundle.getString("userToken", "");

            mSessionIpsId = bundle.getInt("session_ips_id", 0);
            MLogUtils.td("mTopicId:" + mTopicId + ", mIpsIndex=" + mIpsIndex + ", mFrom:" + mFrom + ", mIPSLessonId:" +mIPSLessonId);
            MLogUtils.td("mIPSData:" + mIPSData);
            mIPSUrl.append(mSessionIpsId);
        }
        // The current time is added as a query parameter, so each launch requests a distinct URL.
        mIPSUrl.append("&time=" + System.currentTimeMillis());
        mIPSUrl.append("&version=");
        mIPSUrl.append("4.6.0");

        //第二步，启动心跳的lock service 提供最新的用户信息
        bindService();

        //第三步，开始过渡动画并加载数据和网页
        View football = mSceneRoot.findViewById(R.id.transition_container);
        // Starts the transition container at ten times its size; exitAnim later targets this same
        // view with the transition_scale_down animator.
        football.setScaleX(10);
        football.setScaleY(10);

        isAnimating = true;

        //来源：1. 把相关ids传进来的 2.IPSWebActivity本身自己去请求的
        if (TextUtils.isEmpty(mFrom)) {
            mFrom = "";
        }

        // Picks the data source. "common" parses the passed JSON and takes the lesson id and unit
        // from it. "common_old" fetches the data over the network with requestIPSDetail. Any other
        // value only parses the type and stage from the passed JSON.
        if (mFrom.equals("common")) {
            parseCommonData();
        } else if (mFrom.equals("common_old")) {
            requestIPSDetail();
        } else {
            parseData();
        }

        // The web view is looked up after the data branch. This is possible because
        // requestIPSDetail's reply is asynchronous and parseData and parseCommonData do not touch
        // the view.
        mBaseWebview = findViewById(R.id.ips_dwebView);

        loadWebView();

        try {
            // Receiver registration sits in try/catch, so a failure leaves mNetworkChangeReceiver
            // set but does not abort onCreate.
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(mNetworkChangeReceiver, NetworkChangeReceiver.makeNetworkStatusFilter());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the 30-second timeout only after the page load has begun.
        setCountDownTimer();

        //音量的check
        checkCurrentVolumeStatus();

        //神策统计
        makeSAProperty();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Creates the shared Sonic engine only if no instance exists yet, so reopening the activity
     * reuses the first engine.
     */
    private void setupSonic() {
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(IPSWebActivity.this), new SonicConfig.Builder().build());
        }

    }

    /**
     * Used for entry sources other than "common" and "common_old"; it keeps the lesson id from the
     * extras and leaves mCurrentUnit at 0.
     */
    private void parseData() {
        mIPSDetailBean = new Gson().fromJson(mIPSData, IPSDetailBean.class);
        mType = mIPSDetailBean.getType();
        mStage = mIPSDetailBean.getStage();
    }

    /**
     * Unlike parseData, this also takes the lesson id and the unit from the JSON and overrides the
     * "ipsLessonId" extra.
     */
    private void parseCommonData() {
        mIPSDetailBean = new Gson().fromJson(mIPSData, IPSDetailBean.class);
        mType = mIPSDetailBean.getType();
        mStage = mIPSDetailBean.getStage();
        mIPSLessonId = mIPSDetailBean.getId();
        mCurrentUnit = mIPSDetailBean.getUnit_id();
    }

    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
    }

    /**
     * Ticks once a second but ignores each tick; only onFinish matters.
     */
    private void setCountDownTimer() {

        mTimeoutTimer = new CountDownTimer(TIME_OUT, 1000) {
            @Override
            public void onTick(long l) {
                //nothing
            }

            @Override
            public void onFinish() {
                MLogUtils.d("IPS timer finished, break");
                loadFailedOrTimeout();
            }
        };
        mTimeoutTimer.start();
    }

    /**
     * May be called from the timer, the bridge or other threads, so the work is posted to the UI
     * thread. The isAnimating check makes it a no-op once dismissAnimation has run.
     */
    public void loadFailedOrTimeout() {
        runOnUiThread(() -> {
            if (isAnimating) {
                exitAnim();
                finish();
                ToastUtils.getInstance().showToastShort("连接超时");
            }
        });

    }


    /**
     * RxPermissionUtils.filter returns the still-denied permissions, or null when all are granted.
     * The dialog's right button requests them again; if every one is rejected with "don't ask
     * again", the app settings screen opens.
     */
    public void checkVideoPermissions() {
        if (RxPermissionUtils.filter(this, PERMISSIONS_AUDIO) != null) {
            final String[] denyPermissions = RxPermissionUtils.filter(this, PERMISSIONS_AUDIO);
            String title = RxPermissionUtils.getTitle(Objects.requireNonNull(denyPermissions), IPSWebActivity.this);
            String content = RxPermissionUtils.getContent(denyPermissions, IPSWebActivity.this);
            new TitleMsgButtonsDialog(IPSWebActivity.this, title, content, null, null, new TitleMsgButtonsDialog.OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                    MLogUtils.i("onUserHasAlreadyTurnedDown");
                }

                @Override
                public void onRightClick(Context context) {
                    RxPermissionUtils.requestPermissions(IPSWebActivity.this, denyPermissions, new RxPermissionUtils.OnPermissionCallBack() {
                        @Override
                        public void onPermissionsGranted() {
                            MLogUtils.i("onHasPermission");
                        }

                        @Override
                        public void onAtLeastOneReject(Permission permission) {
                            MLogUtils.i("onUserHasAlreadyTurnDown");
                        }

                        @Override
                        public void onAllRejectAndDoNotAskAgain(Permission permission) {
                            RxPermissionUtils.toAppSetting(mContext);
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Configures caching, the "ips" JavaScript namespace, the presenter and Sonic mode, then
     * starts loading. After that it installs the web client and the bridge listener.
     */
    private void loadWebView() {

        mBaseWebview.getSettings().setCacheMode(1); //优先使用缓存，否则走网络
        mBaseWebview.setJSNamespace("ips");
        mBaseWebview.setUserInfoPresenter(mUserInfoPresenter);
        mBaseWebview.setDisableSonicMode(false);
        mBaseWebview.loadContent(mIPSUrl.toString());

        MLogUtils.td("mIPSUrl: "+ mIPSUrl.toString());

        MLogUtils.d("webView.getX5WebViewExtension(): " + mBaseWebview.getX5WebViewExtension());

        // Every navigation is loaded inside this same web view by returning true after calling
        // loadUrl.
        mBaseWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            /**
             *  加载失败之后2s 也把大图隐藏掉
             */
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // After a load error, a two-second timer calls dismissAnimation, so the transition
                // clears well before the 30-second timeout would close the screen.
                new CountDownTimer(2000,1000){
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        dismissAnimation();
                    }
                }.start();
            }
        });
        mBaseWebview.setOnLongClickListener(v -> true);  //长安屏蔽事件


        //ips 各种回调监听
        setIpsRequestListener();
    }

    private void setIpsRequestListener() {
        // Forwards each page request to the same-named activity method; the recording callbacks
        // add small pieces of state handling around the forwarding.
        mBaseWebview.setIpsRequestListener(new BaseWebview.IpsRequestListener() {
            @Override
            public void loadFailedOrTimeout() {
                IPSWebActivity.this.loadFailedOrTimeout();
            }

            @Override
            public void dismissAnimation() {
                IPSWebActivity.this.dismissAnimation();
            }

            @Override
            public String getIPSData() {
                return IPSWebActivity.this.getIPSData();
            }

            @Override
            public String sendUserInfo() {
                return IPSWebActivity.this.sendUserInfo();
            }

            @Override
            public void closeGoBack() {
                IPSWebActivity.this.requestBack();
            }

            @Override
            public void callAudioEvaluating(int tid, String content, String type, int timeout, int code) {
                IPSWebActivity.this.callAudioEvaluating(tid,content,type,timeout,code);
            }

            @Override
            public void updateIpsScore(int qId, int score) {
                IPSWebActivity.this.updateIpsScore(qId,score);
            }

            @Override
            public void updateBadge(int currentGain) {
                IPSWebActivity.this.updateBadge(currentGain);
            }

            @Override
            public void errorOccurs(String log) {
                IPSWebActivity.this.errorOccurs(log);
            }

            @Override
            public void startRecord(int tid, String content, String type, int timeout, int code,String voicePath,CompletionHandler handler) {
                // Starts evaluation first, then stores a non-empty voicePath. Once stored, the
                // path is never cleared in this class, so later uploads keep using the
                // personalized upload branch.
                callAudioEvaluating(tid,content,type,timeout,code);
                MLogUtils.d("startRecord voicePath=" + voicePath);

                if (voicePath != null && !TextUtils.isEmpty(voicePath)){
                    mVoicePath = voicePath;
                }

                // Clearing the cancel flag after starting evaluation lets results from this
                // recording reach the page again.
                isCancelRecord = false;
            }

            @Override
            public void stopRecord() {
                SpeechImpl.getInstance().stopEvaluating();
            }

            @Override
            public void cancelRecord(CompletionHandler handler) {
                // Only raises the flag; the evaluator keeps running, but onResult and onError drop
                // what it sends.
                isCancelRecord = true;
            }

            @Override
            public void updateIpsSummaryResult() {
                // The session status is reported only when the activity was opened with mFrom set
                // to "lessonHour".
                if ("lessonHour".equals(mFrom)){
                    requestUploadSessionStatus();
                }
            }
            /**
             *  加载失败之后2s 隐藏过渡动画
             */
            @Override
            public void onReceivedError(int i, String s, String s1){
                MLog.d("onReceivedError");
                // Same two-second delayed dismissal as the web client's onReceivedError, for
                // errors the bridge reports.
                new CountDownTimer(2000,1000){
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        dismissAnimation();
                    }
                }.start();
            }

            @Override
            public Object getTraceId() {
                Object traceId = null;
                try {
                    // Returns null when the service is not bound or the remote call fails.
                    traceId = mScoreController != null ? mScoreController.getTraceId() : null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return traceId;
            }
        });
    }

    //加载成功的回调
    public void dismissAnimation(){
        // Only the first call after load does anything. The exit animation runs on the UI thread,
        // while the load time is measured on the caller's thread and reported only if it falls in
        // (0, 120000] ms; for example, 5000 ms is reported and 150000 ms is not.
        if (isAnimating) {
            runOnUiThread(() -> {
                exitAnim();
                isAnimating = false;
            });

            //空白没有打开的时间
            mShowTime = System.currentTimeMillis()-mStartTime;
            if (mShowTime <= 2 * 60 * 1000 && mShowTime > 0) {
                SAStaticUtils.makePageLoadTimeEvent(mShowTime, "ips", String.valueOf(mTopicId)
                        , PageNameMap.getInstance().getPageName(this.getClass().getSimpleName()), this.getClass().getName());
            }

            MLogUtils.d("loadingTime:" + mShowTime);
        }
    }

    private void checkCurrentVolumeStatus() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MLogUtils.td("checkCurrentVolumeStatus:current=" + current);
        // Compares the raw music-stream volume index with 4. A lower index shows a toast; it does
        // not change the volume.
        if (current < 4) {
            ToastUtils.getInstance().showToastLong("设备目前音量过小哦~\n建议调整设备音量状态，提高视听体验");
        }
    }

    //恢复声音
    public void resumeSound(){
        // Calls the page's "resume" handler; together with "pause" in pauseSound, it follows the
        // activity's onResume and onPause.
        mBaseWebview.callHandler("resume", new Object[]{}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                LogUtils.d("resumeRead");
            }
        });
    }
    //暂停声音
    public void pauseSound(){
        mBaseWebview.callHandler("pause", new Object[]{}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                LogUtils.d("pauseRead");
            }
        });
    }

    //发送音量数据
    public void sendVolumeData(int tid, int volume) {
        // Sends the question id and the evaluator's volume to the page's "getVolume" handler; the
        // call is skipped after onDestroy has set the web view to null.
        if (mBaseWebview!=null){
            mBaseWebview.callHandler("getVolume", new Object[]{tid, volume}, new OnReturnValue<Integer>() {
                @Override
                public void onValue(Integer retValue) {
                    LogUtils.d("jsbridge", "call succeed,return value is " + retValue);
                }
            });
        }

        MLogUtils.td("sendVolumeData: volume:" + volume);
    }


    /**
     * Sends the score with code "success" and the current question id as an EvalResultBean JSON to
     * the page's "stopRecord" handler.
     */
    public void sendStopRecord(float score) {

        Gson gson = new Gson();
        EvalResultBean evalResultBean = new EvalResultBean();
        evalResultBean.setScore((float) score);
        evalResultBean.setCode("success");
        evalResultBean.setTid(mCurrentQid);
        String param = gson.toJson(evalResultBean);
        mBaseWebview.callHandler("stopRecord", new Object[]{param}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                LogUtils.d("jsbridge", "sendStopRecord call succeed,return value is " + retValue);
            }
        });
        MLogUtils.td("sendStopRecord: param:" + param);
    }


    /**
     * Re-parses mIPSData each time and replaces mIPSDetailBean and mIPSQueList, so any in-place
     * star edits from updateScore are discarded. It then pushes the questions plus context to the
     * page and rebuilds the id-to-index map. For example, questions with ids 31, 47 and 52 map to
     * 0, 1 and 2.
     */
    public void sendIpsData() {

        Gson gson = new Gson();
        IPSWebBean ipsWebBean = new IPSWebBean();
        mIPSDetailBean = gson.fromJson(mIPSData, IPSDetailBean.class);
        mIPSQueList = mIPSDetailBean.getQuestions();
        ipsWebBean.setIps_data(mIPSQueList);
        ipsWebBean.setTopic_id(mTopicId);
        ipsWebBean.setType(mType);
        ipsWebBean.setStage(mStage);
        ipsWebBean.setSession_id(mIPSLessonId);
        ipsWebBean.setIps_id(mSessionIpsId);
        ipsWebBean.setApp_platform(0);
        ipsWebBean.setApp_id("10000");
        ipsWebBean.setAli_voice_baseurl(Constant.getVoiceOssPath());
        String param = gson.toJson(ipsWebBean);
        MLogUtils.td("sendIpsData: param:" + param);
        mBaseWebview.callHandler("getIPSData", new Object[]{param}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                LogUtils.d("getIPSData call succeed,return value is " + retValue);
            }
        });

        for (int i = 0; i < mIPSQueList.size(); i++) {
            mTidPosMap.put(mIPSQueList.get(i).getId(), i);
        }
    }

    /**
     * 语音评测类
     *
     * @param tid     题目id
     * @param content 内容
     * @param type    评测类型
     * @param timeout 超时时间
     * @param code    评测code
     */
    public void callAudioEvaluating(int tid, String content, String type, int timeout, int code) {
        // Remembers the question so later results, volume updates and uploads are tagged with it.
        mCurrentQid = tid;
        //开始评测
        LogUtils.d("callAudioEvaluating: content:" + content + ",timeout:" + timeout + "，type=" + type + "，tid=" + tid);
        SpeechImpl.getInstance().startEvaluating(this, content, type, this);
        mHandler.removeCallbacks(mAudioStopRunnable);
        // Replaces any pending auto-stop, so only the latest recording's timeout applies; a
        // timeout of 8 seconds stops evaluation 8000 ms later unless stopRecord comes first.
        mHandler.postDelayed(mAudioStopRunnable, timeout * 1000);
    }

    final Runnable mAudioStopRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("callAudioEvaluating: stopEvaluating");
            SpeechImpl.getInstance().stopEvaluating();
        }
    };

    /**
     * 提交本次IPS问题分数，
     *
     * @param tid   题目id
     * @param score 本次分数
     */
    public void updateIpsScore(int tid, int score) {

        // On the "common" path the score updates local totals and the service's score queue. Every
        // other path updates the lesson score through the service and uploads session info. Both
        // paths then upload the common score.
        MLogUtils.td("updateScore :qId: " + tid + ", score:" + score + ", type:" + mType +"， mFrom："+ mFrom);
        if (mFrom.equals("common")) {
            updateScore(tid, score);
        } else {
            updateLessonScoreByService(mIPSLessonId, tid, score);
            uploadIPSSessionInfo(tid, score);
        }
        //上传IPS问题分数
        uploadCommonScore(tid, score);
    }

    /**
     * The failure toast is the only reaction to a failed upload; no retry happens here.
     */
    private void uploadCommonScore(int qId, int score) {
        if (mCoursesPresenter != null) {
            IPSScoreBean ipsScoreBean = new IPSScoreBean();
            ipsScoreBean.setUid(mUserId);
            ipsScoreBean.setId(mIPSLessonId);
            ipsScoreBean.setQ_id(qId);
            ipsScoreBean.setScore(score);
            ipsScoreBean.setUnit(mCurrentUnit);
            ipsScoreBean.setTp(mType);
            String params = new Gson().toJson(ipsScoreBean);

            mCoursesPresenter.requestUpdateIpsScore2(mUserToken, mUserId, ipsScoreBean, new OnRequestListener() {
                @Override
                public void requestSuccess(String result) {
                    MLogUtils.d("updateIpsScore success");
                }

                @Override
                public void requestFailed(String exception) {
                    ToastUtils.getInstance().showToastShort("网络错误，分数上传失败");
                }
            });

        }

    }

    /**
     * Builds the session record with the constant 2 passed through to BeanUtils.makeSessionBean
     * together with the sku, unit, lesson and question.
     */
    private void uploadIPSSessionInfo(int qId, int score) {
        SessionInfo mCurSessionInfo = BeanUtils.makeSessionBean(mLessonSkuId,
                mLessonUnitId, mIPSLessonId, 2, qId, score);

        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestUploadSessionInfo2(mUserToken, mUserId, mCurSessionInfo, new OnRequestListener() {

                @Override
                public void requestSuccess(String result) {

                }

                @Override
                public void requestFailed(String exception) {
                    ToastUtils.getInstance().showToastShort("学习数据上传失败，请检查网络是否通畅");
                }
            });
        }
    }

    /**
     * Reports only success or failure to the log; the constant 2 is passed through to
     * BeanUtils.makeSessionStatus.
     */
    private void requestUploadSessionStatus() {
        final SessionStatus sessionStatus = BeanUtils.makeSessionStatus(mLessonUnitId,
                mIPSLessonId, 2);
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestUploadSessionStatus(sessionStatus, new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String result) {
                    LogUtils.d("requestUploadSessionStatus success");
                }

                @Override
                public void requestFailed(int statusCode, String message) {
                    LogUtils.d("requestUploadSessionStatus failed:" + statusCode + ", exception:" + message);
                }

                @Override
                public void requestBusinessFailed(int code, String message) {
                    LogUtils.d("requestUploadSessionStatus business failed:" + code + ", exception:" + message);
                }
            });
        }
    }


    /**
     * Replaces the question's old stars in the running total. For example, total 5, old 1, new 3
     * gives 5 - 1 + 3 = 7. A question id missing from mTidPosMap reads as index 0.
     */
    private void updateScore(int qId, int score) {
        //优化查找的逻辑：记录ID的位置。
        int pos = mTidPosMap.get(qId);
        IPSDetailBean.QuestionsBean questionsBean = mIPSQueList.get(pos);
        int before = questionsBean.getGain_star();
        int totalScore = mIPSDetailBean.getGain_star();

        MLogUtils.d("updateScore :before update total gain: " + totalScore + ", pos:" + pos);
        totalScore = totalScore - before + score;
        questionsBean.setGain_star(score);
        mIPSDetailBean.setGain_star(totalScore);

        MLogUtils.d("updateScore questionsBean:" + questionsBean.toString() + "total gain: " + totalScore);

        // Submits the new total with a completion flag worked out after this question's stars are
        // set, so the last missing answer can flip it to true.
        updateScoreByService(mIPSDetailBean.getId(), totalScore, isCompleted());

    }

    /**
     * 判定ips是否正式完成，如果完成则上报true，否则false 每次提交成绩的时候判定
     */
    private boolean isCompleted() {
        // Completion requires each question to have more than 0 stars or to be marked non-star.
        // For example, stars [2, 0, 1] with the middle one non-star count as complete; an empty
        // list also returns true.
        for (int i = 0; i < mIPSQueList.size(); i++) {
            IPSDetailBean.QuestionsBean questionsBean = mIPSQueList.get(i);
            if (questionsBean.getGain_star() <= 0 && !questionsBean.isNon_star()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 上传徽章
     */
    public void updateBadge(int currentGain) {

        // Uses mCoursesPresenter without a null check, unlike the other upload methods.
        mCoursesPresenter.requestUpdateBadge(mUserToken, mUserId, mIPSLessonId, currentGain, new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
            }

            @Override
            public void requestFailed(String exception) {
                ToastUtils.getInstance().showToastShort("网络错误，徽章上传失败");
            }
        });
    }

    /**
     * Wraps the page's log text in an exception record keyed by the user id and uploads it,
     * showing a toast on failure.
     */
    public void errorOccurs(String log) {

        MLogUtils.d("errorOccurs:");
        ExceptionBean exceptionBean = BeanUtils.makeExceptionBean(String.valueOf(mUserId), "Exception_Logging", log);
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestUploadLogging2(mUserToken, mUserId, exceptionBean, new OnRequestListener() {

                @Override
                public void requestSuccess(String result) {
                    MLogUtils.d("requestSuccess success");
                }

                @Override
                public void requestFailed(String exception) {
                    ToastUtils.getInstance().showToastShort("网络错误，日志信息上传失败");
                }
            });
        }
    }

    /**
     * 获取ips所有的数据
     */
    public String getIPSData() {
        // The page calls this when it is ready. Data is pushed at once unless the "common_old"
        // fetch is still pending; in that case requestIPSDetail sends it on arrival. The empty
        // return value is all the page gets back directly.
        isWebViewReady = true;
        if (isDataReady || !mFrom.equals("common_old")) {
            sendIpsData();
        }
        return "";
    }

    /**
     * The back button goes through onBackPressed, so it gets the same web view handling and speech
     * engine cleanup.
     */
    @OnClick(R.id.ips_web_btn_back)
    void back() {
        onBackPressed();
    }

    /**
     * Called when the page asks to close; it goes through finish, which reports the last position,
     * but skips onBackPressed's speech engine deletion.
     */
    public void requestBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // If handleRemoveWebview reports that it dealt with the event, the activity stays open and
        // the speech engine is kept.
        if (handleRemoveWebview()) {
            MLogUtils.d("only handle remove webview");
        } else {
            super.onBackPressed();
            SpeechImpl.getInstance().deleteSpeechEngine();
            MLogUtils.d("deleteSpeechEngine");
        }
    }

    /**
     * Cancelling the timeout here stops it from firing after the screen is closing. For "common"
     * entries, the last question id is also saved through both the service and the presenter, so
     * the next visit can resume there.
     */
    @Override
    public void finish() {
        ActivityInfo.finishActivity(this.getClass().getName());
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }

        //完成公共接口的状态上报
        if (mFrom.equals("common")) {
            //同时把上次做到的问题，都上传上去，不然就会每次都要重做一遍了。上次坐到哪个题的tid
            if (mIPSDetailBean != null) {
                updateLastPosByService(mIPSDetailBean.getId());
                if (mCoursesPresenter != null) {
                    IPSPosBean ipsPosBean = new IPSPosBean();
                    ipsPosBean.setUid(mUserId);
                    ipsPosBean.setQ_id(mCurrentQid);
                    ipsPosBean.setId(mIPSDetailBean.getId());
                    ipsPosBean.setUnit(mCurrentUnit);
                    ipsPosBean.setTp(mType);

                    mCoursesPresenter.requestUpdateLastIpsPos(mUserToken, mUserId, ipsPosBean, new OnRequestListener() {
                        @Override
                        public void requestSuccess(String result) {
                        }

                        @Override
                        public void requestFailed(String exception) {
                            MLogUtils.e("数据上报失败");
                        }
                    });

                }
            }
        }
        super.finish();
    }


    /**
     * Pauses page audio and turns the service's eyeshield alarm off while the screen is not in
     * front; onResume reverses both.
     */
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        if (mBaseWebview != null) {
            //声音暂停
            pauseSound();
        }

        setAlarmState(false);
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    /**
     * The alarm is switched on here and also in onServiceConnected, because the service may bind
     * after the first onResume, and setAlarmState does nothing until then.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();

        if (mBaseWebview != null) {
            resumeSound();
        }

        if (!isCheckPermission) {
            isCheckPermission = true;
            checkVideoPermissions();
        }
        setAlarmState(true);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * The web view is detached from its parent before destroyWeb, and listeners and the SVGA
     * playback are released before the service is unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy");

        if (mNetworkChangeReceiver != null){
            unregisterReceiver(mNetworkChangeReceiver);
        }
        if (mBaseWebview != null) {
            ViewParent parent = mBaseWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mBaseWebview);
            }
            mBaseWebview.destroyWeb();
            mBaseWebview = null;
        }
        if (mScaleDownAnimator != null) {
            mScaleDownAnimator.removeAllListeners();
        }
        if (mSVGAImageView != null) {
            mSVGAImageView.stopAnimation();
            mSVGAImageView = null;
        }

        if (connected) {
            unbindService(mServiceConnection);
        }

        System.exit(0);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 录音评测前本地评测
     *
     * @param evaScore 本地评测分数
     * @param s        本地评测分数的的音频保存地址
     * @param result   结果判定
     */
    @Override
    public void onResult(int evaScore, String s, String result) {
        // result "2" is a local score that updates the best score, "0" is an interim score, and
        // "1" ends the recording: it uploads the audio and sends the best score. For example,
        // local scores 60, 75 and 70 followed by a "1" send 75 and reset the best score to 0.
        LogUtils.d("onResult s:" + s + ", score=" + evaScore + "  ,result= " + result);
        if (isCancelRecord) {
            MLogUtils.td("onResult isCancelRecord = "+isCancelRecord);
            return;
        }
        if (result.equals("1")) {
            //在线录音评测
            uploadAudio(s);
            //返回评测过程中的最高分数
            returnAudioScore(ipsScore, 1, 1);
            ipsScore = 0;
        } else if (result.equals("0")) {
            //录音评测中
            returnTempScore(evaScore, 0);
        } else if (result.equals("2")) {
            //本地评测
            if (ipsScore < evaScore) {
                ipsScore = evaScore;
            }
            returnTempScore(evaScore, 1);
        }
    }

    /**
     * Errors are reported to the page as a score of 0 with code 0, unless the recording was
     * cancelled.
     */
    @Override
    public void onError(int i, String s, String s1) {
        LogUtils.d("onError s:" + s1 + ", i=" + i);
        if (isCancelRecord) {
            MLogUtils.td("onError isCancelRecord = "+isCancelRecord);
            return;
        }
        returnAudioScore(0, 1, 0);
    }

    //返回在线评测的分数
    private void returnAudioScore(int score, int status, int result) {
        // Note the mapping: the third argument becomes "code" and the second becomes "result"; for
        // example, onError's (0, 1, 0) sends code 0, score 0, result 1.
        Map params = new HashMap();
        params.put("code", result);
        params.put("score", score);
        params.put("tid", mCurrentQid);
        params.put("result", status);
        String json = new Gson().toJson(params);
        mBaseWebview.callHandler("stopRecord", new Object[]{json}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                LogUtils.d("jsbridge", "returnAudioScore call succeed,return value is " + retValue);
            }
        });
    }

    /**
     * 临时分数，不用关心音频相关信息的地方
     */
    private void returnTempScore(int score, int result) {
        // Sends to "realSendScore", a handler other than "stopRecord", so the page can show
        // progress scores without ending the recording.
        Map params = new HashMap();
        params.put("score", score);
        params.put("tid", mCurrentQid);
        params.put("result", result);
        String json = new Gson().toJson(params);
        mBaseWebview.callHandler("realSendScore", new Object[]{json}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                LogUtils.d("jsbridge", "realSendScore call succeed,return value is " + retValue);
            }
        });
    }



    /**
     * Saves the log file, then uploads it under a key made of the user id and the current
     * milliseconds, tagged with the question and lesson.
     */
    private void uploadLogFile(String uploadDesc, String newFileName) {
        //获取音频log
        String path = LogUtils.saveLogFile2SDcard(IPSWebActivity.this, newFileName,
                mUserId + "_" + mIPSLessonId, false);
        MLogUtils.td("upload file:" + uploadDesc + ", path=" + path);

        final StringBuilder key = new StringBuilder(String.valueOf(mUserId)).
                append("_").append(System.currentTimeMillis());

        ALiYunUtils.getInstance().startUpLoadAudioLog(path, String.valueOf(mCurrentQid), String.valueOf(mIPSLessonId),
                key.toString(), new ALiYunCompleteListener() {
                    @Override
                    public void onComplete(boolean b, String s) {
                        MLogUtils.td("UploadFile onComplete: b=" + b + ", s=" + s);
                    }
                }, new ALiYunProgressListener() {
                    @Override
                    public void onProgress(long l, long l1) {
                        MLogUtils.td("UploadFile onProgress: l=" + l + ", l1=" + l1);
                    }
                });
    }

    /**
     * With no personalized path set, uses the standard upload tagged with the question and lesson.
     * Otherwise the file goes to mVoicePath on a new thread. Both uploads are keyed by user id and
     * time and only log their outcome.
     */
    private void uploadAudio(final String s) {
        final StringBuilder key = new StringBuilder(String.valueOf(mUserId)).
                append("_").append(System.currentTimeMillis());
        MLogUtils.td("uploadAudio ipsIs:" + mIPSLessonId + ", mCurrentQid=" + mCurrentQid);

        if (TextUtils.isEmpty(mVoicePath)){
            //原有的答题环节上传
            UploadAudioUtils.getInstance().uploadToALiYun(s, String.valueOf(mCurrentQid),String.valueOf(mIPSLessonId),
                    key.toString(), (isSuccess, ossObjectKey) -> {
                        LogUtils.i("uploadAudio onComplete: b=" + isSuccess + ", s=" + ossObjectKey);
                    });
        } else {
            //个性化答题环节上传
            LogUtils.i("UploadAudio mVoicePath=" + mVoicePath);
            new Thread(() -> {
                ALiYunUtils.getInstance().startUpLoadAppAudio(s, mVoicePath, (b, ossObjectKey) -> {
                    LogUtils.i("UploadAudio onComplete: b=" + b + ", s=" + ossObjectKey);
                }, (currentSize, totalSize) -> {

                });
                SensorsDataAutoTrackHelper.trackTabHost(s);
            }).start();
        }

    }

    /**
     * 接受语音音量变化接口
     *
     * @param volume 音量数字
     */
    @Override
    public void onVolumeChanged(int volume) {
        // Volume updates are tagged with the question that callAudioEvaluating recorded last.
        sendVolumeData(mCurrentQid, volume);
    }

    /**
     * 跳到登录页面
     */
    @Override
    public void startLoginPage(boolean isCloseActivity) {
        // Clears the local login state, then forces logout; the isCloseActivity argument is not
        // read.
        mUserInfoPresenter.logoutLocal();
        UserUtils.logoutByForce(this);
    }


    /**
     * beginDelayedTransition animates any layout changes in the scene root. The scale-down
     * animator runs on the container that onCreate enlarged, and when it ends it hides the loading
     * views and releases the SVGA view.
     */
    private void exitAnim() {
        //开始动画
        TransitionManager.beginDelayedTransition(mSceneRoot);
        View football = mSceneRoot.findViewById(R.id.transition_container);
        mScaleDownAnimator = AnimatorInflater.loadAnimator(mContext,R.animator.transition_scale_down);
        mScaleDownAnimator.setTarget(football);
        mScaleDownAnimator.start();
        mScaleDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitionAnim.setVisibility(View.GONE);
                if (mSVGAImageView != null) {
                    mSVGAImageView.setVisibility(View.GONE);
                    mSVGAImageView.setClearsAfterStop(true);
                    mSVGAImageView.stopAnimation();
                    mSVGAImageView = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Used by the "common_old" entry. A non-empty reply becomes mIPSData and sets isDataReady, and
     * the data is pushed only if the page has already asked. An empty reply leaves the page
     * waiting, while a failed request shows a toast and dismisses the animation.
     */
    private void requestIPSDetail() {

        MLogUtils.d("requestIPSDetail:");
        mCoursesPresenter.requestIpsUnitDetail2(mUserToken, mUserId, mIPSLessonId, new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {

                MLogUtils.d("result:" + result);
                if (!BeanUtils.isJsonEmptyString(result)) {
                    mIPSData = result;
                    mIPSDetailBean = new Gson().fromJson(mIPSData, IPSDetailBean.class);
                    mCurrentUnit = mIPSDetailBean.getUnit_id();
                    mType = mIPSDetailBean.getType();
                    mStage = mIPSDetailBean.getStage();
                    isDataReady = true;
                    if (isWebViewReady) {
                        sendIpsData();
                    }
                } else {
                    MLogUtils.d("no ips");
                }
            }

            @Override
            public void requestFailed(String exception) {
                MLogUtils.e("requestIPSDetail failed, dismiss animation");
                ToastUtils.getInstance().showToastShort("网络连接错误");
                dismissAnimation();
            }
        });
    }

    /**
     * On connect, the token and user id from the service replace those from the launch extras, so
     * later network calls use the service's values. The alarm is also switched on.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MLogUtils.d("onServiceConnected");

            mScoreController = ScoreController.Stub.asInterface(iBinder);
            connected = true;
            try {
                mUserToken = mScoreController.getToken();
                mUserId = mScoreController.getUid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            setAlarmState(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            MLogUtils.d("onServiceDisconnected");
            connected = false;
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE so the score service starts if needed; onDestroy unbinds only
     * when connected is true.
     */
    private void bindService() {
        MLogUtils.d("bindService");
        Intent intent = new Intent(this, ScoreUpdateService.class);
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }


    /**
     * Silently skipped while the service is unbound, so scores submitted before the connection
     * finishes reach only the network uploads.
     */
    private void updateLessonScoreByService(int lessonId, int tid, int score) {
        MLogUtils.d("updateScoreByService:connected:" + connected);
        if (connected) {
            try {
                mScoreController.updateIPSLessonScore(lessonId, tid, score);
                MLogUtils.d("向服务器更新ips lesson成绩");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues the new total and the completion flag with the service as a ScoreBean; skipped while
     * unbound.
     */
    private void updateScoreByService(int id, int totalScore, boolean completed) {
        if (connected) {
            ScoreBean bean = new ScoreBean(id, totalScore, completed);
            try {
                mScoreController.addScoreBean(bean);
                MLogUtils.d("向服务器提交了一次成绩");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the last position for the given id through the service; skipped while unbound.
     */
    private void updateLastPosByService(int id) {
        if (connected) {
            try {
                mScoreController.updateLastPos(id);
                MLogUtils.d("向服务器提交最后一次位置");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the service's eyeshield alarm on or off; skipped while unbound.
     */
    private void setAlarmState(boolean isOpen) {
        if (connected) {
            try {
                mScoreController.setEyeshieldAlarmState(isOpen);
                MLogUtils.d("set eyeshield Alarm");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's user info for the page, or "" when the service is missing or the call
     * fails.
     */
    public String sendUserInfo() {
        MLogUtils.d("ips sendUserInfo ");
        String data = "";
        try {
            data = mScoreController != null ? mScoreController.getUserInfo() : "";
        } catch (RemoteException e) {
            MLogUtils.e("sendUserInfo error:" + e);
            e.printStackTrace();
        }
        return data;
    }

    public void webWriteLogan(String log) {
        LoganStaticUtils.writeWebLog(log);
    }

    /**
     * Same effect as the bridge's stopRecord: ends the current evaluation, and the evaluator then
     * reports its final result through onResult.
     */
    public void stopRecord() {
        SpeechImpl.getInstance().stopEvaluating();
    }

    /**
     * Warns the user with a long toast, then asks for garbage collection.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ToastUtils.getInstance().showToastLong("您的手机内存空间不足, 可能会影响app正常运行，请及时清理。");
        System.gc();
    }

    /**
     * Gson turns this into the JSON that sendStopRecord sends, with fields code, score and tid.
     */
    class EvalResultBean {
        String code;
        float score;
        int tid;

        public EvalResultBean() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }

}
