/*
 * Hosts a reading exercise page in a bridged WebView and supplies the native side: a loading
 * overlay, speech-evaluation recording, audio upload and score reporting. onCreate reads the
 * intent extras and builds the page URL. It then starts the overlay and a 30-second timeout, and
 * loads the page. The page drives the rest through the ReadRequestListener: it starts and stops
 * reading, and records, cancels or uploads audio. Recording passes a permission check into
 * callAudioEvaluating, and the speech engine's callbacks in mWcrEvaluatorListener push interim and
 * final scores back to the page through callHandler. mJSHandler holds the page's completion
 * handler for the latest record request.
 */
package com.garrora.sylanix.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.EvaluateErrorBean;
import com.garrora.sylanix.bean.ReadMainBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.event.ReadInfoUpdateEvent;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.NetworkChangeReceiver;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.SpeechImpl;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.abctimesdk.impl.LRModel;
import com.garrora.abctimesdk.utils.ALiYunUtils;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.speech.asr.SpeechLog;
import com.garrora.speechevaluator.WCREvaluatorListener;
import com.tbruyelle.rxpermissions3.Permission;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * Implements IUserInfoView so the presenters can call back into it; startLoginPage is its only
 * override shown here.
 */
public class ReadWebActivity extends NormalBaseActivity implements IUserInfoView {

  @BindView(R.id.read_web_btn_back) ImageButton mBtnBack;
  @BindView(R.id.read_rootView) ConstraintLayout mRootView;
  /**
   * Read id from the "readId" extra; used in the score update, the session info and the upload
   * object path.
   */
  int             mReadId;
  int             mReadType;
  String          mFrom;
  String          mReadQId;
  /**
   * Raw JSON from the "data" extra, empty by default; handed to the page unchanged by getReadData
   * and parsed once in onCreate for mReadName.
   */
  String          mReadDetailData = "";
  StringBuilder   mReadUrl;
  private Context mContext;

  /**
   * Completion handler of the page's latest startRecord, stopRecord or cancelRecord call.
   * readStart, stopRead and loadFailedOrTimeout clear it. It is completed with 1 after a stop and
   * with 0 when audio permission is refused.
   */
  CompletionHandler mJSHandler;
  BaseWebview       mBaseWebview;
  long              mUserId;
  private           CoursesPresenter mCoursesPresenter;
  private UserInfoPresenter  mUserInfoPresenter;
  NetworkChangeReceiver mNetworkChangeReceiver;

  CountDownTimer        mTimeoutTimer;
  SVGAImageView         mSVGAImageView;
  View                  mTransitionAnim;
  private static String rootPath = "SylaNixRecordTest";
  private static final String AUDIO_BASEPATH = "/" + rootPath + "/mp3/";

  private ViewGroup mSceneRoot;
  /**
   * Highest interim score seen in state "2" results for the current recording; reset to 0 when a
   * recording starts and after its final result.
   */
  private int readScore;
  private final String[] PERMISSIONS_AUDIO = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.RECORD_AUDIO
  };
  /**
   * True while the loading overlay is showing. It is set in onCreate before the page loads and
   * cleared by dismissAnimation on the UI thread. loadFailedOrTimeout only acts while it is true.
   */
  boolean isAnimating = false;
  long mReadStartTime;
  long mReadEndTime;
  long mShowTime;
  long mStartTime;

  String  mReadName = "";
  /**
   * Both are read from the page's pageLoaded info: needHandleBack hands back presses to the page,
   * and hasNativeBack shows the native back button.
   */
  boolean needHandleBack = false, hasNativeBack = false;
  /**
   * Set by cancelRecord so the evaluator's result and error callbacks for the stopped recording
   * are ignored; cleared again by each startRecord.
   */
  boolean isCancelRecord = false;

  private final int[] transitionBgRes = {
      R.drawable.ic_transition_pink,
      R.drawable.ic_transition_puple,
      R.drawable.ic_transition_orange,
      R.drawable.ic_transition_blue,
      R.drawable.ic_transition_green,
      R.drawable.ic_transition_yellow
  };

  /**
   * Lesson session ids from the extras; only sent when mFrom is "lesson".
   */
  int mSessionReadId, mSessionSkuId, mSessonUnitId;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_read_web_page);
    ButterKnife.bind(this);
    ARouter.getInstance().inject(this);
    // Start of page loading; dismissAnimation subtracts it to log how long the overlay was shown.
    mStartTime = System.currentTimeMillis();
    mBaseWebview = findViewById(R.id.read_dwebView);
    mContext = this;
    mUserInfoPresenter = new UserInfoPresenter(this);
    mCoursesPresenter = new CoursesPresenter(this);
    // The speech engine is set up on a background thread so onCreate does not wait for it.
    new Thread() {
      @Override
      public void run() {
        SpeechImpl.getInstance().initSpeech(ReadWebActivity.this, true);
        SpeechImpl.getInstance().setSpeechMaxTime(60);
        SpeechImpl.getInstance().setSpeechTimeout(6);
      }
    }.start();
    LRModel.getInstance().getOssToken(false,null);

    mUserId = mUserInfoPresenter.getUserId();
    mNetworkChangeReceiver = new NetworkChangeReceiver();
    // Registered here and unregistered in onDestroy.
    registerReceiver( mNetworkChangeReceiver, NetworkChangeReceiver.makeNetworkStatusFilter());
    mTransitionAnim = findViewById(R.id.transition_svga_container);
    mSVGAImageView = findViewById(R.id.transition_svga);
    SVGAParser parser = new SVGAParser(mContext);
    // Parsing completes asynchronously, and exitAnim or onDestroy may already have nulled
    // mSVGAImageView, hence the null check before showing the drawable.
    parser.parse(mSvgaFileName, new SVGAParser.ParseCompletion() {
      @Override
      public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        if (mSVGAImageView != null) {
          mSVGAImageView.setImageDrawable(drawable);
          mSVGAImageView.startAnimation();
        }
      }

      @Override
      public void onError() {

      }
    });
    mSceneRoot = findViewById(R.id.scene_root);
    Bundle bundle = getIntent().getExtras();
    // Without extras, every field keeps its default, and mFrom stays null.
    if (bundle != null){
      mFrom = bundle.getString("from","common");
      mReadDetailData = bundle.getString("data","");
      mReadId = bundle.getInt("readId", 0);
      mReadType = bundle.getInt("readType", 0);
      mSessionReadId = bundle.getInt("readLessonId",0);
      mSessionSkuId = bundle.getInt("sessionSku", 0);
      mSessonUnitId = bundle.getInt("sessionUnit",0);
      mPageType = bundle.getInt("pageType", 0);
      MLogUtils.td("mReadDetailData:"+mReadDetailData+", mFrom:"+mFrom+", mReadId="+mReadId+ "\uff0c mPageType=" + mPageType);
    }
    // Page type 1 adds the query "?srpg=2" to the base read URL; any other value loads the base
    // URL as is.
    if (mPageType == 1) {//srpg
      mReadUrl = new StringBuilder(Constant.getReadUrl()).append("?srpg=2");
    } else {
      mReadUrl = new StringBuilder(Constant.getReadUrl());
    }
    // The name is only parsed when data was passed; with an empty string mReadName stays "".
    if (!TextUtils.isEmpty(mReadDetailData)) {
      ReadMainBean mainBean = JsonUtils.parseDataToObject(mReadDetailData, ReadMainBean.class);
      mReadName  = mainBean.getName();
    }

    // The overlay container starts at ten times its size; exitAnim later runs the
    // transition_scale_down animator on the same view.
    final View transitionContainer = mSceneRoot.findViewById(R.id.transition_container);
    transitionContainer.setScaleX(10.0f);
    transitionContainer.setScaleY(10.0f);
    isAnimating = true;
    loadWebView();
    // The timeout starts right after the page load is issued, so it measures loading time.
    setCountDownTimer();
    checkCurrentVolumeStatus();
    // Asks for audio permission up front; here the outcome is only logged, and recording re-checks
    // it per request.
    checkAudioPermissions();
    makeSAProperty();
    EnableSpeechDebug();
    ActivityInfo.endTraceActivity(getClass().getName());
  }

  /**
   * Routes the speech SDK's log lines into MLogUtils.d with a "d:", "i:" or "e:" prefix, dropping
   * the tag and exception; onDestroy clears it again.
   */
  private void EnableSpeechDebug() {
    SpeechLog.outLog = new SpeechLog.OutLog() {
      @Override
      public void d(String TAG, String msg) {
        MLogUtils.d("d:" + msg);
      }

      @Override
      public void i(String TAG, String msg) {
        MLogUtils.d("i:" + msg);
      }

      @Override
      public void e(String TAG, String msg, Exception e) {
        MLogUtils.d("e:" + msg);
      }
    };
  }

  private void makeSAProperty() {
    SAStaticUtils.makeBackProperty(mBtnBack);
  }

  public void setJSHandler(CompletionHandler mJSHandler) {
    this.mJSHandler = mJSHandler;
  }

  /**
   * Fires once after TIME_OUT (30000 ms); ticks every 1000 ms are ignored. The timer is not
   * cancelled when the overlay is dismissed, but by then isAnimating is false, so the callback
   * does nothing.
   */
  private void setCountDownTimer() {
    mTimeoutTimer = new CountDownTimer(TIME_OUT, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        MLogUtils.td("Read timer finished, break");
        loadFailedOrTimeout();
      }
    };
    mTimeoutTimer.start();
  }

  /**
   * Runs on the UI thread and only while the overlay is still showing; it then closes the activity
   * and shows a short toast.
   */
  public void loadFailedOrTimeout() {
    runOnUiThread(() -> {
      if (isAnimating) {
        exitAnim();
        finish();
        ToastUtils.getInstance().showToastShort("\u8FDE\u63A5\u8D85\u65F6");
      }
    });
  }

  /**
   * Recording entry for page requests. If RxPermissionUtils.filter returns the permissions still
   * missing, a dialog explains them: the left button opens app settings and the right button
   * requests them. A grant starts evaluation, and any refusal completes mJSHandler with 0 so the
   * page learns no recording started. With nothing missing, evaluation starts at once.
   */
  public void checkAudioPermissions(String qId, String content, String type, int timeout,int mul) {
    if (RxPermissionUtils.filter(this, PERMISSIONS_AUDIO) != null) {
      final String[] permissions = RxPermissionUtils.filter(this, PERMISSIONS_AUDIO);
      String title = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions), this);
      String msg = RxPermissionUtils.getContent(permissions, this);
      TitleMsgButtonsDialog buttonsDialog = new TitleMsgButtonsDialog(this, title, msg, null, null, new TitleMsgButtonsDialog.OnDialogClickListener() {
        @Override
        public void onLeftClick() {
          RxPermissionUtils.toAppSetting(mContext);
        }

        @Override
        public void onRightClick(Context context) {
          RxPermissionUtils.requestPermissions(ReadWebActivity.this, permissions, new RxPermissionUtils.OnPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
              MLogUtils.i("onHasPermission");
              callAudioEvaluating(qId, content, type, timeout, mul);
            }

            @Override
            public void onAtLeastOneReject(Permission permission) {
              MLogUtils.i("onUserHasAlreadyTurnedDown");
              if (mJSHandler != null) {
                mJSHandler.complete(0);
              }
            }

            @Override
            public void onAllRejectAndDoNotAskAgain(Permission permission) {
              RxPermissionUtils.toAppSetting(mContext);
              MLogUtils.i("onUserHasAlreadyTurnedDownAndDontAsk:");
              if (mJSHandler != null) {
                mJSHandler.complete(0);
              }
            }
          });
        }
      });
      buttonsDialog.show();
    } else {
      MLogUtils.i("onHasPermission");
      callAudioEvaluating(qId, content, type, timeout, mul);
    }
  }

  /**
   * Same dialog as the recording variant, but a grant or refusal here is only logged and starts
   * nothing.
   */
  public void checkAudioPermissions() {
    if (RxPermissionUtils.filter(this, PERMISSIONS_AUDIO) != null) {
      final String[] permissions = RxPermissionUtils.filter(this, PERMISSIONS_AUDIO);
      String title = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions), this);
      String msg = RxPermissionUtils.getContent(permissions, this);
      final TitleMsgButtonsDialog buttonsDialog = new TitleMsgButtonsDialog(this, title,msg,null, null, new TitleMsgButtonsDialog.OnDialogClickListener() {
        @Override
        public void onLeftClick() {
          RxPermissionUtils.toAppSetting(mContext);
        }

        @Override
        public void onRightClick(Context context) {
          RxPermissionUtils.requestPermissions(ReadWebActivity.this, permissions, new RxPermissionUtils.OnPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
              MLogUtils.i("onHasPermission");

            }

            @Override
            public void onAtLeastOneReject(Permission permission) {
              MLogUtils.i("onUserHasAlreadyTurnedDown");
            }

            @Override
            public void onAllRejectAndDoNotAskAgain(Permission permission) {
              RxPermissionUtils.toAppSetting(mContext);
              MLogUtils.i("onUserHasAlreadyTurnedDownAndDontAsk:");
            }
          });
        }
      });
      buttonsDialog.show();
    }
  }
  /**
   * Bridge calls use the "read" namespace. LOAD_CACHE_ELSE_NETWORK serves cached page files
   * whenever present, even if stale. Consuming long clicks stops the WebView's own long-press
   * handling.
   */
  private void loadWebView() {
    mBaseWebview.setJSNamespace("read");
    mBaseWebview.setUserInfoPresenter(mUserInfoPresenter);
    mBaseWebview.setDisableSonicMode(true);
    mBaseWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    MLogUtils.td("mReadUrl: " + mReadUrl.toString());
    mBaseWebview.loadContent(mReadUrl.toString());
    mBaseWebview.setOnLongClickListener(v -> true);
    setReadListener();
  }

  private void setReadListener() {
    mBaseWebview.setPageListener(new BaseWebview.WebviewStateListener() {
      @Override
      public void pageLoaded(Object attachInfo) {
        // attachInfo is read as a JSON string; the button change is posted to the UI thread
        // because this callback is not guaranteed to run there.
        needHandleBack = JsonUtils.getBooleanValue(attachInfo.toString(),"needHandleBack");
        hasNativeBack = JsonUtils.getBooleanValue(attachInfo.toString(),"hasNativeBack");
        MLogUtils.d("pageLoaded: needHandleBack="+ needHandleBack);
        runOnUiThread(() -> mBtnBack.setVisibility(hasNativeBack? View.VISIBLE:View.GONE));
      }

      @Override
      public void backTouched() {

      }

      @Override
      public void callLoginPage() {

      }

      @Override
      public void callLoginVerPage() {

      }

      @Override
      public void onReceivePageTitle(String title) {

      }
    });
    mBaseWebview.setReadRequestListener(new BaseWebview.ReadRequestListener() {
      @Override
      public void readStart() {
        // Reading calls are not record requests, so any stored record handler is dropped first.
        setJSHandler(null);
        startRead();
      }

      @Override
      public void stopRead(int score) {
        setJSHandler(null);
        ReadWebActivity.this.stopRead(score);
      }

      @Override
      public void loadFailedOrTimeout() {
        setJSHandler(null);
        ReadWebActivity.this.loadFailedOrTimeout();
      }

      @Override
      public void dismissAnimation() {
        ReadWebActivity.this.dismissAnimation();
      }

      @Override
      public String getReadData() {
        MLogUtils.d("getReadData");
        return ReadWebActivity.this.getReadData();
      }

      @Override
      public void startRecord(String qId, String content, String type, int timeout, int count, CompletionHandler handler) {
        MLogUtils.d("startRecord timeout:"+timeout +", type="+type+",count="+count);
        MLogUtils.d("startRecord handler:"+handler);

        // The handler is stored and the cancel flag reset before the permission check, since both
        // the denial path and later results depend on them.
        setJSHandler(handler);
        isCancelRecord = false;
        checkAudioPermissions(qId, content, type, timeout, count);

      }

      @Override
      public void stopRecord(String qId, CompletionHandler handler) {
        MLogUtils.d("stopRecord handler:"+handler);
        setJSHandler(handler);
        stopRecordEvaluation();

      }

      @Override
      public void cancelRecord(CompletionHandler handler) {
        MLogUtils.d("cancelRecord handler:"+handler);
        setJSHandler(handler);
        // The flag is set before stopping so the engine's closing callback is discarded rather
        // than reported as a score.
        isCancelRecord = true;
        stopRecordEvaluation();
      }

      @Override
      public void onReceivedError(int errorCode, String description, String failingUrl) {
        // After a page error, the overlay is dismissed 2000 ms later so the page becomes visible;
        // this also clears isAnimating, so the load timeout no longer closes the activity.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {

          }

          @Override
          public void onFinish() {
            dismissAnimation();
          }
        };
        countDownTimer.start();
      }

      @Override
      public void closeGoBack() {
        runOnUiThread(() -> onBackPressed());
      }

      @Override
      public void requestUpload() {
        // Uploads the file path kept from the last final result or error callback.
        uploadAudio(mRecordFilePath);
      }
    });
  }

  /**
   * mShowTime is computed at the call, while isAnimating is only cleared inside the posted UI
   * runnable.
   */
  public void dismissAnimation() {
    if (isAnimating) {
      runOnUiThread(() -> {
        exitAnim();
        isAnimating = false;
      });
      //Calc Time
      mShowTime = System.currentTimeMillis() - mStartTime;
      MLogUtils.d("loadingTime:"+mShowTime);
    }
  }

  /**
   * A STREAM_MUSIC volume index below 4 shows a long toast advising a higher volume; nothing is
   * changed.
   */
  private void checkCurrentVolumeStatus() {
    AudioManager  audioManager  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    int currentVolume   = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    if (currentVolume < 4) {
      ToastUtils.getInstance().showToastLong("设备目前音量过小哦~\n" +
          "建议调整设备音量状态，提高视听体验");
    }
  }

  /**
   * Called from onResume, as pauseRead is from onPause, so the page pauses and resumes with the
   * activity.
   */
  public void resumeRead() {
    mBaseWebview.callHandler("resume", new Object[]{}, new OnReturnValue<Integer>() {
      @Override
      public void onValue(Integer retValue) {
        LogUtils.d("resumeRead");
      }
    });
  }

  public void pauseRead() {
    mBaseWebview.callHandler("pause", new Object[]{}, new OnReturnValue<Integer>() {
      @Override
      public void onValue(Integer retValue) {
        LogUtils.d("pauseRead");
      }
    });
  }

  /**
   * For lessons, the session info is sent first; the score update then goes out regardless.
   * Success posts ReadInfoUpdateEvent(true) on EventBus, and failure only shows a toast.
   */
  public void updateReadScore(int score, int interval){
    if (mFrom.equals("lesson")) {
      uploadReadSessionInfo(interval);
    }

    mCoursesPresenter.requestUpdateReadScore(mReadId, score, mReadType, interval, new OnRequestListener() {
      @Override
      public void requestSuccess(String message) {
        MLogUtils.td("updateReadScore success");
        EventBus.getDefault().post(new ReadInfoUpdateEvent(true));
      }

      @Override
      public void requestFailed(String message) {
        ToastUtils.getInstance().showToastShort("网络错误，分数上传失败");
      }
    });
  }

  /**
   * When the upload fails, the session is stored through BeanUtils.saveSessionToDb and a toast is
   * shown.
   */
  private void uploadReadSessionInfo(int interval) {
    MLogUtils.d("read uploadReadSessionInfo: duration");
    SessionInfo sessionInfo = BeanUtils.makeSessionBean(mSessionSkuId, mSessonUnitId,mSessionReadId, 6, mReadId, interval);
    MLogUtils.d("read uploadReadSessionInfo: sessionInfo:"+ sessionInfo);
    if(mCoursesPresenter != null) {
      mCoursesPresenter.requestUploadSessionInfo(sessionInfo, new OnRequestListener() {
        @Override
        public void requestSuccess(String message) {
          MLogUtils.d("upload seesion success");
        }

        @Override
        public void requestFailed(String message) {
          MLogUtils.d("upload seesion failed");
          BeanUtils.saveSessionToDb(sessionInfo);
          ToastUtils.getInstance().showToastShort("学习数据上传失败，请检查网络是否通畅");
        }
      });
    }
  }

  public void startRead(){
    mReadStartTime = System.currentTimeMillis();
    MLogUtils.td("startRead:mReadStartTime="+mReadStartTime);
  }

  /**
   * Interval is whole seconds, truncated: start 1000 ms and end 65999 ms give 64999 / 1000 = 64.
   */
  public void stopRead(int score){
     mReadEndTime = System.currentTimeMillis();
     int interval = (int)((mReadEndTime-mReadStartTime)/1000);
    MLogUtils.td("stopRead: score:"+score+", interval="+interval);
    updateReadScore(score,interval);

  }

  public String getReadData(){
    MLogUtils.td("getReadData return:"+mReadDetailData);
    return mReadDetailData;
  }


  /**
   * Only logs; page record requests arrive through the listener's startRecord instead.
   */
  public void startRecord(String qId,int timeout){
    MLogUtils.td("startRecord:timeout = "+timeout);
  }

  /**
   * Stops the engine and cancels the pending auto-stop. Completing with 1 tells the page the stop
   * was accepted; the score itself arrives later through the evaluator listener.
   */
  public void stopRecordEvaluation() {
    SpeechImpl.getInstance().stopEvaluating();
    removeTimeCallback(mAudioStopRunnable, mTimeHandler);
    if(mJSHandler != null){
      mJSHandler.complete(1);
      MLogUtils.d("stopRecordEvaluation mJSHandler complete");
    }
  }

  /**
   * The object path is read/Android/<readId>/<userId>_<readId>_<qId>.mp3; for user 42, read 7 and
   * question "q3" that is read/Android/7/42_7_q3.mp3. The upload runs on a new thread, progress is
   * ignored, and the page gets the voice base path plus this object path, or "" on failure.
   */
  private void uploadAudio(String filePath) {
    String ossObjectPath = "read" + File.separator + "Android" + File.separator + mReadId + File.separator;
    StringBuilder nameBuilder = new StringBuilder();
    nameBuilder.append(mUserId).append("_").append(mReadId).append("_").append(mReadQId + ".mp3");
    MLogUtils.td("UploadAudio ossPath:" + ossObjectPath + ", sb=" + nameBuilder.toString() +
        ", filePath:" + filePath);
    ossObjectPath += nameBuilder.toString();
    String finalPath = ossObjectPath;
    new Thread(()-> ALiYunUtils.getInstance().startUpLoadAppAudio(filePath,finalPath,
        (b, s) -> {
          if (!b) {
            recordComplete("");
          } else {
            String ossPath = Constant.getVoiceOssPath() +finalPath;
            recordComplete(ossPath);
          }
          LogUtils.i("UploadAudio onComplete: b=" + b + ", s=" + s);
        }, (current, total) -> {
        })).start();
  }

  /**
   * Stores the question id that tags every score and volume message, and resets the best interim
   * score. It then replaces any pending auto-stop with one at timeout seconds; a timeout of 15
   * posts it 15000 ms ahead.
   */
  public void callAudioEvaluating(String qId, final String content, String type, int timeout,int mul) {
    mReadQId = qId;
    readScore = 0;
    LogUtils.d("callAudioEvaluating: qId:" + qId +",timeout:"+timeout+", content = " + content + ", type= " + type);
    SpeechImpl.getInstance().startEvaluating(this, content, type, mWcrEvaluatorListener);
    SpeechImpl.getInstance().setSpeechMultiCount(String.valueOf(mul));
    removeTimeCallback(mAudioStopRunnable, mTimeHandler);
    mTimeHandler.postDelayed(mAudioStopRunnable, timeout * 1000);
  }

  /**
   * Handler.removeCallbacks clears only queued runs of that runnable; a run already executing is
   * unaffected.
   */
  private void removeTimeCallback(Runnable runnable, Handler handler) {
    if (runnable != null) {
      handler.removeCallbacks(runnable);
    }
  }

  /**
   * Final score message to the page's "stopRecord" handler as JSON with code, score, tid and
   * result. The shown callers pass code 1 for a normal final result and 0 after an engine error.
   */
  private void returnAudioScore(int score, int result, int errorCode) {
    Map<String, Object> map = new HashMap<>();
    map.put("code", errorCode);
    map.put("score", score);
    map.put("tid", mReadQId);
    map.put("result", result);
    MLogUtils.d("returnAudioScore: " + new Gson().toJson(map));
    mBaseWebview.callHandler("stopRecord", new Object[]{new Gson().toJson(map)},
      value -> LogUtils.d("jsbridge", "returnAudioScore call succeed,return value is " + String.valueOf(value)));
  }

  /**
   * Interim score message to "realSendScore"; it carries no code, and result is 0 or 1 depending
   * on the engine state.
   */
  private void returnTempScore(int score, int result) {
    Map<String, Object> map = new HashMap<>();
    map.put("score", score);
    map.put("tid", mReadQId);
    map.put("result", result);
    MLogUtils.d("returnTempScore: " + new Gson().toJson(map));
    mBaseWebview.callHandler("realSendScore", new Object[]{new Gson().toJson(map)},
        value -> LogUtils.d("jsbridge", "realSendScore call succeed,return value is " + String.valueOf(value)));
  }

  /**
   * Sends only a code to "evaluatingResultCode"; onError sends 2 for engine error 2 and 1 for
   * engine error -4.
   */
  private void returnSilenceCall(int errorCode) {
    Map<String, Object> map = new HashMap<>();
    map.put("code", errorCode);
    MLogUtils.d("evaluatingResultCode: " + new Gson().toJson(map));
    mBaseWebview.callHandler("evaluatingResultCode", new Object[]{new Gson().toJson(map)},
        value -> LogUtils.d("jsbridge", "evaluatingResultCode call succeed,return value is " + String.valueOf(value)));
  }

  /**
   * Forwards each engine volume level with the current question id; does nothing but log once the
   * WebView is destroyed.
   */
  public void sendVolumeData(String qId, int volumeLevel) {
    if (mBaseWebview != null) {
      mBaseWebview.callHandler("getVolume", new Object[]{qId, volumeLevel},
          new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer integer) {
              LogUtils.d("jsbridge", "call succeed,return value is " + String.valueOf(integer));
            }
          });
    }
    MLogUtils.td("sendVolumeData: volume:"+volumeLevel);
  }
  /**
   * Serializes id and url with Gson, for example {"id":"q3","url":""} after a failed upload, sends
   * that to "recordComplete" and returns the same string.
   */
  public String recordComplete(String url) {
    AudioUploadInfo mAudioUploadInfo = new AudioUploadInfo();
    mAudioUploadInfo.setId(mReadQId);
    mAudioUploadInfo.setUrl(url);
    String params = new Gson().toJson(mAudioUploadInfo);
    LogUtils.d("call recordComplete:" + params);
    if (mBaseWebview != null) {
      mBaseWebview.callHandler("recordComplete", new Object[]{params},
          new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
              LogUtils.d("recordComplete: retValue" + String.valueOf(retValue));
            }
          });
    }
    return params;
  }


  /**
   * Pauses the page and the alarm together with the activity.
   */
  @Override
  protected void onPause() {
    ActivityInfo.pauseActivity(getClass().getName());
    super.onPause();
    pauseRead();
    AlarmManagerUtil.getInstance().pauseAlarm(this);
    ActivityInfo.endPauseActivity(getClass().getName());
  }

  @Override
  protected void onResume() {
    ActivityInfo.resumeActivity(getClass().getName());
    super.onResume();
    resumeRead();
    AlarmManagerUtil.getInstance().resumeAlarm(this);

    ActivityInfo.endResumeTrace(getClass().getName());
  }

  @OnClick(R.id.read_web_btn_back)
  void back(){
    onBackPressed();
  }

  /**
   * When the page asked to handle back, the decision is left to its JS; otherwise the activity
   * returns RESULT_OK, releases the speech engine and finishes.
   */
  @Override
  public void onBackPressed() {
    MLogUtils.d("onBackPressed needHandleBack = "+ needHandleBack);
    if (needHandleBack){
      mBaseWebview.checkJsHandleBack();
    } else {
      setResult(RESULT_OK);
      SpeechImpl.getInstance().deleteSpeechEngine();
      finish();
    }
  }


  /**
   * The evaluator listener and the SDK log hook are dropped first. The WebView is detached from
   * its parent and destroyed before super.onDestroy. Each remaining resource is released only if
   * still set, so fields nulled earlier are skipped.
   */
  @Override
  public void onDestroy() {
    SpeechLog.outLog = null;
    mWcrEvaluatorListener = null;
    if (mBaseWebview != null) {
      ViewParent parent = mBaseWebview.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeAllViews();
      }
      LogUtils.d("Read mBaseWebview:destory");
      mBaseWebview.destroyWeb();
      mBaseWebview = null;
    }
    super.onDestroy();
    SpeechImpl.getInstance().deleteSpeechEngine();

    if (mTimeoutTimer != null) {
      mTimeoutTimer.cancel();
      mTimeoutTimer = null;
    }
    if (mNetworkChangeReceiver != null) {
      unregisterReceiver(mNetworkChangeReceiver);
    }
    if (mSVGAImageView != null) {
      mSVGAImageView.stopAnimation();
      mSVGAImageView = null;
    }
    if (mUserInfoPresenter != null) {
      mUserInfoPresenter.destory();
      mUserInfoPresenter = null;
    }
    if (mCoursesPresenter != null) {
      mCoursesPresenter.destory();
      mCoursesPresenter = null;
    }
  }

  @Override
  public void startLoginPage(boolean isNeedTokenQuery) {
    mUserInfoPresenter.logoutLocal();
    UserUtils.logoutByForce(this);
  }

  /**
   * The listener is added after start, but start does not end the animation at once, so
   * onAnimationEnd still fires. It hides the overlay and stops and releases the SVGA view; nulling
   * the field makes the parse callback and onDestroy skip it.
   */
  private void exitAnim() {
    TransitionManager.beginDelayedTransition(mSceneRoot);
    View transitionContainer = mSceneRoot.findViewById(R.id.transition_container);
    Animator animator = AnimatorInflater.loadAnimator(mContext, R.animator.transition_scale_down);
    animator.setTarget(transitionContainer);
    animator.start();
    animator.addListener(new Animator.AnimatorListener() {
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

  private final int MY_PERMISSIONS_REQUEST = 0;
  String mRecordFilePath;
  /**
   * Load timeout in milliseconds for setCountDownTimer.
   */
  private static final long TIME_OUT = 30000;

  //SVGA & Animation
  final String mSvgaFileName = "loading_panda.svga";
  int mPageType;
  /**
   * Auto-stop posted by callAudioEvaluating; it only stops the engine, so the page is answered by
   * the listener's final callback, not by mJSHandler.
   */
  final Runnable mAudioStopRunnable = () -> {
    LogUtils.d("mAudioStopRunnable  stopEvaluating");
    SpeechImpl.getInstance().stopEvaluating();
  };
  /**
   * Created during construction on the main thread, so its runnables run on the main looper.
   */
  private Handler mTimeHandler = new Handler();

  /**
   * Maps engine states to page calls. State "1" is final: it keeps the audio path and reports the
   * larger of the final score and the best state "2" score, so interim 70 and 85 with final 80
   * report 85. State "0" sends an interim score with result 0. State "2" sends one with result 1
   * and tracks the best. Other states only log.
   */
  WCREvaluatorListener mWcrEvaluatorListener = new WCREvaluatorListener() {
    @Override
    public void onResult(int score, String audioPath, String state) {
      MLogUtils.d("onResult s:" + audioPath +", \nscore="+score+"  ,result= "+state);
      MLogUtils.d("onResult isCancelRecord:"+isCancelRecord);
      if (isCancelRecord){
        return;
      }

       if (state.equals("1")) {
        mRecordFilePath = audioPath;
        score = score > readScore ? score: readScore;
        returnAudioScore(score, 1, 1);
        readScore = 0;
      } else if (state.equals("0")) {
        returnTempScore(score, 0);
      }  else if (state.equals("2")) {
        if (readScore < score){
          readScore = score;
        }
        returnTempScore(score, 1);
      }
      MLogUtils.d("onResult： mJSHandler = "+mJSHandler);
    }
    @Override
    public void onError(int errorCode, String audioPath, String errorInfo) {
      MLogUtils.d("onError code=" + errorCode + ", result=" + errorInfo+",isCancelRecord="+isCancelRecord);
      SpeechImpl.getInstance().stopEvaluating();
      mRecordFilePath = audioPath;
      if (isCancelRecord){
        return;
      }
      EvaluateErrorBean errorBean = new Gson().fromJson(errorInfo,EvaluateErrorBean.class);
      MLogUtils.d("errorBean = "+errorBean.getScore());
      if (errorCode == 2) {
        returnSilenceCall(2);
        returnAudioScore(errorBean.getScore(), 1, 0);
      }else if (errorCode == -4) {
        returnSilenceCall(1);
        returnAudioScore(0, 1, 0);
      } else {
        returnAudioScore(errorBean.getScore(), 1, 0);
      }
    }

    @Override
    public void onVolumeChanged(int volume) {
      // Tags the level with the question id of the recording in progress.
      sendVolumeData(mReadQId, volume);
    }
  };

  /**
   * Serialized with Gson to the fields id and url for recordComplete.
   */
  class AudioUploadInfo {
    String id;
    String url;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // System.gc only asks the runtime to collect; it does not force it.
    System.gc();
  }
}
