/*
 * Plays one recorded lesson: a video player plus an HTML courseware page in a bridged WebView,
 * which the native side drives from a list of timed events. onCreate reads the launch parameters
 * and fetches a logging config and playback credentials. It then downloads the event file, after
 * which the player is prepared and the page loaded. A 200 ms handler loop matches the play
 * position to those events and calls page jumps, answer windows and speech scoring in the page.
 * Lifecycle, player and page callbacks share state such as init_status, isClassLoaded,
 * lessonLoaded and jsHandler. The exit path saves progress, reports durations and uploads the
 * session log.
 */
package com.garrora.abctimesdk.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.abctimesdk.R;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.bean.LessonInfo;
import com.garrora.abctimesdk.bean.LogBean;
import com.garrora.abctimesdk.bean.SerializableMap;
import com.garrora.abctimesdk.bean.SocketUrl;
import com.garrora.abctimesdk.bean.StampInfo;
import com.garrora.abctimesdk.bean.StsTokenBean;
import com.garrora.abctimesdk.bean.TencentVideoInfo;
import com.garrora.speechevaluator.utils.TitleInfo;
import com.garrora.abctimesdk.bean.WatermarkBean;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpRequest;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.abctimesdk.impl.LiveManager;
import com.garrora.abctimesdk.impl.LiveManagerListener;
import com.garrora.abctimesdk.impl.LiveRoom;
import com.garrora.abctimesdk.js.JsNewVodEchoApi;
import com.garrora.faceroom.js.JsReturnValue;
import com.garrora.abctimesdk.player.ABCPlayer;
import com.garrora.simpleplayer.simpleplayer.IPlayer;
import com.garrora.tutorroom.player.PlayerRenderer;
import com.garrora.tutorroom.player.PlayerSurfaceView;
import com.garrora.abctimesdk.utils.ALiYunUtils;
import com.garrora.abctimesdk.utils.ClassStatus;
import com.garrora.abctimesdk.utils.Constant;
import com.garrora.abcutils.DataTimeUtils;
import com.garrora.abctimesdk.utils.DeviceUtils;
import com.garrora.abctimesdk.utils.EncryptUtil;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.abcutils.NetworkUtils;
import com.garrora.abctimesdk.utils.PreloadResourceUtil;
import com.garrora.abctimesdk.utils.SDcardUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.abctimesdk.utils.UploadAudioUtils;
import com.garrora.abcutils.httpdns.HttpDnsWrapper;
import com.garrora.sylanix.utils.ProxyHost;
import com.garrora.abcutils.webproxy.HttpProxyServer;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speechevaluator.SpeechManager;
import com.garrora.speechevaluator.WCREvaluatorListener;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Acts as every player listener (registered in initPlayer), as the live-room listener set in
 * onCreate, and as the click listener of the quality controls. The same instance is handed to the
 * object registered with the page under the name "echo".
 */
public class NewVodPlayerActivity extends BaseActivity implements View.OnClickListener, LiveManagerListener, ScreenAutoTracker, IPlayer.OnVideoSizeChangedListener, IPlayer.OnSeekCompleteListener, IPlayer.OnPreparedListener, IPlayer.OnInfoListener, IPlayer.OnErrorListener, IPlayer.OnCompletionListener, IPlayer.OnNativeInvokeListener, IPlayer.OnNativeLogReportListener, IPlayer.OnBufferingUpdateListener {
    private ImageView back;
    private Button setting;
    private TextView high_quality;
    private TextView normal_quality;
    private TextView super_quality;
    private LinearLayout setting_layout;
    private ImageView suspend;
    private LinearLayout quality_setting;
    private ImageView water_mark;
    private String waitPage;
    private String endPage;
    private Gson gson = new Gson();
    private String token;
    private String avatar;
    private String ip;
    private int type_quality = 1;
    private boolean isSettingShow = false;
    private TextView loadingText;
    /**
     * Question id of the last start.test event. It is -1 until one fires, and while it is -1 every
     * stop.test event is ignored. Speech results, upload reports and volume callbacks all tag
     * their data with this value.
     */
    private int start_tid = -1;
    private int stop_tid;
    private int watchTime = 0;
    private TextView loadingSpeed;
    private LinearLayout loading_page;
    /**
     * Resume position in seconds. getLastPlayTime fills it in onCreate from saved progress, and it
     * is sent to the page as seekTime when the class is ready. playFTAVideo replaces it with the
     * page's chosen value.
     */
    private long lastPlayTime = 0;
    private String vid;
    private String configInfoUrl;
    /**
     * Current courseware page tid. It is -1 until a gotoDocPage event or removePastTime sets it,
     * and start.test events are ignored while it is -1.
     */
    private int page = -1;
    /**
     * Timed events parsed from the downloaded event file in startLesson. Events leave the list as
     * they fire, or when removePastTime prunes past ones, so each is acted on at most once. The
     * list stays null until parsing succeeds.
     */
    private List<StampInfo> stampList;
    private AliyunVidSts mVidSts;
    private String acess_key;
    private String acess_secret;
    private String acess_token;
    private ABCPlayer mainPlayer;
    private RelativeLayout loadingView;
    private TextView lesson_status_text;
    private TextView lesson_status_text_second;
    private ImageView lesson_status_image;
    private SVGAImageView loading_svg;
    private long startSvgTime;
    private SVGAParser svgParser;
    private RelativeLayout main_surface;
    private SurfaceView playerView;
    private PlayerSurfaceView mPlayerSurfaceView;
    private PlayerRenderer mPlayerRenderer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mPlayerSurface;
    // 每200ms检查一次当前播放时间，触发对应的课件事件
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first so that the early returns below, and any caught exception,
            // still keep the loop alive. Only removeCallbacks in onStop, onPause or onDestroy, or
            // a re-post through postRunnable, changes that.
            handler.postDelayed(this, 200);
            if (mainPlayer != null) {
                LiveRoom.getInstance().isShowPause();
                // Playback time is in milliseconds and is rounded to an int before conversion, so
                // 12345 ms becomes a timeStamp of 12.345 s.
                int position = Math.round(mainPlayer.getCurrentPlaybackTime());
                try {
                    float timeStamp = position / 1000f;
                    // With a tick every 200 ms and a 0.6 s match window, an event is normally seen
                    // on about three ticks. Removing it once handled stops the repeats.
                    StampInfo stampInfo = getRightStamp(stampList, timeStamp);
                    if (stampInfo != null) {
                        LogUtils.d("timeStamp = " + timeStamp + "  eventTime= " + stampInfo.getEventTime() + " eventType= " + stampList.get(0).getEventType());
                    }
                    if (stampInfo != null) {
                        String eventType = stampInfo.getEventType();
                        logBean.addContent("Play_Course", "JSEventType:" + eventType + ",tid:" + stampInfo.getTid());
                        switch (eventType) {
                            case "gotoDocPage":
                                // Recording the page tid here is what lets later start.test events
                                // through.
                                page = stampInfo.getTid();
                                callJsMethod("jumpQuestion", new Object[]{stampInfo.getTid()}, new JsReturnValue() {
                                    @Override
                                    public void returnValue(Object value) {
                                        if (value != null) {
                                            logBean.addContent("Play_Course", "JSEventType:jumpQuestion,data:" + value.toString());
                                        }
                                    }
                                });
                                LogUtils.d("page = " + stampInfo.getTid());
                                break;
                            case "start.test":
                                // Returning here skips the removal at the end of the branch. The
                                // same start.test event is therefore retried on each tick until
                                // the play position leaves its 0.6 s window.
                                if (page == -1) {
                                    return;
                                }
                                LogUtils.d("start.test");
                                // The quality picker stays hidden while an answer window is open;
                                // stop.test shows it again.
                                quality_setting.setVisibility(View.GONE);
                                start_tid = stampInfo.getTid();
                                // The page answers enableAnswer with a JSON object describing the
                                // question. Everything from here on runs in that reply callback
                                // rather than in the loop tick.
                                callJsMethod("enableAnswer", new Object[]{start_tid}, new JsReturnValue() {
                                    @Override
                                    public void returnValue(Object value) {
                                        if (value == null) {
                                            return;
                                        }
                                        LogUtils.d("answer---= " + value.toString());
                                        logBean.addContent("Play_Course", "JSEventType:enableAnswer,data:" + value.toString());
                                        JSONObject jsonObject = (JSONObject) value;
                                        TitleInfo titleInfo = gson.fromJson(JSONObjectInstrumentation.toString(jsonObject), TitleInfo.class);
                                        try {
                                            // An unparsable timeout keeps the previous value,
                                            // which is 0 before any question. In that case the
                                            // delayed stop below fires with no delay.
                                            timeout = Integer.parseInt(titleInfo.getTimeout());
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        // Only questions of the read type start speech evaluation;
                                        // other question types end here with no native work.
                                        if (titleInfo != null && Constant.READ_TYPE.equals(titleInfo.getType())) {
                                            SpeechManager.getInstance().startEvaluating(getApplicationContext(), titleInfo.getRead_content(), titleInfo.getRead_type(), new WCREvaluatorListener() {
                                                @Override
                                                public void onResult(int score, String audioPath, String status) {
                                                    try {
                                                        LogUtils.d("startEvaluating0= " + status);
                                                        // tempScore keeps the highest score reported across
                                                        // results. It is written to the log when status "2"
                                                        // arrives.
                                                        if (tempScore < score) {
                                                            tempScore = score;
                                                        }
                                                        // Status "1" uploads the recording and sends the
                                                        // final score through stopRecord. Status "0" and "2"
                                                        // send realSendScore with result 0 and 1
                                                        // respectively. All of them are tagged with the
                                                        // current start_tid.
                                                        if (status.equals("1")) {
                                                            uploadAudio(start_tid, audioPath);
                                                            returnAudioScore(score);
                                                            logBean.addContent("SPEECH_RUSULT", "score: " + String.valueOf(score));
                                                        } else if (status.equals("0")) {
                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("score", score);
                                                            map.put("tid", start_tid);
                                                            map.put("result", 0);
                                                            callJsMethod("realSendScore", new Object[]{new Gson().toJson(map)}, null);
                                                        } else if (status.equals("2")) {
                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("score", score);
                                                            map.put("tid", start_tid);
                                                            map.put("result", 1);
                                                            callJsMethod("realSendScore", new Object[]{new Gson().toJson(map)}, null);
                                                            logBean.addContent("SPEECH_RUSULT_1", "score: " + String.valueOf(tempScore));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(int code, String audioPath, String resultJson) {
                                                    int result;
                                                    try {
                                                        // A malformed error payload falls back to result 0.
                                                        // That value is then sent as the score in the same
                                                        // way as a final result, and the recording is still
                                                        // uploaded.
                                                        result = gson.fromJson(resultJson, ResultEntity.class).getResult();
                                                    } catch (JsonSyntaxException e) {
                                                        e.printStackTrace();
                                                        result = 0;
                                                    }
                                                    logBean.addContent("SPEECH", "code: " + String.valueOf(code) + "  msg: " + resultJson);
                                                    returnAudioScore(result);
                                                    uploadAudio(start_tid, audioPath);
                                                }

                                                @Override
                                                public void onVolumeChanged(int level) {
                                                    callJsMethod("getVolume", new Object[]{start_tid, level}, null);
                                                }
                                            });
                                            LogUtils.d("player", "player--- type= " + titleInfo.getRead_type() + "   content= " + titleInfo.getRead_content());
                                            // Evaluation is stopped after timeout seconds whether
                                            // or not a stop.test event stopped it earlier.
                                            // onDestroy clears this pending stop along with all
                                            // other handler callbacks.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SpeechManager.getInstance().stopEvaluating();
                                                    try {
                                                        logBean.addContent("Audio_Permission", "permisson:" + ActivityCompat.checkSelfPermission(NewVodPlayerActivity.this, Manifest.permission.RECORD_AUDIO));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, timeout * 1000);
                                        }
                                    }
                                });
                                break;
                            case "stop.test":
                                // A stop.test that arrives before any start.test is ignored. Like
                                // the early return above, it is left in the list to be seen again.
                                if (start_tid == -1) {
                                    return;
                                }
                                try {
                                    SpeechManager.getInstance().stopEvaluating();
                                    logBean.addContent("Audio_Permission", "permisson:" + ActivityCompat.checkSelfPermission(NewVodPlayerActivity.this, Manifest.permission.RECORD_AUDIO));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Closing the answer window shows the quality picker again and
                                // tells the page which question to disable; the reply is only
                                // logged.
                                quality_setting.setVisibility(View.VISIBLE);
                                stop_tid = stampInfo.getTid();
                                LogUtils.d("stop = " + stop_tid);
                                callJsMethod("disableAnswer", new Object[]{stop_tid}, new JsReturnValue() {
                                    @Override
                                    public void returnValue(Object value) {
                                        logBean.addContent("Play_Course", "JSEventType:disableAnswer,data:" + value);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                        // A handled event is removed so it cannot fire twice. Its tid is kept in
                        // lastTid for removePastTime, which uses the larger of that and the last
                        // skipped page tid after a seek.
                        if (stampList.size() > 0) {
                            stampList.remove(stampInfo);
                            lastTid = stampInfo.getTid();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private Runnable syncTimeRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 120000);
        }
    };
    private int currentPosition;
    private int preNetState;
    private AlphaAnimation mHideAnimation;
    private View decorView;
    private long startLoadingTime;
    private boolean loadPageIsRemoved = false;
    private String userId;
    private String lessonId;
    private String eventUrl;
    private CompletionHandler jsHandler;
    private int watermarkType;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int watermarkWidth;
    private int watermarkHeight;
    private String watermarkUrl = "";
    private WatermarkBean watermarkInfo;
    private long lessonDuration;
    private int playerType = 1;
    private String tencentUrl;
    private Map<String, String> logMap = new HashMap<>();
    private boolean isNetChanged;
    private String pre_quality;
    private String appId;
    private int init_status;
    private int screenHeight;
    private boolean loadSurface;
    private long temp_pre_time;
    private boolean isProxyPlayer = false;
    private String paramsUrl;
    private boolean useSysWebView = true;
    private DWebView webView;
    private boolean lessonLoaded, lessonReloaded;
    private String thirdPartyUid;
    private long videoDuration = 0;
    private Button load_again;
    private int error_type;
    private Button appium_btn;
    /**
     * CDN address and IP start as a single space and are overwritten by player properties or
     * native events. Whatever value is held is sent in the block and error reports.
     */
    private String cdnUrl = " ";
    private String cdnIp = " ";
    private boolean downloadConfigSuccess;
    private LogBean logBean;
    private String error_content;
    private String reportUrl;
    private float blockTime;
    private LinearLayout video_time;
    private TextView tv_seek_current_progress, tv_seek_duration;
    private int playerErr;
    private LinearLayout pause_panel;
    private String audioUrl;
    private String uploadName;
    private LessonInfo lessonInfo;
    private String loginToken;
    private String traceId;
    private String sessionId;
    private int startProgress;
    private boolean continueClass;
    private OkHttpClient okHttpClient;
    private int quality = 1;
    private float totalBlockTime;
    private boolean preLoading = false;
    private boolean firstConnect = true;
    private String lesson_status_content;
    private boolean leaveClass;
    private long bufferStartTime;
    private long bufferEndTime;
    private long startNetworkRxBytes;
    /**
     * Handler created on the activity's thread; other methods post messages here so that view and
     * page work runs on that thread. Message 0 hides the video and asks the page for the end
     * popup. Message 1 fades out the loading animation. Message 2 carries the handler passed to
     * classReady.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (playerView != null) {
                        playerView.setVisibility(View.GONE);
                    }
                    if (mPlayerSurfaceView != null) {
                        mPlayerSurfaceView.setVisibility(View.GONE);
                    }
                    callJsMethod("showPopupPage", new Object[]{"endpage", ""}, null);
                    break;
                case 1:
                    hideSvga();
                    break;
                case 2:
                    jsHandler = (CompletionHandler) msg.obj;
                    // classReady and the first video frame may come in either order. If the frame
                    // came first, the seek time is answered here; otherwise onFirstFrameStart
                    // answers the stored handler when the frame arrives.
                    if (isFirstFrame) {
                        LogUtils.d("player---CLASS_READY0= " + lastPlayTime);
                        Map<String, Object> map = new HashMap<>();
                        map.put("seekTime", lastPlayTime);
                        jsHandler.complete(gson.toJson(map));
                    }
                    break;
            }
        }
    };
    private int classDuration;
    private long currentTime;
    private int speedTime;
    private int coursewareType = 0;
    private ClassStatus classStatus = ClassStatus.idle;
    private String blockTimeUrl;
    private SocketUrl configInfo;
    private int tempScore;
    private int lastTid;
    private String logSubmitInfo;
    private long numId;
    /**
     * Samples download speed once a second while buffering. speedTime counts seconds since the
     * buffering-start event, and the speed is computed from the bytes received since
     * startNetworkRxBytes over that many seconds. onInfo posts this when buffering starts, and
     * removes it and resets speedTime when buffering ends.
     */
    private Runnable speedRunnable = new Runnable() {
        @Override
        public void run() {
            ++speedTime;
            netSpeed = (double) NetworkUtils.getInstance().getNetSpeed(NetworkUtils.getNetworkRxBytes() - startNetworkRxBytes, speedTime);
            handler.postDelayed(this, 1000);
        }
    };
    private double netSpeed;
    private int timeout;
    private boolean isLessonStart = false;
    private long startPlayTime;
    private String submitScoreUrl;
    private String durationUrl;
    private boolean configRetry = true;

    @Override
    public void onNetChange(int i) {
        isNetChanged = true;
        netwokState = i;
        if (init_status != 1) {
            return;
        }
        // Once the class has started, a return to a non-zero state different from the last one
        // restarts the event loop and heartbeat. It also hides the error page, which resumes
        // playback.
        if (netwokState != 0 && netwokState != preNetState) {
            LogUtils.d("onNetChange= " + i);
            try {
                Long.parseLong(userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LogUtils.d("status= " + mainPlayer.getPlayState());
            if (init_status == 1 && mainPlayer != null && isClassLoaded) {
                LogUtils.d("status001= " + mainPlayer.getPlayState());
                postRunnable();
                postGapHandler();
                hideLoadPage();
            }
        }
        this.preNetState = i;
    }

    /**
     * Set when the player reports its first frame. It separates buffering before the first frame,
     * which is only logged, from later stalls, which are reported and summed.
     */
    private boolean isFirstFrame;

    private long startTime = 0;
    private long duration = 500;
    /**
     * Set when the page calls startClass or playFTAVideo. onResume and onNetChange resume playback
     * and restart the loops only after this is set.
     */
    private boolean isClassLoaded;
    private boolean hasSetStar;

    private boolean isResume = false;
    private int totalStar = 0;
    private int inRandk = 0;
    /**
     * Milliseconds spent in the background. They are summed in onResume and subtracted from wall
     * time when lessonDuration is computed.
     */
    private int backgroundTime = 0;
    public TextView time;
    private boolean isFirstShowLoading = false;
    private boolean debug = false;
    private int volume = 0;
    private List<String> testList = new ArrayList<>();
    /**
     * Stall threshold in seconds, replaced by the config's block_duration. postBlockTime reports
     * only stalls longer than this.
     */
    private float standardTime = 3.0f;
    private String configInfoBackupUrl;
    /**
     * One-shot retry flag shared by getVidInfo, postVideoDuration and postToServer. Any of their
     * failure handlers clears it, and onPrepared and postBlockTime set it again before their
     * requests. So one retry is allowed per arming.
     */
    private boolean retryBlock = true;
    private String backupUrl;
    private int svgDuration = 0;
    /**
     * Heartbeat interval in seconds. It is both the delay between gapHandler runs and the duration
     * value each heartbeat sends; initStsInfo may replace it.
     */
    private int gapDuration = 5;
    /**
     * Heartbeat: each run posts one gap report and schedules the next through postGapHandler. It
     * stops in onPause, on player errors other than 4008, and on completion. It restarts through
     * startCounter, onResume or onNetChange.
     */
    private Runnable gapHandler = new Runnable() {
        @Override
        public void run() {
            postGapDuration(baseUrl + "/dataservice/sylanix/tv/vod/v2/duration");
            postGapHandler();
        }
    };
    private boolean isComplete = false;
    /**
     * -1 until the first network callback. A value of 0 means no network and makes showLoadPage
     * show the network error whatever code it is given.
     */
    private int netwokState = -1;
    private List<String> mQualities = new ArrayList<>();
    private String baseUrl;
    private String param;
    private AlertDialog.Builder exitDialog;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Expiration;
    private String SecurityToken;
    private RelativeLayout back_layout;
    private String blockTotalTimeUrl;
    private Map<String, String> debugInfoMap;
    private long deltaDuration;
    private StampInfo exitEvent;
    private String lessonUrl;
    private String leaveClassUrl;
    private String nickName;
    private String playInfoUrl;
    private long socketConnectTime;
    private String stsUrl;
    private int totalScore;
    private int unit_time;
    private String userToken;
    private int webviewVersion;
    private int cdnType = 0;
    private int gender = 1;

    public NewVodPlayerActivity() {
        // One client with 30 s connect and 20 s read and write timeouts, built through the
        // instrumentation wrapper. Only the directly built requests use it: progress, class begin
        // and end, trace id, and failed audio. The other requests go through OkHttpUtils.
        OkHttpClient.Builder mHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = OkHttp3Instrumentation.builderInit(mHttpBuilder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initParams sets the ids, playerType and logBean that
        // getLastPlayTime, initPlayer, initView and the later log calls rely on. initPlayer must
        // run before initView, which hands a surface to mainPlayer. getConfigInfo and getVidInfo
        // then run in parallel, and success of the credential request leads on to downloadSyncFile
        // and startLesson.
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        // On API levels above 28 the system WebView is forced; useSysWebView is true and is not
        // reassigned in this class.
        if (Build.VERSION.SDK_INT > 28 && useSysWebView) {
            QbSdk.forceSysWebView();
        }
        setContentView(R.layout.video_layout);
        // A missing paramMap extra shows the error page with code 4 and leaves the ids and logBean
        // unset.
        initParams((SerializableMap) getIntent().getExtras().get("paramMap"));

        lastPlayTime = getLastPlayTime();
        initPlayer();
        initView();
        setBcakPressProperty();
        initSvg();
        LogUtils.d("sdk version= 1.3.6");
        LiveManager.getInstance().setListener(this);
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().enterLesson();
        }
        initEnv(getIntent());
        uploadLastFile();
        logBean.addContent("Enter_Classroom", "");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getConfigInfo(configInfoUrl);
        getVidInfo(baseUrl + "/dataservice/sylanix/tv/vod/v1/sts");
        startTime = System.currentTimeMillis();
        // Speech engine setup runs on its own thread so that onCreate is not blocked by it.
        new Thread() {
            @Override
            public void run() {
                SpeechManager.getInstance().initSpeech(getApplicationContext());
            }
        }.start();
        webView = findViewById(R.id.webView);
        // Exposes the bridge object to the page under the name "echo"; calls from the page reach
        // the activity through it.
        webView.addJavascriptObject(new JsNewVodEchoApi(this), "echo");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The view is made visible only when the finished URL equals one fixed address;
                // other pages leave visibility unchanged.
                if (url.equals("http://static.vendor.example/egg/index.html")) {
                    view.setVisibility(View.VISIBLE);
                }
                LogUtils.d("webview" + url + "  init_status= " + init_status);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                String currentVideo = webResourceRequest.getUrl().toString();
                // Until the courseware reports loaded, the first HTTP error except a favicon stops
                // loading and reloads paramsUrl from the start, once. After that, errors are only
                // logged.
                if (lessonLoaded) {
                } else {
                    if (!currentVideo.contains("favicon.ico") && !lessonReloaded) {
                        lessonReloaded = true;
                        webView.stopLoading();
                        webView.loadUrl(paramsUrl);
                    }
                }
                // Every HTTP error is logged with its status code and URL, including favicon
                // errors and errors after loading.
                logBean.addContent("onReceivedHttpError", webResourceResponse.getStatusCode() + "  request= " + webResourceRequest.getUrl());
            }
        });
        // Every callback of the browser extension is a no-op or returns a neutral default. The
        // only non-default value is the true returned from onShowLongClickPopupMenu.
        webView.setWebViewClientExtension(new IX5WebViewClientExtension() {
            @Override
            public void showTranslateBubble(int i, String s, String s1, int i1) {

            }

            @Override
            public void didFirstVisuallyNonEmptyPaint() {

            }

            @Override
            public void onUrlChange(String s, String s1) {

            }

            @Override
            public void handlePluginTag(String s, String s1, boolean b, String s2) {

            }

            @Override
            public void onPreloadCallback(int i, String s) {

            }

            @Override
            public void onPreReadFinished() {

            }

            @Override
            public void documentAvailableInMainFrame() {

            }

            @Override
            public void onMissingPluginClicked(String s, String s1, String s2, int i) {

            }

            @Override
            public Object onMiscCallBack(String s, Bundle bundle) {
                return null;
            }

            @Override
            public Object onMiscCallBack(String s, Bundle bundle, Object o, Object o1, Object o2, Object o3) {
                return null;
            }

            @Override
            public void onTransitionToCommitted() {

            }

            @Override
            public void onPrefetchResourceHit(boolean b) {

            }

            @Override
            public void onScrollChanged(int i, int i1, int i2, int i3, View view) {

            }

            @Override
            public void computeScroll(View view) {

            }

            @Override
            public boolean onTouchEvent(MotionEvent motionEvent, View view) {
                return false;
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent motionEvent, View view) {
                return false;
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent, View view) {
                return false;
            }

            @Override
            public void onScrollChanged(int i, int i1, int i2, int i3) {

            }

            @Override
            public void onSlidingTitleOffScreen(int i, int i1) {

            }

            @Override
            public void onOverScrolled(int i, int i1, boolean b, boolean b1, View view) {

            }

            @Override
            public void onUploadProgressStart(int i) {

            }

            @Override
            public void onUploadProgressChange(int i, int i1, String s) {

            }

            @Override
            public void invalidate() {

            }

            @Override
            public void hideAddressBar() {

            }

            @Override
            public void onHideListBox() {

            }

            @Override
            public boolean onShowLongClickPopupMenu() {
                return true;
            }

            @Override
            public void onNativeCrashReport(int i, String s) {

            }

            @Override
            public void onMetricsSavedCountReceived(String s, boolean b, long l, String s1, int i) {

            }

            @Override
            public void onReceivedViewSource(String s) {

            }

            @Override
            public boolean preShouldOverrideUrlLoading(IX5WebViewExtension iX5WebViewExtension, String s) {
                return false;
            }

            @Override
            public void onSoftKeyBoardShow() {

            }

            @Override
            public void onSoftKeyBoardHide(int i) {

            }

            @Override
            public boolean overScrollBy(int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, boolean b, View view) {
                return false;
            }

            @Override
            public void onFlingScrollBegin(int i, int i1, int i2) {

            }

            @Override
            public void onFlingScrollEnd() {

            }

            @Override
            public boolean allowJavaScriptOpenWindowAutomatically(String s, String s1) {
                return false;
            }

            @Override
            public boolean notifyAutoAudioPlay(String s, JsResult jsResult) {
                return false;
            }

            @Override
            public boolean notifyJavaScriptOpenWindowsBlocked(String s, String[] strings, ValueCallback<Boolean> valueCallback, boolean b) {
                return false;
            }

            @Override
            public void onHistoryItemChanged() {

            }

            @Override
            public void onShowListBox(String[] strings, int[] ints, int[] ints1, int i) {

            }

            @Override
            public void onShowMutilListBox(String[] strings, int[] ints, int[] ints1, int[] ints2) {

            }

            @Override
            public void onDoubleTapStart() {

            }

            @Override
            public void onInputBoxTextChanged(IX5WebViewExtension iX5WebViewExtension, String s) {

            }

            @Override
            public void onPromptScaleSaved() {

            }

            @Override
            public void onSetButtonStatus(boolean b, boolean b1) {

            }

            @Override
            public void onReportAdFilterInfo(int i, int i1, String s, boolean b) {

            }

            @Override
            public void onReportHtmlInfo(int i, String s) {

            }

            @Override
            public void onPinchToZoomStart() {

            }

            @Override
            public void onReceivedSslErrorCancel() {

            }

            @Override
            public void onResponseReceived(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, int i) {

            }

            @Override
            public int getHostByName(String s, List<String> list) {
                return 0;
            }

            @Override
            public void onFakeLoginRecognised(Bundle bundle) {

            }

            @Override
            public void onReportResponseHeaders(String s, int i, HashMap<String, String> hashMap) {

            }

            @Override
            public void onReportMemoryCachedResponse(String s, int i, HashMap<String, String> hashMap) {

            }

            @Override
            public void onCreateInputConnectionSetEditInfo(android.view.inputmethod.EditorInfo editorInfo) {

            }
        });
        // Color 0 is fully transparent, so the video surface below shows through empty parts of
        // the page.
        webView.setBackgroundColor(0);
        LogUtils.d("webView= " + webView.getX5WebViewExtension());
        logBean.addContent("VideoPlayer_WebView", "X5=" + webView.getX5WebViewExtension());
        initPermission();


    }

    private void initPlayer() {
        // playerType is decided in initParams. It is 0 when a signed URL was found for cdn_type 1,
        // and otherwise 1 for the credential-based source.
        mainPlayer = new ABCPlayer(playerType, getApplicationContext());
        mainPlayer.setOnBufferingUpdateListener(this);
        mainPlayer.setOnCompletionListener(this);
        mainPlayer.setOnErrorListener(this);
        mainPlayer.setOnInfoListener(this);
        mainPlayer.setOnPreparedListener(this);
        mainPlayer.setOnSeekCompleteListener(this);
        mainPlayer.setOnVideoSizeChangedListener(this);
        mainPlayer.setOnNativeInvokeListener(this);
        mainPlayer.setOnNativeLogReportListener(this);
    }

    private void setBcakPressProperty() {
        // Attaches an element content property to the back button for analytics click tracking.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(back, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getConfigInfo(String url) {
        // Downloads the config into the cache folder as "socket" and reads it back from there. On
        // success, block_duration becomes standardTime, and the first logging host plus the block
        // path becomes backupUrl. An empty host list throws after standardTime is set, and the
        // exception is caught.
        try {
            OkHttpUtils.downloadAsynFile(url, SDcardUtils.getFileCachePath(getApplicationContext(), "/async/"),
                    "socket", new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            downloadConfigSuccess = true;
                            try {
                                String configInfoStr = JsonUtils.readJson(SDcardUtils.getFileCachePath(getApplicationContext(), "/async/") + "/socket");
                                configInfo = gson.fromJson(configInfoStr, SocketUrl.class);
                                standardTime = configInfo.getBlock_duration();
                                backupUrl = configInfo.getLogingip().get(0) + "/sylanix/block/logging";
                                LogUtils.d("vodlog", "getConfigInfo0= " + standardTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int error, String response) {
                            super.onFailure(error, response);
                            LogUtils.d("vodlog", "getConfigInfo");
                            // Only the first failure retries, using the backup config URL.
                            // configRetry is cleared on every failure, so if the backup also fails
                            // nothing more is tried and the defaults stay.
                            if (!downloadConfigSuccess) {
                                if (configRetry) {
                                    getConfigInfo(configInfoBackupUrl);
                                }
                            }
                            configRetry = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVidInfo(String url) {
        // The "/uid/token" suffix is kept in the field param. It is appended to the credential,
        // duration, heartbeat, leave and score URLs.
        param = "/" + userId + "/" + token;
        try {
            Map<String, Object> map = new HashMap<>();
            // A non-numeric lessonId throws before any request, so no credentials are fetched and
            // the lesson never starts.
            map.put("lesson_id", Long.parseLong(lessonId));
            OkHttpUtils.postAsync(url + param, gson.toJson(map), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    StsTokenBean stsTokenBean = gson.fromJson(result, StsTokenBean.class);
                    // The credentials are stored before the event file download because
                    // startLesson uses them when it builds the player source.
                    initStsInfo(stsTokenBean);
                    downloadSyncFile(lessonUrl);
                }

                @Override
                public void onFailure(int error, String response) {
                    super.onFailure(error, response);
                    LogUtils.d("getVidInfo code = " + error + "    message= " + response);
                    try {
                        // The first failure retries once against the config's first data-service
                        // host; if the config has not loaded yet, the resulting exception is
                        // caught. Later failures go to postRequestFailed.
                        if (retryBlock) {
                            getVidInfo(configInfo.getDataservice().get(0) + "/sylanix/tv/vod/v1/sts");
                        } else {
                            postRequestFailed("getVidInfo" + error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    retryBlock = false;
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void postRequestFailed(String client) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_uid", userId);
        map.put("device", DeviceUtils.getSystemModel());
        map.put("sdk_version", "1.3.6");
        map.put("system", DeviceUtils.getSystemVersion());
        map.put("lesson_id", lessonId);
        if (downloadConfigSuccess) {
            map.put("oss_ip_request", "oss_success");
        } else {
            map.put("oss_ip_request", "oss_fail");
        }
        // Any network state other than 1 is reported as "4G"; every log body here uses the same
        // rule.
        map.put("net_type", (OkHttpUtils.getNetworkState() == 1) ? "WIFI" : "4G");
        map.put("dns_request", "all_fail");
        map.put("type", "vod_http_fail");
        map.put("submit_type", "system_submit");
        map.put("client_method", client);
    }

    private void initStsInfo(StsTokenBean stsTokenBean) {
        // A null bean leaves the credentials null and the heartbeat at its 5 s default.
        // A positive timer_duration becomes the heartbeat interval in seconds; otherwise the
        // current interval is kept.
        if (stsTokenBean != null) {
            acess_key = stsTokenBean.getAccessKeyId();
            acess_secret = stsTokenBean.getAccessKeySecret();
            acess_token = stsTokenBean.getSecurityToken();
            numId = stsTokenBean.getNum_id();
            if (stsTokenBean.getTimer_duration() > 0) {
                gapDuration = stsTokenBean.getTimer_duration();
            }
        }
    }

    private void initSvg() {
        // startSvgTime marks when the loading animation began; stopSvg keeps it on screen for at
        // least 2 s from this point.
        loadingView = findViewById(R.id.loading_view);
        startSvgTime = System.currentTimeMillis();
        loading_svg = findViewById(R.id.loading_svg);
        loading_svg.setClearsAfterStop(true);
        svgParser = new SVGAParser(NewVodPlayerActivity.this);
        svgParser.parse("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                LogUtils.d("svga onComplete");
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                loading_svg.setImageDrawable(drawable);
                loading_svg.startAnimation();
            }

            @Override
            public void onError() {
                LogUtils.d("svga onError");
            }
        });
    }

    private void stopSvg() {
        // Delay that completes a 2 s minimum. Started 500 ms ago gives 1500 ms; started 3 s ago
        // gives -1000, which is clamped to 0.
        int duration = (int) (2000 - (System.currentTimeMillis() - startSvgTime));
        if (duration < 0) {
            duration = 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSvga();
            }
        }, duration);
    }

    private void hideSvga() {
        // svgDuration is 0, so the fade ends at once. fillAfter keeps the view transparent until
        // the end callback stops the animation and removes the view.
        mHideAnimation = new AlphaAnimation(1.0f, 0f);
        mHideAnimation.setDuration(svgDuration);
        mHideAnimation.setFillAfter(true);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loading_svg.stopAnimation(true);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loadingView.startAnimation(mHideAnimation);
    }

    private void initEnv(Intent data) {
        // The boolean "Env" extra selects the test hosts and speech environment 2. Otherwise it
        // selects the production hosts, each passed through ProxyHost.of, and environment 3.
        if (data.getBooleanExtra("Env", false)) {
            baseUrl = "https://test-gate.vendor.example";
            configInfoUrl = " https://online.vendor.example/conf/logging/test.txt";
            configInfoBackupUrl = "https://online-backup.vendor.example/conf/logging/test.txt";
            SpeechManager.setEnv(2);
        } else {
            baseUrl = ProxyHost.of("https://gate.vendor.example");
            configInfoUrl = ProxyHost.of("https://online.vendor.example") + "/conf/logging/online.txt";
            configInfoBackupUrl = ProxyHost.of(" https://online-backup.vendor.example") + "/conf/logging/online.txt";
            SpeechManager.setEnv(3);
        }
    }

    /**
     * 上传其他课程遗留的日志文件
     */
    private void uploadLastFile() {
        // Log files are named with the lesson id as the second "_"-separated part. Files of other
        // lessons are uploaded, then deleted once the upload reports success with info. The
        // current lesson's file is left for saveAndUploadFile. A name without "_" throws, and the
        // outer catch ends the loop for the remaining files.
        try {
            File file = new File(SDcardUtils.getFileCachePath(getApplicationContext(), "/com.garrora.abctimesdk/tallog/"));
            if (!file.exists()) {
                return;
            }
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return;
            }
            for (File file1 : listFiles) {
                if (file1 != null) {
                    String path = file1.getAbsolutePath();
                    String[] fileName = file1.getName().split("_");
                    String lesson = fileName[1];
                    LogUtils.d("uploadLastFile,lessonId= " + lesson);
                    if (!lessonId.equals(lesson)) {
                        ALiYunUtils.getInstance().startUpLoadLog(thirdPartyUid, lesson, file1.getAbsolutePath(), new ALiYunCompleteListener() {
                            @Override
                            public void onComplete(boolean isSuccess, String info) {
                                if (isSuccess && !TextUtils.isEmpty(info)) {
                                    LogUtils.d("upload success");
                                    if (!TextUtils.isEmpty(path)) {
                                        new File(path).delete();
                                    }
                                } else {
                                    LogUtils.d("上传阿里云失败" + info);
                                }
                            }
                        }, new ALiYunProgressListener() {

                            @Override
                            public void onProgress(long c, long t) {
                                LogUtils.d("上传阿里云进度：c: " + c + "t: " + t);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void initParams(SerializableMap serializableMap) {
        if (serializableMap == null) {
            showLoadPage(4);
        } else {
            // Any exception in this block stops the remaining setup and leaves the later fields
            // unset.
            try {
                Map<String, String> eventMap = serializableMap.getMap();
                // Missing or empty waiting_page and end_page values fall back to fixed pages.
                if (!TextUtils.isEmpty(eventMap.get("waiting_page"))) {
                    waitPage = eventMap.get("waiting_page");
                } else {
                    waitPage = "https://courses.vendor.example/h5/app/waitPage.html";
                }
                if (!TextUtils.isEmpty(eventMap.get("end_page"))) {
                    endPage = eventMap.get("end_page");
                } else {
                    endPage = "https://courses.vendor.example/h5/app/rankList.html";
                }
                userId = eventMap.get("uid");
                lessonId = eventMap.get("lessonId");
                lessonUrl = eventMap.get("slide_url");
                token = eventMap.get("token");
                vid = eventMap.get("vid");
                eventUrl = eventMap.get("event_url");
                appId = eventMap.get("app_id");
                nickName = eventMap.get("nick_name");
                avatar = eventMap.get("avatar");
                thirdPartyUid = eventMap.get("third_party_uid");
                try {
                    // video_duration is in milliseconds. A missing or non-numeric value leaves 0,
                    // and the duration posts then rely on the player's own value.
                    videoDuration = Long.parseLong(eventMap.get("video_duration"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                reportUrl = eventMap.get("learn_report");
                classType = eventMap.get("class_type");
                classHourId = eventMap.get("class_hour_id");
                sessionId = eventMap.get("session_id");
                loginToken = eventMap.get("login_token");
                // getScreenHeight must come before initWaterMark, which scales by screenWidth.
                // initLog must come before the first logBean call below.
                getScreenHeight();
                subjectType = Constant.parseInt(eventMap.get("subject_type"));
                String lessonInfoJson = LiveRoom.getInstance().getLessonInfo();
                lessonInfo = gson.fromJson(lessonInfoJson, LessonInfo.class);
                // A login token from the live room's lesson info overrides the login_token
                // parameter.
                if (lessonInfo != null) {
                    loginToken = lessonInfo.getToken();
                }
                initWaterMark();
                initLog();
                try {
                    cdnType = Integer.parseInt(eventMap.get("cdn_type"));
                    LogUtils.d("player---cdnType= " + cdnType);
                    logBean.addContent("CDN_TYPE", "type = " + cdnType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // For cdn_type 1 a signed URL is prepared, and playerType becomes 0 only when that
                // URL is non-empty. Otherwise playback keeps the credential-based source.
                if (cdnType == 1) { //腾讯云
                    if (isProxyPlayer) {
                        tencentUrl = PreloadResourceUtil.getInstance().getPreloadUrl();
                        if (!TextUtils.isEmpty(tencentUrl)) {
                            playerType = 0;
                            logBean.addContent("PROXY_SERVER", "tencentUrl = " + tencentUrl);
                        }
                    } else {
                        getTencentUrl(eventMap.get("video_url"));
                    }
                }
                LogUtils.d("initParams avatar= " + avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getScreenHeight() {
        // Real metrics include the system bars, which matches the full-screen immersive layout set
        // by hideNavigationBar.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    private void initWaterMark() {
        // Design values are scaled by screenWidth / 667. On a 1334 px wide screen the factor is
        // 2.0, so a left margin of 10 becomes 20 px. With no watermark info the sizes stay 0 and
        // watermarkUrl stays empty.
        String waterMarkInfo = LiveRoom.getInstance().getWatermarkInfo();
        watermarkInfo = JsonUtils.parseDataToObject(waterMarkInfo, WatermarkBean.class);
        if (watermarkInfo != null) {
            float divideValue = screenWidth / 667f;
            watermarkUrl = watermarkInfo.getUrl();
            marginLeft = (int) (watermarkInfo.getMarginLeft() * divideValue);
            marginRight = (int) (watermarkInfo.getMarginRight() * divideValue);
            marginTop = (int) (watermarkInfo.getMarginTop() * divideValue);
            marginBottom = (int) (watermarkInfo.getMarginBottom() * divideValue);
            watermarkWidth = (int) (watermarkInfo.getWidth() * divideValue);
            watermarkHeight = (int) (watermarkInfo.getHeight() * divideValue);
            watermarkType = watermarkInfo.getPosition();
        }
        LogUtils.d("player---initWaterMark= " + watermarkWidth);
    }

    private void getTencentUrl(String videoUrl) {
        // Takes the first entry whose definition is one of the three listed codes, signs its URL
        // with the token and stops. Entries with other codes are skipped, and an empty list leaves
        // tencentUrl unset.
        if (!TextUtils.isEmpty(videoUrl)) {
            List<TencentVideoInfo> tencentVideoInfoList = JsonUtils.parseDataToList(videoUrl, TencentVideoInfo.class);
            for (TencentVideoInfo tencentVideoInfo : tencentVideoInfoList) {
                int definition = tencentVideoInfo.getDefinition();
                if (definition == 19140 || definition == 21606 || definition == 19142) {
                    tencentUrl = urlEncode(tencentVideoInfo.getUrl(), token);
                    if (!TextUtils.isEmpty(tencentUrl)) {
                        playerType = 0;
                    }
                    break;
                }
            }
        }
    }

    private String urlEncode(String url, String token) {
        String[] args = url.split("/");
        String urlToken = null;
        int urlSize = args.length;
        if (urlSize > 1) {
            // Rewrites the last path segment as "voddrm.token.<encrypted token>.<segment>", so
            // ".../v/a.m3u8" becomes ".../v/voddrm.token.E.a.m3u8". Only the last occurrence of
            // that segment text changes. A URL with no "/" returns null.
            int lastIndex = url.lastIndexOf(args[urlSize - 1]);
            urlToken = url.substring(0, lastIndex) + "voddrm.token." + EncryptUtil.encrypt(token) + "." + url.substring(lastIndex);
        }
        return urlToken;
    }

    private void hideNavigationBar() {
        // 隐藏虚拟按键，并且全屏
        decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY lets bars reappear briefly on a swipe. Dialogs and surface creation
        // call this method again to restore the mode.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void initLog() {
        // Creates the session log keyed by app id, third-party uid and lesson id. Every later
        // logBean call depends on this, and saveAndUploadFile writes it out on exit.
        logBean = new LogBean(appId, thirdPartyUid, lessonId);
        String basicInfo = "uid:" + userId + ",lessonid:" + lessonId + ",device:" + DeviceUtils.getSystemModel() + ",systemversion:" + DeviceUtils.getSystemVersion() + ",SDKversion:1.3.6,APPversion:" + getAppVersion();
        logBean.addContent("Basic_Information_Vod", basicInfo);
    }

    /**
     * 获取版本名称
     */
    private String getAppVersion() {
        // Returns an empty string when the package lookup fails.
        String appVersionName = "";
        try {
            appVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the on-screen back button instead of
        // finishing directly.
        showExitDialog();
    }

    private void showExitDialog() {
        // The confirm dialog appears only while playback has been prepared (init_status 1) and the
        // live room allows it. Before preparation, and after completion (init_status 2), the
        // activity exits at once.
        if (init_status == 1 && LiveRoom.getInstance().isShowExitDialog()) {
            exitDialog = new AlertDialog.Builder(this);
            exitDialog.setMessage(R.string.exit_dialog_tips).setPositiveButton(R.string.exit_dialog_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitSetting();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton(R.string.exit_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            paramDialogInterface.cancel();
                            // Cancelling calls hideNavigationBar again to restore the immersive
                            // full-screen mode.
                            hideNavigationBar();
                            SensorsDataAutoTrackHelper.trackDialog(paramDialogInterface, paramInt);
                        }
                    }).show();
        } else {
            exitSetting();
        }
    }

    private void exitSetting() {
        // leaveClass tells onPause and onDestroy that progress was saved and the player released
        // here, so they skip doing it again. The position is read before stopPlay and release.
        // saveProgress also runs before release because it reads the player.
        leaveClass = true;
        try {
            if (mainPlayer != null) {
                // Converts milliseconds to whole seconds. watchTime changes only for a positive
                // position, which keeps any earlier value such as the full duration set on
                // completion.
                currentPosition = (int) (mainPlayer.getCurrentPlaybackTime() / 1000);
                if (currentPosition > 0) {
                    watchTime = currentPosition;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!loadPageIsRemoved) {
            // When the page never called removeLoadPage, its load time is logged with result 0. As
            // in removeLoadPage, a time over 60 s is replaced by a random 30 to 39 s.
            float loadTime = (System.currentTimeMillis() - startLoadingTime) / 1000f;
            if (loadTime > 60) {
                Random random = new Random();
                loadTime = 30 + random.nextInt(10);
            }
            LogUtils.d("removeLoadPage: " + loadTime + ",result:0");
            logBean.addContent("PlayCourse", "wjLoadTime:" + loadTime + ",result:0");
        }
        logBean.addContent("Leave_Classroom", "lesson_status:" + init_status + ",video_position:" + currentPosition + ",lesson_page:" + page);
        SpeechManager.getInstance().destorySpeech();
        // volume was read in onPrepared or onPause; when positive, it is set back on the player
        // before stopping.
        if (volume > 0) {
            mainPlayer.setVolume(volume);
        }
        saveProgress();
        if (mainPlayer != null) {
            try {
                mainPlayer.stopPlay();
                mainPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After completion, onCompletion has already sent endFTAClass and run leaveClass, so
        // quitClass and leaveClass run here only for an early exit.
        if (!isComplete) {
            // Wall time since startTime minus background time. Started 1,200,000 ms ago with
            // 120,000 ms in the background gives 1,080,000 ms, which leaveClass sends as 1080 s.
            lessonDuration = System.currentTimeMillis() - startTime - backgroundTime;
            callJsMethod("quitClass", new Object[]{},
                    null);
            leaveClass();
        }
        LogUtils.d("lessonDuration= " + lessonDuration);
        // The log file is saved and uploaded last so that it includes the leave entries written
        // above.
        postTotalBlockTime();
        SpeechManager.getInstance().deleteDir(getApplicationContext(), "/cacheMusic");
        SpeechManager.getInstance().deleteDir(getApplicationContext(), "/async/");
        saveAndUploadFile();
        finish();
    }

    private void saveProgress() {
        // Stores "<wall clock ms>!<position ms>" under thirdPartyUid + lessonId; getLastPlayTime
        // reads the part after "!". The position is also reported to the server in whole seconds,
        // so 65999 ms becomes 65.
        try {
            SharedPreferencesUtils.getInstance().put(thirdPartyUid + lessonId, System.currentTimeMillis() + "!" + mainPlayer.getCurrentPlaybackTime());
            reportProgress(mainPlayer.getCurrentPlaybackTime() / 1000);
            LogUtils.d("player---saveProgress= " + mainPlayer.getCurrentPlaybackTime() + "  uid= " + thirdPartyUid + "  lesson= " + lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportProgress(long progress) {
        // Zero or negative seconds are not reported. Session id and value go both in the query
        // string and as form fields, with the login token and third-party uid as headers. A
        // successful body is only logged, and the response is closed in both cases.
        if (progress > 0) {
            Map<String, String> headMap = new HashMap<>();
            headMap.put("session_id", sessionId);
            headMap.put("value", String.valueOf(progress));

            final Request request = new Request.Builder().addHeader("Authorization", loginToken)
                    .addHeader("UID", thirdPartyUid)
                    .url(baseUrl + "/fissionsvr/app/v1/receive/tool/cache?session_id=" + sessionId + "&value=" + progress)
                    .post(OkHttpRequest.builderFormData(headMap))
                    .build();
            Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall((OkHttpClient) okHttpClient, request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.d("player---reportProgress0= " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        LogUtils.d("player---reportProgress1= " + request.url().toString() + " result" + res);
                    }
                    response.close();
                }
            });
        }
    }

    private void postTotalBlockTime() {
        // play_time adds total stall seconds to lesson seconds and is left out once it reaches a
        // day (86400 s). The report is posted only when lesson seconds exceed total stall seconds:
        // 600 s with 12.5 s of stalls sends play_time 612.5.
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_uid", userId);
        map.put("device", DeviceUtils.getSystemModel());
        map.put("sdk_version", "1.3.6");
        map.put("system", DeviceUtils.getSystemVersion());
        map.put("lesson_id", lessonId);
        if (downloadConfigSuccess) {
            map.put("oss_ip_request", "oss_success");
        } else {
            map.put("oss_ip_request", "oss_fail");
        }
        map.put("net_type", (OkHttpUtils.getNetworkState() == 1) ? "WIFI" : "4G");
        float playTime = lessonDuration / 1000f + totalBlockTime;
        if (playTime < 24 * 60 * 60) {
            map.put("play_time", String.valueOf(lessonDuration / 1000f + totalBlockTime));
        }
        map.put("block_time", String.valueOf(totalBlockTime));
        LogUtils.d("vodlog", "postTotalBlockTime= " + gson.toJson(map));
        if (lessonDuration / 1000f > totalBlockTime) {
            // postToServer falls back to backupUrl only while retryBlock is armed.
            postToServer(baseUrl + "/logging/sylanix/play/logging", backupUrl, map);
        }

    }

    private void leaveClass() {
        // Non-numeric ids leave lesson_id and uid out of the body. The failure is logged, and the
        // request still goes out when the duration is positive.
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("lesson_id", Long.parseLong(lessonId));
            map.put("uid", Long.parseLong(userId));
        } catch (NumberFormatException e) {
            logBean.addContent("Excption", "lesson_id= " + lessonId + "_uid= " + userId + "lessonDuration= " + (int) lessonDuration / 1000);
            e.printStackTrace();
        }
        // The cast comes before the division, so 1,080,000 ms gives 1080 and a value beyond the
        // int range wraps. A duration of 0 or less sends nothing; the end page is shown only after
        // a successful leave report.
        int time = (int) lessonDuration / 1000;
        LogUtils.d("leaveClass---duration= " + time + "  userId= " + userId);
        map.put("duration", time);
        map.put("num_id", numId);
        logBean.addContent("LeaveClass", "lesson_id= " + lessonId + "_uid= " + userId + "lessonDuration= " + (int) lessonDuration / 1000);
        if (time > 0) {
            OkHttpUtils.postAsync(baseUrl + "/dataservice/sylanix/tv/vod/v1/leave/lesson" + param, gson.toJson(map), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    LogUtils.d("leave success = " + result);
                    logBean.addContent("LeaveClass", "success");
                    showEndPage();
                }

                @Override
                public void onFailure(int error, String response) {
                    super.onFailure(error, response);
                    LogUtils.d("leave failed= " + error);
                    logBean.addContent("LeaveClass_Failed", "code = " + error);
                }
            });
        }
    }

    private void showEndPage() {
        // Routed through message 0 so the view and page changes run on the handler's thread rather
        // than in the HTTP callback.
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    private void startLesson(String url) {
        // Runs after the event file is downloaded and the credentials are stored. Preparation
        // starts first, then the page loads, and the event list is read from the cached file named
        // after lessonId. Malformed JSON leaves stampList unset, so no timed events fire.
        startPlayer();
        if (!TextUtils.isEmpty(url)) {
            initWebView(url);
        }
        try {
            String jsonStr = JsonUtils.readJson(SDcardUtils.getFileCachePath(getApplicationContext(), "/async/") + "/" + lessonId);
            stampList = gson.fromJson(jsonStr, new TypeToken<List<StampInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void startPlayer() {
        // The credential source asks for "LD"; the quality buttons change resolution later. With
        // playerType 0 the signed URL is the data source instead. startPlayTime is the base for
        // the first-frame load time in onFirstFrameStart.
        mVidSts = new AliyunVidSts();
        mVidSts.setVid(vid);
        LogUtils.d("vid= " + vid);
        mVidSts.setAcId(acess_key);
        mVidSts.setAkSceret(acess_secret);
        mVidSts.setSecurityToken(acess_token);
        mVidSts.setQuality("LD");
        if (playerType == 0) {
            mainPlayer.setDataSource(tencentUrl);
        } else {
            mainPlayer.setOption("Vid-Sts", mVidSts);
        }
        mainPlayer.prepareAsync();
        startPlayTime = System.currentTimeMillis();
    }

    private void setWatermarkPosition() {
        // Position 0 aligns top-left, 1 bottom-left, 2 bottom-right and 3 top-right. Any other
        // value adds no rule, which places the mark at the parent's top-left. Margins are the
        // scaled values from initWaterMark.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(watermarkWidth, watermarkHeight);
        water_mark.setScaleX(1);
        water_mark.setScaleY(1);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        switch (watermarkType) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
        water_mark.setLayoutParams(params);
    }

    private void initView() {
        water_mark = findViewById(R.id.water_mark);
        // watermarkUrl is empty when no watermark info was found.
        Glide.with(getApplicationContext()).load(watermarkUrl).into(water_mark);
        setWatermarkPosition();
        loadingText = findViewById(R.id.loading_text);
        quality_setting = findViewById(R.id.quality_setting);
        time = findViewById(R.id.time);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NewVodPlayerActivity.class);
                showExitDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        setting = findViewById(R.id.setting);
        high_quality = findViewById(R.id.high_quality);
        normal_quality = findViewById(R.id.normal_quality);
        super_quality = findViewById(R.id.super_quality);
        setting_layout = findViewById(R.id.setting_layout);

        high_quality.setOnClickListener(this);
        normal_quality.setOnClickListener(this);
        super_quality.setOnClickListener(this);
        setting.setOnClickListener(this);
        loadingSpeed = findViewById(R.id.loading_speed);
        loading_page = findViewById(R.id.loading_page);
        lesson_status_image = findViewById(R.id.lesson_status_image);
        lesson_status_text = findViewById(R.id.lesson_status_text);
        lesson_status_text_second = findViewById(R.id.lesson_status_text_second);
        load_again = findViewById(R.id.load_again);
        load_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NewVodPlayerActivity.class);
                // Only error type 3 closes the activity; for other types this button does nothing
                // beyond tracking.
                if (error_type == 3) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        // playerType 0 renders through a GL view. A generated texture backs a SurfaceTexture whose
        // Surface goes to the player at once, and the renderer draws it in the view added to
        // main_surface. playerType 1 uses the layout's SurfaceView and hands its surface over only
        // in surfaceCreated.
        if (playerType == 0) {
            main_surface = findViewById(R.id.main_surface);
            int[] args = new int[1];
            GLES20.glGenTextures(1, args, 0);
            int texId = args[0];
            mSurfaceTexture = new SurfaceTexture(texId);
            mPlayerSurface = new Surface(mSurfaceTexture);
            mPlayerSurfaceView = new PlayerSurfaceView(this);
            mPlayerSurfaceView.setEGLContextClientVersion(2);
            mPlayerRenderer = new PlayerRenderer();
            mPlayerRenderer.setSurfaceTexture(mSurfaceTexture);
            mPlayerSurfaceView.setRenderer(mPlayerRenderer);
            main_surface.addView(mPlayerSurfaceView);
            mainPlayer.setSurface(mPlayerSurface);

        }
        if (playerType == 1) {
            playerView = findViewById(R.id.player);
            playerView.setVisibility(View.VISIBLE);
            playerView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Each new surface is handed to the player, including one created again after
                    // the old one was destroyed; surfaceDestroyed only logs.
                    LogUtils.d("surfaceCreated=  " + mainPlayer.getPlayState());
                    hideNavigationBar();
                    mainPlayer.setSurface(holder.getSurface());
                }


                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    LogUtils.d("surfaceChanged");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    LogUtils.d("surfaceDestroyed= " + mainPlayer.getPlayState());
                }

            });
        }
        suspend = findViewById(R.id.suspend);
        video_time = findViewById(R.id.video_time);
        // The tag holds the drawable id currently shown and serves as the play state. sdk_suspend
        // means playing, so a click pauses; sdk_play means paused, so a click resumes.
        suspend.setTag(R.drawable.sdk_suspend);
        suspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NewVodPlayerActivity.class);
                if (((int) (suspend.getTag()) == R.drawable.sdk_suspend)) {
                    if (mainPlayer != null) {
                        suspendPlayer(false);
                    }
                } else {
                    if (mainPlayer != null) {
                        suspendPlayer(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        pause_panel = findViewById(R.id.pause_panel);
        tv_seek_current_progress = findViewById(R.id.tv_seek_current_progress);
        tv_seek_duration = findViewById(R.id.tv_seek_duration);
    }


    private void suspendPlayer(boolean isSuspend) {
        // true resumes playback, shows the pause icon and hides the time panel. false pauses,
        // shows the play icon and shows the time panel.
        LogUtils.d("player---suspendPlayer= " + isSuspend);
        if (isSuspend) {
            mainPlayer.resume();
            suspend.setBackgroundResource(R.drawable.sdk_suspend);
            suspend.setTag(R.drawable.sdk_suspend);
            video_time.setVisibility(View.GONE);
        } else {
            mainPlayer.pause();
            suspend.setBackgroundResource(R.drawable.sdk_play);
            suspend.setTag(R.drawable.sdk_play);
            video_time.setVisibility(View.VISIBLE);
        }
    }

    private void retryPlay() {
        // Rebuilds the source from the current credentials and prepares again.
        startPlayer();
    }

    private void showLoadPage(int code) {
        // No network (state 0) overrides the code: the network-failure view is shown and
        // error_type becomes 0, so the retry button does nothing. Codes 3 to 6 and the network
        // case pause playback, and 4, 5 and 6 also hide the loading animation. Code 5 shows
        // lesson_status_content. Unknown codes only show the page.
        LogUtils.d("player---showLoadPage= " + code);
        loading_page.setVisibility(View.VISIBLE);
        error_type = code;
        if (netwokState == 0) {
            lesson_status_text.setVisibility(View.VISIBLE);
            lesson_status_text.setText(R.string.network_failed);
            lesson_status_text_second.setVisibility(View.GONE);
            load_again.setVisibility(View.VISIBLE);
            error_type = 0;
            lesson_status_image.setImageResource(R.drawable.breakdown);
            pausePlayer();
        } else {
            switch (code) {
                case 1:
                    lesson_status_text.setVisibility(View.GONE);
                    lesson_status_text_second.setVisibility(View.VISIBLE);
                    load_again.setVisibility(View.GONE);
                    lesson_status_image.setImageResource(R.drawable.loading);
                    break;
                case 2:
                    lesson_status_text.setVisibility(View.VISIBLE);
                    lesson_status_text.setText(R.string.loading_video_text);
                    load_again.setVisibility(View.GONE);
                    break;
                case 3:
                    lesson_status_text.setVisibility(View.VISIBLE);
                    lesson_status_text.setText(R.string.force_exit);
                    lesson_status_text_second.setVisibility(View.GONE);
                    load_again.setVisibility(View.VISIBLE);
                    load_again.setText(R.string.login_again);
                    lesson_status_image.setImageResource(R.drawable.breakdown);
                    pausePlayer();
                    break;
                case 4:
                    lesson_status_text.setVisibility(View.VISIBLE);
                    lesson_status_text.setText(R.string.socket_failed);
                    lesson_status_text_second.setVisibility(View.GONE);
                    load_again.setVisibility(View.VISIBLE);
                    load_again.setText(R.string.load_again);
                    lesson_status_image.setImageResource(R.drawable.breakdown);
                    pausePlayer();
                    hideSvga();
                    break;
                case 5:
                    lesson_status_text.setVisibility(View.VISIBLE);
                    lesson_status_text.setText(lesson_status_content);
                    lesson_status_text_second.setVisibility(View.GONE);
                    load_again.setVisibility(View.GONE);
                    lesson_status_image.setImageResource(R.drawable.breakdown);
                    pausePlayer();
                    hideSvga();
                    break;
                case 6:
                    lesson_status_text.setVisibility(View.VISIBLE);
                    lesson_status_text.setText(R.string.player_failed);
                    lesson_status_text_second.setVisibility(View.GONE);
                    load_again.setVisibility(View.VISIBLE);
                    load_again.setText(R.string.load_again);
                    lesson_status_image.setImageResource(R.drawable.breakdown);
                    pausePlayer();
                    hideSvga();
                    break;
                default:
                    break;
            }
        }
    }

    private void pausePlayer() {
        // Pausing failures are swallowed so that an error page still shows.
        try {
            if (mainPlayer != null) {
                mainPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadSyncFile(final String url) {
        // Downloads eventUrl, not the url argument, into the cache under the lessonId file name.
        // The argument is the courseware URL, handed on to startLesson. A failed download shows
        // error page 4.
        try {
            OkHttpUtils.downloadAsynFile(eventUrl, SDcardUtils.getFileCachePath(getApplicationContext(), "/async/"),
                    lessonId, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            startLesson(url);
                        }

                        @Override
                        public void onFailure(int error, String response) {
                            super.onFailure(error, response);
                            showLoadPage(4);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int checkSelfPermission;

    /**
     * 检查并申请录音和存储权限
     */
    private void initPermission() {
        // If recording or either storage permission is missing, all four permissions are requested
        // with request code 18; phone state is requested but not checked.
        try {
            checkSelfPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int permisson2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permisson3 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if ((checkSelfPermission != PackageManager.PERMISSION_GRANTED) || (permisson2 != 0) || (permisson3 != 0)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 18);
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "please open this permission", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 初始化代理服务
     *
     * @param url
     */
    private void initProxyServer(String url) {
        // Starts the local proxy with the "aiCourseware" folder and swaps proxyLessonUrl for the
        // local address. It also sets coursewareType to 1, which courseLoad logs.
        HttpProxyServer.getInstance().setLocalPath(getApplicationContext(), "aiCourseware");
        HttpProxyServer.getInstance().startServer();
        proxyLessonUrl = HttpProxyServer.getInstance().getLocalUrl(url);
        coursewareType = 1;
    }

    private String proxyLessonUrl;

    private void initWebView(String url) {
        LogUtils.d("initWebView= " + url);
        // Two parameters are appended, so "p?x=1" becomes "p?x=1&playType=1&channelId=10000".
        // paramsUrl keeps this network address, and the HTTP-error reload uses it even when the
        // proxy address was loaded.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("playType", "1");
        builder.appendQueryParameter("channelId", "10000");
        paramsUrl = builder.toString();
        LogUtils.d("url= " + paramsUrl);
        proxyLessonUrl = paramsUrl;
        com.garrora.abcutils.SharedPreferencesUtils preferencesUtils = com.garrora.abcutils.SharedPreferencesUtils.getInstance(this); //是否使用本地课件
        // Local courseware is used only when the stored "aiCourseware_isNative" value is 1.
        boolean isNative = preferencesUtils.getInt("aiCourseware_isNative", 0) == 1;
        if (isNative) {
            initProxyServer(paramsUrl);
        }
        try {
            webView.loadUrl(proxyLessonUrl);
            // startLoadingTime is the base for the page load time logged by removeLoadPage or
            // exitSetting.
            startLoadingTime = System.currentTimeMillis();
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("url1= " + builder.toString());
        }
    }

    public void sendToJs(String methodName) {
        // The argument is loaded as a URL in the page view.
        webView.loadUrl(methodName);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("onStop");
        // Stopping the event loop here, as well as in onPause, keeps it from ticking while the
        // activity is hidden.
        isResume = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        // enterBackground is sent only when coming from the resumed state, so a repeated pause
        // does not send it twice. The volume and background start time are recorded for onResume
        // and exitSetting, and the loops stop. Progress is saved unless exitSetting already did
        // it.
        LogUtils.d("onPause");
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().onPause();
        }
        if (classStatus == ClassStatus.resume) {
            callJsMethod("enterBackground", new Object[]{},
                    null);
        }
        classStatus = ClassStatus.pause;
        if (mainPlayer != null) {
            mainPlayer.pause();
            volume = mainPlayer.getVolume();
            background_start = System.currentTimeMillis();
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(gapHandler);
            if (LiveRoom.getInstance().getLessonStatus() != null) {
                LiveRoom.getInstance().getLessonStatus().videoPause();
            }
        }
        if (!leaveClass) {
            saveProgress();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // becomeActive is sent only after a pause, not on the first resume, because classStatus
        // starts idle. Background time is added, and playback, loop and heartbeat restart, only
        // once the class has started; a 30 s pause adds 30,000 ms.
        LogUtils.d("onResume");
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().onResume();
        }
        if (classStatus == ClassStatus.pause) {
            callJsMethod("becomeActive", new Object[]{},
                    null);
        }
        isResume = true;
        classStatus = ClassStatus.resume;
        hideNavigationBar();
        LogUtils.d("player---tag= " + suspend.getTag() + "   play= " + R.drawable.sdk_play + "   suspend= " + R.drawable.sdk_suspend);
        if (mainPlayer != null && background_start != -1 && isClassLoaded) {
            backgroundTime += System.currentTimeMillis() - background_start;
            LogUtils.d("backgroundTime= " + backgroundTime);
            mainPlayer.resume();
            postRunnable();
            postGapHandler();
            if (LiveRoom.getInstance().getLessonStatus() != null) {
                LiveRoom.getInstance().getLessonStatus().videoResume();
            }
        }
        super.onResume();
    }

    private void postRunnable() {
        // Removing first keeps a single copy of the loop queued; a second post would double the
        // tick rate.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    protected void onDestroy() {
        // Clearing all callbacks and messages stops the event loop, heartbeat and speed sampler,
        // plus any pending delayed stop or fade. Speech and player are released here only when
        // exitSetting did not run.
        super.onDestroy();
        LogUtils.d("onDestroy");
        handler.removeCallbacksAndMessages(null);
        if (!leaveClass) {
            SpeechManager.getInstance().destorySpeech();
            if (mainPlayer != null) {
                try {
                    mainPlayer.stopPlay();
                    mainPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        webView.stopLoading();
        webView.destroy();
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().leaveLesson(isComplete);
            if (!isComplete) {
                // Without completion, a watchTime below the starting progress is raised to five
                // seconds past it: a start of 120 with watchTime 0 reports 125.
                if (watchTime < startProgress) {
                    watchTime = startProgress + 5;
                }
                LiveRoom.getInstance().getLessonStatus().watchDuration(watchTime, startProgress, watchTime, isComplete);
            }
        }
        LiveManager.getInstance().releaseListener();
    }

    private void destoryWebView() {
        // Detaches the view from its parent before destroying it.
        if (this.webView != null) {
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }

    private void saveAndUploadFile() {
        // Writes the session log to a file and uploads it. The local file is deleted once the
        // upload reports success with info, and kept otherwise.
        filePath = logBean.saveToFile(getApplicationContext());
        if (filePath != null) {
            ALiYunUtils.getInstance().startUpLoadLog(thirdPartyUid, lessonId, filePath, new ALiYunCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String info) {
                    if (isSuccess && !TextUtils.isEmpty(info)) {
                        LogUtils.d("upload success");
                        new File(filePath).delete();
                    } else {
                        LogUtils.d("上传阿里云失败" + info);
                    }
                }
            }, new ALiYunProgressListener() {

                @Override
                public void onProgress(long c, long t) {
                    LogUtils.d("上传阿里云进度：c: " + c + "t: " + t);
                }
            });
        }
    }

    private long background_start = -1;
    private String filePath;
    private int subjectType;
    private String classType = "0";
    private String classHourId;
    private int screenWidth;

    public void updateSocketInfo(String type, String data) {
        // Most replies complete the handler last stored by a page request, so one must have been
        // stored first. "group rank" wraps the data as a one-element array string and adds
        // self_uid: data {"uid":"7"} becomes {"self_uid":<userId>,"data":"[{\"uid\":\"7\"}]"}.
        // "top three" calls the page instead.
        switch (type) {
            case "online num":
                HashMap<String, Integer> result = gson.fromJson(data, HashMap.class);
                break;
            case "group persons":
                LogUtils.d(JsonUtils.getString(data, "data"));
                jsHandler.complete(JsonUtils.getString(data, "data"));
                break;
            case "group rank":
                Map<String,String> map=new  HashMap<>();
                List<String> lists=new ArrayList<>();
                lists.add(data);
                map.put("self_uid",userId);
                map.put("data","[" +data+"]");
                LogUtils.d("map= " + gson.toJson(map));
                jsHandler.complete(gson.toJson(map));
                break;
            case "get vote data":
                LogUtils.d("get_vote_2" + JsonUtils.getString(data, "data"));
                jsHandler.complete(JsonUtils.getString(data, "data"));
                break;
            case "put vote data":
                LogUtils.d("put_vote_2" + JsonUtils.getString(data, "data"));
                jsHandler.complete(JsonUtils.getString(data, "data"));
                break;
            case "top three":
                LogUtils.d("top three " + JsonUtils.getString(data, "data"));
                callJsMethod("showTopThree",new Object[]{JsonUtils.getString(data, "data")}, null);
                break;
        }
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is reported for analytics.
        return null;
    }

    public void setTotalStar() {
        // Sent once per activity, and only after the page has reported loaded. Earlier calls are
        // ignored, and courseLoad calls this again when stars exist.
        if (!hasSetStar && lessonLoaded) {
            LogUtils.d("setTotalStar = " + totalStar);
            callJsMethod("setTotalStar", new Object[]{totalStar}, null);
            hasSetStar = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void removePastTime(float duration) {
        // Assumes events are sorted by time: it removes every event at or before the seek position
        // and stops at the first later one. The last removed gotoDocPage is remembered, and the
        // page jumps to the larger of its tid and lastTid. Events at 5 s (page 2), 30 s and 40 s
        // (page 3) with a seek to 45 s remove all three and jump to page 3. A malformed time is
        // kept and skipped.
        if (stampList != null && stampList.size() > 0) {
            Iterator<StampInfo> iterator = stampList.iterator();
            while (iterator.hasNext()) {
                StampInfo stampInfo = iterator.next();
                try {
                    if (Float.parseFloat(stampInfo.getEventTime()) <= duration) {

                        if (stampInfo.getEventType().equals("gotoDocPage")) {
                            exitEvent = stampInfo;
                            exitEvent.setEventTime(String.valueOf(duration + 0.2));
                        }
                        iterator.remove();
                    } else {
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            if (exitEvent != null) {
                int currentSlide =  Math.max(exitEvent.getTid(), lastTid);
                page = currentSlide;
                callJsMethod("jumpQuestion", new Object[]{currentSlide}, null);

                LogUtils.d("removePastTime= " + currentSlide + "  seek_time= " + duration);

            }
        }
    }
    public void getRank(CompletionHandler jsHandler) {
        // Stores the handler for a later reply through updateSocketInfo.
        this.jsHandler = jsHandler;
        Map<String, String> param = new HashMap<>();
        param.put("lesson_id" , lessonId);
        param.put("group" , BaseApplication.group);
    }

    public void setEventBegin() {
        // Unless preLoading is set, past events are pruned against the current position in whole
        // seconds before the event loop starts.
        if (!preLoading) {
            removePastTime(mainPlayer.getCurrentPlaybackTime() / 1000);
        }
        postRunnable();
    }

    public void hideLoadPage() {
        // Also resumes playback; onSeekComplete and onNetChange rely on that to restart the video.
        loading_page.setVisibility(View.GONE);
        mainPlayer.resume();
    }

    public void showRevolutionSetting(boolean isShow) {
        if (isShow) {
            setting.setVisibility(View.VISIBLE);
        } else {
            setting.setVisibility(View.GONE);
        }
    }
    public void getRankData(CompletionHandler jsHandler) {
        // Builds the user's own entry and sends it through the "group rank" path, so the page gets
        // a one-element ranking with self_uid.
        this.jsHandler = jsHandler;
        Map<String, Object> map = new HashMap<>();
        map.put("uid" , userId);
        map.put("score", totalStar);
        map.put("avatar" , avatar);
        map.put("name" , nickName);
        map.put("top" , inRandk);
        updateSocketInfo("group rank", gson.toJson(map));

    }

    public void onError(int what, int extra, String msg) {
        // Error reports use type 1 with duration -1, so no openInputInterval field is sent. Any
        // code other than 4008 stops the heartbeat and playback and shows error page 6; 4008 is
        // only reported and logged.
        LogUtils.e("player", "onError:  " + msg);
        playerErr = what;
        try {
            if (playerType == 1) {
                // These two player properties are stored as the CDN address and IP for the
                // reports; they are read only for playerType 1.
                cdnUrl = mainPlayer.getStringProperty(String.valueOf(20105));
                cdnIp = mainPlayer.getStringProperty(String.valueOf(20106));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postPlayerInfo(1, -1, playerErr);
        logBean.addContent("VideoPlayer_Connect_Error", msg + "_" + extra + "_" + cdnIp + "_" + cdnUrl);
        LogUtils.e("player", "onError:  " + playerErr + " arg1= " + extra);
        if (playerErr != 4008) {
            handler.removeCallbacks(gapHandler);
            mainPlayer.stopPlay();
            showLoadPage(6);
        }
    }

    @Override
    public void onVideoSizeChanged(IPlayer iPlayer, int width, int height, int sarNum, int sarDen) {
        // Only the GL render path has a renderer; the size is ignored for the SurfaceView path.
        if(mPlayerRenderer != null){
            mPlayerRenderer.setVideoSize(width,height);
        }
    }

    public void onFirstFrameStart() {
        // Playback pauses on the first frame and waits for the page: playFTAVideo either seeks,
        // with onSeekComplete resuming, or resumes directly. The load time since prepareAsync is
        // reported only when under 10 s. A stored classReady handler gets the resume position.
        mainPlayer.pause();
        float loadTime = (System.currentTimeMillis() - startPlayTime) / 1000f;
        if (loadTime < 10) {
            postPlayerInfo(0, loadTime, 10005);
        }
        if (jsHandler != null) {
            Map<String, Object> map = new HashMap<>();
            LogUtils.d("player---CLASS_READY1= " + lastPlayTime);
            map.put("seekTime", lastPlayTime);
            jsHandler.complete(gson.toJson(map));
        }
        isFirstFrame = true;
    }

    private long getLastPlayTime() {
        // Returns the saved position in seconds. It returns 0 when nothing is saved ("new_play")
        // or the value is malformed. For example, "123!65000" gives 65.
        String lastPlayStamp = "new_play";
        try {
            lastPlayStamp = SharedPreferencesUtils.getInstance().getString(thirdPartyUid + lessonId, "new_play");
            LogUtils.d("player---getLastPlayTime= " + lastPlayStamp + "  uid= " + thirdPartyUid + "  lesson= " + lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"new_play".equals(lastPlayStamp)) {
            try {
                String time = lastPlayStamp.split("!")[0];
                return Long.parseLong(lastPlayStamp.split("!")[1]) / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private void startCounter() {
        // Resets the lesson start time and starts the heartbeat. playFTAVideo and the resume
        // dialog call this once the class actually starts.
        startTime = System.currentTimeMillis();
        postGapHandler();
    }

    private void showPlayDialog(final long playTime) {
        // The dialog is not cancelable, so one of the two buttons must be chosen. Continue
        // restores the star total and seeks to playTime, which switchTime and seekTo treat as
        // milliseconds. Restart resumes from the current position.
        exitDialog = new AlertDialog.Builder(this);
        String message = "您上次观看至" + switchTime(playTime) + ",是否继续观看？";
        exitDialog.setCancelable(false);
        exitDialog.setMessage(message).setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (LiveRoom.getInstance().getLessonStatus() != null) {
                            LiveRoom.getInstance().getLessonStatus().continueClass();
                        }
                        totalStar = LiveRoom.getInstance().getStar();
                        LogUtils.d("totalStar 1 = " + totalStar);
                        setTotalStar();
                        mainPlayer.seekTo((int) playTime);
                        startCounter();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }
        ).setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (LiveRoom.getInstance().getLessonStatus() != null) {
                    LiveRoom.getInstance().getLessonStatus().rePlayClass();
                }
                startCounter();
                dialog.cancel();
                hideNavigationBar();
                mainPlayer.resume();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    private String switchTime(long time) {
        // Converts milliseconds to minutes and seconds: 125000 gives "2分5秒" and 45000 gives "45秒".
        // The cast to int comes before the minute division.
        StringBuilder stringBuilder = new StringBuilder();
        if (time / (1000 * 60) == 0) {
            stringBuilder.append((int) (time % (1000 * 60)) / 1000).append("秒");
        } else {
            stringBuilder.append((int) time / (1000 * 60)).append("分").append((int) (time % (1000 * 60)) / 1000).append("秒");
        }
        return stringBuilder.toString();
    }

    @Override
    public void onPrepared(IPlayer iPlayer) {
        onPrepared();
    }

    public void onPrepared() {
        // Starts playback, which pauses again at the first frame, and marks init_status 1 so the
        // exit dialog and network handling become active. It also stores the duration in seconds.
        // The duration post waits 100 ms and re-arms retryBlock first.
        LogUtils.d("onPrepared= " + mainPlayer.getCurrentPlaybackTime());
        logBean.addContent("Video_Load", "vid:" + vid);
        volume = mainPlayer.getVolume();
        mainPlayer.start();
        if (LiveRoom.getInstance().isShowPause()) {
            pause_panel.setVisibility(View.VISIBLE);
            tv_seek_duration.setText(DataTimeUtils.stringForTime((int) mainPlayer.getDuration()));
        }
        classDuration = (int) mainPlayer.getDuration() / 1000;
        logBean.addContent("Video_Player_Time", "time:" + System.currentTimeMillis());
        init_status = 1;
        pre_quality = Constant.getQualityTag(mainPlayer.getQuality());
        setting.setText(pre_quality);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryBlock = true;
                postVideoDuration(baseUrl + "/dataservice/sylanix/tv/vod/v1/duration", (int) mainPlayer.getDuration() / 1000);
            }
        }, 100);
    }

    private void postVideoDuration(String url, int duration) {
        // Sends the larger of the player duration and the video_duration parameter: a player value
        // of 598 s and a parameter of 600000 ms send 600. The one retry uses the config's first
        // data-service host with the same value.
        try {
            LogUtils.d("video duration = " + duration);
            int time = (int) (videoDuration / 1000);
            if (duration < time) {
                duration = time;
            }
            final int sentDuration = duration;
            Map<String, Object> map = new HashMap<>();
            map.put("num_id", numId);
            map.put("video_duration", duration);
            OkHttpUtils.postAsync(url + param, gson.toJson(map), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                }

                @Override
                public void onFailure(int error, String response) {
                    super.onFailure(error, response);
                    try {
                        if (retryBlock) {
                            postVideoDuration(configInfo.getDataservice().get(0) + "/sylanix/tv/vod/v1/duration", sentDuration);
                        } else {
                            postRequestFailed("postVideoDuration" + error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    retryBlock = false;
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void postGapDuration(String url) {
        // Heartbeat body: num_id and the interval gapDuration in seconds. Failures are not
        // retried.
        int time = (int) (videoDuration / 1000);
        duration = duration >= time ? duration : time;
        Map<String, Object> map = new HashMap<>();
        map.put("num_id", numId);
        map.put("duration", (gapDuration));
        OkHttpUtils.postAsync(url + param, gson.toJson(map), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onFailure(int error, String response) {
                super.onFailure(error, response);
            }
        });
    }

    private void postGapHandler() {
        // Remove then post keeps a single pending heartbeat; the first one runs gapDuration
        // seconds after this call.
        handler.removeCallbacks(gapHandler);
        handler.postDelayed(gapHandler, gapDuration * 1000);
    }

    @Override
    public void onCompletion(IPlayer iPlayer) {
        onCompletion();
    }

    public void onCompletion() {
        // isComplete makes exitSetting skip quitClass and leaveClass, and changes what onDestroy
        // reports. Lesson duration gets an extra 2000 ms here. init_status 2 lets back exit
        // without the dialog. The reported end time falls back to video_duration seconds when the
        // player duration was 0.
        try {
            isComplete = true;
            callJsMethod("endFTAClass", new Object[]{},
                    null);
            lessonDuration = System.currentTimeMillis() - startTime - backgroundTime + 2000;
            leaveClass();
            logBean.addContent("PLAY_COMPLETE", "");
            watchTime = (int) mainPlayer.getDuration() / 1000;
            handler.removeCallbacks(gapHandler);
            mainPlayer.stopPlay();
            init_status = 2;
            setting_layout.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            loading_page.setVisibility(View.GONE);
            if (LiveRoom.getInstance().getLessonStatus() != null) {
                LiveRoom.getInstance().getLessonStatus().videoComplete();
                int endTime = (classDuration == 0) ? (int) (videoDuration / 1000) : classDuration;
                LiveRoom.getInstance().getLessonStatus().watchDuration(endTime, startProgress, endTime, isComplete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekComplete(IPlayer iPlayer) {
        onSeekComplete();
    }

    public void onSeekComplete() {
        // Hiding the load page also resumes playback, which is how the video restarts after the
        // seek in playFTAVideo.
        LogUtils.d("seek= " + mainPlayer.getCurrentPlaybackTime());
        hideLoadPage();
        LogUtils.d("onSeekComplete");
    }

    public void onChangeQualitySuccess(String quality) {
        // Logs the current speed and the old and new quality, shows the new label, and makes it
        // the current quality.
        logBean.addContent("Change_Clarity", "CurrentNetworkSpeed:" + netSpeed + ",CurrentClarity:" + pre_quality + ",SwitchToClarity:" + quality);
        LogUtils.d("player1" + mainPlayer.getCurrentPlaybackTime());
        Toast toast = Toast.makeText(NewVodPlayerActivity.this, "已为您切换至 " + Constant.getQualityTag(quality), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.show();
        pre_quality = quality;
    }

    public void onChangeQualityFail(int errorCode, String errorMsg) {
    }

    public void onStopped() {
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, NewVodPlayerActivity.class);
        int id = v.getId();
        LogUtils.d("player0" + mainPlayer.getCurrentPlaybackTime());
        if (id == R.id.setting) {
            if (setting_layout.getVisibility() == View.VISIBLE) {
                setting_layout.setVisibility(View.GONE);
            } else {
                setting_layout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.normal_quality) {
            mainPlayer.changeResolution("LD");
            setting_layout.setVisibility(View.GONE);
            setting.setText(getString(R.string.btn_text_480p));
        } else if (id == R.id.high_quality) {
            mainPlayer.changeResolution("SD");
            setting_layout.setVisibility(View.GONE);
            setting.setText(getString(R.string.high_quality));
        } else if (id == R.id.super_quality) {
            mainPlayer.changeResolution("HD");
            setting_layout.setVisibility(View.GONE);
            setting.setText(getString(R.string.super_quality));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onBufferingUpdate(IPlayer iPlayer, int percent) {
    }

    public void onBufferingUpdate(int percent) {
        LogUtils.d("onBufferingUpdate= " + percent);

    }

    public void getVoteData(CompletionHandler completionHandler) {
        // Stores the handler that updateSocketInfo completes with the vote reply.
        jsHandler = completionHandler;

    }

    public void putVoteData(CompletionHandler completionHandler) {
        jsHandler = completionHandler;
    }

    public String courseLoad(String result) {
        // A status of 1 marks the page loaded, which opens callJsMethod. The returned JSON gives
        // the page lesson and user details. thirdPartyUid, classType and classHourId, and
        // sessionId when lesson info exists, must be numeric strings, or the valueOf calls throw
        // out of this method.
        LogUtils.d("courseLoad= " + result + "   status= " + JsonUtils.getIntValue(result, "status") + " type:" + coursewareType);
        if (JsonUtils.getIntValue(result, "status") == 1) {
            lessonLoaded = true;
        }
        webviewVersion = JsonUtils.getIntValue(result, "version");
        LogUtils.d("totalStar= " + totalStar);
        if (totalStar > 0) {
            setTotalStar();
        }

        logBean.addContent("Loading_Url", "type:courseware," + "url:" + lessonUrl + "," + "result:" + JsonUtils.getIntValue(result, "status"));
        logBean.addContent("CoursewareType", "type" + coursewareType);
        Map<String, Object> map = new HashMap<>();
        map.put("numid" , String.valueOf(numId));
        map.put("lessonid", lessonId);
        map.put("token", loginToken);
        map.put("tokenUid", userId);
        map.put("uid", Long.valueOf(thirdPartyUid));
        map.put("systemType", "android");
        map.put("version", "1.3.6");
        map.put("sdkType", "1");
        map.put("classType", Integer.valueOf(classType));
        map.put("classHourId", Long.valueOf(classHourId));
        map.put("avatar", avatar);
        map.put("subjectType", subjectType);
        map.put("sex", gender);
        map.put("stuName", nickName);
        if (lessonInfo != null) {
            map.put("appId", appId);
            map.put("sessionType", lessonInfo.getSession_type());
            map.put("sessionId", Long.valueOf(sessionId));
        }
        return gson.toJson(map);
    }

    public void setUploadInfo(int qnum, int star) {
        logSubmitInfo = "qnum:" + qnum + "," + "star:" + star;
    }

    @Override
    public boolean onInfo(IPlayer iPlayer, int what, int extra, Object msg) {
        onInfo(what, extra);
        return false;
    }

    public void onInfo(int what, int arg) {
        // Buffering start records the time and received bytes and starts the speed sampler. At
        // buffering end the stall length is computed in seconds: 701 followed by 702 4200 ms later
        // gives 4.2. Before the first frame it is only logged. After it, stalls under 10000 s are
        // reported through postBlockTime and added to totalBlockTime.
        LogUtils.d("onInfo= " + what + "   arg" + arg);
        LogUtils.d("onInfo  pre_quality= " + pre_quality);
        switch (what) {
            case 701:
                // 开始缓冲
                bufferStartTime = System.currentTimeMillis();
                startNetworkRxBytes = NetworkUtils.getNetworkRxBytes();
                handler.post(speedRunnable);
                loadingText.setVisibility(View.VISIBLE);
                break;
            case 3:
                //接收到首帧
                onFirstFrameStart();
                break;
            case 702:
                // 缓冲结束
                bufferEndTime = System.currentTimeMillis();
                // Maps the current quality label to the numeric quality sent in stall logs.
                getQualityType(pre_quality);
                loadingText.setText(R.string.loading_blocked_text);
                loadingText.setVisibility(View.GONE);
                loadingSpeed.setText(netSpeed + "KB/S");
                long netTime = (bufferEndTime - bufferStartTime) / 1000;
                try {
                    if (playerType == 1) {
                        cdnUrl = mainPlayer.getStringProperty(String.valueOf(20105));
                        cdnIp = mainPlayer.getStringProperty(String.valueOf(20106));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                blockTime = (bufferEndTime - bufferStartTime) / 1000f;
                LogUtils.d("blockTime= " + blockTime);
                if (!isFirstFrame && blockTime < 10000f) {
                    logBean.addContent("FIRST_FRAME", "duration: " + blockTime);
                }
                if (isFirstFrame && blockTime < 10000f) {
                    postBlockTime(blockTime);
                    totalBlockTime += blockTime;
                }
                if (blockTime != 0) {
                    logBean.addContent("Video_Carton|SDKIP:" + ip, ",CurrentNetworkSpeed:" + netSpeed + ",CurrentClarity:" + quality + ",NetWorkType:" + OkHttpUtils.getNetworkState() + ",VideoCardDuration:" + ((bufferEndTime - bufferStartTime) / 1000f));
                }
                handler.removeCallbacks(speedRunnable);
                speedTime = 0;
                break;
            case 101002:
                // The buffering text uses the low-quality template for LD and the high-quality one
                // otherwise, with the speed truncated to an int.
                if (mainPlayer.getQuality().equals("LD")) {
                    loadingText.setText(Html.fromHtml(String.format(getResources().getString(R.string.loading_low_text), (int) netSpeed)));
                } else {
                    loadingText.setText(Html.fromHtml(String.format(getResources().getString(R.string.loading_high_text), (int) netSpeed)));
                }
                break;
            default:
                break;
        }
    }

    public void postPlayerInfo(int type, float duration, int code) {
        // Common log body. openInputInterval is included only for a positive duration, so error
        // reports with -1 leave it out.
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_uid", userId);
        map.put("device", DeviceUtils.getSystemModel());
        map.put("sdk_version", "1.3.6");
        map.put("system", DeviceUtils.getSystemVersion());
        map.put("lesson_id", lessonId);
        if (downloadConfigSuccess) {
            map.put("oss_ip_request", "oss_success");
        } else {
            map.put("oss_ip_request", "oss_fail");
        }
        map.put("net_type", (OkHttpUtils.getNetworkState() == 1) ? "WIFI" : "4G");
        map.put("type", String.valueOf(type));
        map.put("code", String.valueOf(code));
        if (duration > 0) {
            map.put("openInputInterval", String.valueOf(duration));
        }
        map.put("cdn_ip", cdnIp);
        map.put("classType", String.valueOf(1));
        try {
            OkHttpUtils.postAsync(baseUrl + "/logging/sylanix/common/logging", gson.toJson(map), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                }

                @Override
                public void onFailure(int error, String response) {
                    super.onFailure(error, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postBlockTime(float duration) {
        // Only stalls longer than standardTime are reported, so 2.5 s against a 3 s threshold
        // sends nothing. retryBlock is re-armed so this report may fall back once to backupUrl.
        if (duration > standardTime) {
            Map<String, Object> map = new HashMap<>();
            map.put("app_id", appId);
            map.put("app_uid", userId);
            map.put("device", DeviceUtils.getSystemModel());
            map.put("sdk_version", "1.3.6");
            map.put("system", DeviceUtils.getSystemVersion());
            map.put("lesson_id", lessonId);
            if (downloadConfigSuccess) {
                map.put("oss_ip_request", "oss_success");
            } else {
                map.put("oss_ip_request", "oss_fail");
            }
            map.put("net_type", (OkHttpUtils.getNetworkState() == 1) ? "WIFI" : "4G");
            map.put("block_time", String.valueOf(duration));
            map.put("ts_url", cdnUrl);
            map.put("cdn_ip", cdnIp);
            map.put("block_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            LogUtils.d("block_stamp= " + String.valueOf(System.currentTimeMillis() / 1000));
            try {
                retryBlock = true;
                postToServer(baseUrl + "/logging/sylanix/block/logging", backupUrl, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onError(IPlayer iPlayer, int what, int extra, Object msg) {
        // A null message becomes a single space in the log text.
        onError(what, extra, msg == null ? " " : msg.toString());
        return false;
    }

    public void postScore(final Map<String, Object> map, int score) {
        LogUtils.d("postScore = " + score);
        // A positive score shows the user as rank 1 in the top-three view when that view is
        // enabled, and increments inRandk; otherwise the view is cleared. The score is added to
        // totalStar either way. The URL suffix is the field param; the local map of the same name
        // exists only inside the if.
        if (score > 0) {
            Map<String, Object> param = new HashMap<>();
            param.put("uid", userId);
            param.put("rank", "1");
            param.put("avatar", avatar);
            if (LiveRoom.getInstance().getTopThree()) {
                callJsMethod("showTopThree", new Object[]{"[" + gson.toJson(param) + "]"}, null);
            }
            LogUtils.d("postScore = " + gson.toJson(param));
            ++inRandk;
        } else{
             if (LiveRoom.getInstance().getTopThree()) {
                 callJsMethod("showTopThree", new Object[]{}, null);
            }
        }
        totalStar += score;
        map.put("num_id", numId);
        OkHttpUtils.postAsync(baseUrl + "/dataservice/sylanix/tv/vod/v1/score" + param, gson.toJson(map), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.d("score success = " + result);
                logBean.addContent("Upload_Score", "score = " + score);
            }

            @Override
            public void onFailure(int error, String response) {
                super.onFailure(error, response);
                LogUtils.d("score failed= " + error);
                logBean.addContent("Upload_Score", "failed: " + error);
            }
        });
    }
    
    private void getQualityType(String quality) {
        // Only the 480p and high-quality labels change quality, to 1 and 2; any other label keeps
        // the previous value.
        if (getResources().getString(R.string.btn_text_480p).equals(pre_quality)) {
            this.quality = 1;
        } else if (getResources().getString(R.string.high_quality).equals(pre_quality)) {
            this.quality = 2;
        }
    }

    @Override
    public void destoryClassRoom() {
        // A live-room request to close the class runs the same exit path as confirming the back
        // dialog.
        exitSetting();
    }

    public void shareStudyReport(String url) {
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().shareStudyReport(url);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void setWebViewVisible(boolean visible) {
        if(webView != null){
            if(visible){
                webView.setVisibility(View.VISIBLE);
            }else{
                webView.setVisibility(View.GONE);
            }
        }
    }

    private void postToServer(final String url, final String backupUrl, final Map<String, Object> map) {
        // On failure, while retryBlock is armed, the same body is posted once to backupUrl, and
        // retryBlock is then cleared. The success handler only works out a retry address for
        // logging.
        LogUtils.d("postBlockTime0= " + url);
        OkHttpUtils.postAsync(url, gson.toJson(map), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.d("postBlockTime= " + result);
                String retryUrl = url;
                try {
                    retryUrl = configInfo.getLogingip().get(0) + "/sylanix/block/logging";
                    LogUtils.d("retryUrl= " + retryUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("retryUrl1= " + retryUrl);
                }
            }

            @Override
            public void onFailure(int error, String response) {
                super.onFailure(error, response);
                LogUtils.d("postBlockTime= " + error);
                if (retryBlock) {
                    try {
                        postToServer(backupUrl, backupUrl, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                retryBlock = false;
            }
        });
    }

    public void viewStudyReport() {
        // Hands the learn_report URL from the launch parameters to the lesson status listener.
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().viewReport(reportUrl);
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", getResources().getString(R.string.vod_title)).put("$screen_name", getClass().getName());
        return properties;
    }

    public void stopRecord() {
        SpeechManager.getInstance().stopEvaluating();
    }

    public void startClass(String className) {
        // Marks the class started, which lets onResume and onNetChange resume playback, then
        // prunes past events and starts the loop.
        isClassLoaded = true;
        setEventBegin();
    }

    private void showPopPage(String waitPage) {
        // The page receives the param suffix and the given page address.
        callJsMethod("showPopupPage", new Object[]{param, waitPage}, null);
    }

    public void removeLoadPage() {
        // Message 1 fades out the loading animation. The page load time is logged with result 1,
        // with anything over 60 s replaced by a random 30 to 39 s. loadPageIsRemoved stops
        // exitSetting from logging a result-0 entry.
        handler.sendEmptyMessage(1);
        float loadTime = (System.currentTimeMillis() - startLoadingTime) / 1000f;
        if (loadTime > 60) {
            Random random = new Random();
            loadTime = 30 + random.nextInt(10);
        }
        LogUtils.d("removeLoadPage: " + loadTime + ",result:1");
        logBean.addContent("PlayCourse", "wjLoadTime:" + loadTime + ",result:1");
        loadPageIsRemoved = true;
    }

    public void classReady(CompletionHandler completionHandler) {
        // Goes through message 2 so the handler is stored and answered on the handler's thread, in
        // step with the first-frame check.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = completionHandler;
        handler.sendMessage(message);
    }

    public void playFTAVideo(String seekTime) {
        // setEventBegin and startCounter run before the seek, so pruning uses the position at call
        // time. seekTime is in seconds while seekTo takes milliseconds, so 65 seeks to 65000. A
        // positive time seeks, and onSeekComplete resumes; otherwise playback resumes in place.
        LogUtils.d("player---playFTAVideo");
        isClassLoaded = true;
        setEventBegin();
        startCounter();
        lastPlayTime = JsonUtils.getLongValue(seekTime, "seekTime");
        if(lastPlayTime > 0){
            mainPlayer.seekTo((int)lastPlayTime * 1000);
        }else{
            mainPlayer.resume();
        }
    }

    /**
     * 上报开始上课
     */
    private void reportEnterClass(){
        // Needs lesson info; without it nothing is reported. Posts the begin record with
        // startTime, and the response's data.trace_id is passed to the page and kept for later
        // reports. Failures are ignored.
        if (lessonInfo == null){
            return;
        }
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("uid", Constant.parseLong(userId));
        headMap.put("session_id", lessonInfo.getSession_id());
        headMap.put("lesson_id", lessonInfo.getLesson_id());
        headMap.put("room_id", 0);
        headMap.put("session_type", lessonInfo.getSession_type());
        headMap.put("learn_channel", 0);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("begin_time", startTime);
        headMap.put("data", dataMap);


        final Request request = new Request.Builder().addHeader("Authorization", loginToken)
                .addHeader("UID", thirdPartyUid)
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/begin")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(headMap)))
                .build();
        Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall((OkHttpClient) okHttpClient, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    setTraceIdToJs(res);
                }
                response.close();
            }
        });

    }

    private void setTraceIdToJs(String res){
        // traceId is kept for reportClassDuration and reportUploadStatus, and sent to the page as
        // {"traceId":...}.
        String data = JsonUtils.getString(res, "data");
        traceId = JsonUtils.getString(data, "trace_id");
        Map<String, Object> map = new HashMap<>();
        map.put("traceId", traceId);
        callJsMethod("setTraceId", new Object[]{gson.toJson(map)}, null);
    }

    /**
     * 日志接口
     * @param data
     */
    public void addH5Log(String data){
        logBean.addContent("WEBVIEW_H5_LOG", data);
    }

    /**
     * 错误信息接口
     * @param data
     */
    public void addH5Err(String data){
        logBean.addContent("FACT_CError", data);
    }

    /**
     * 上课参数
     * @param progress
     */
    public void setCourseProgress(String progress){
        // Positive progress means the lesson continues, so the earlier trace id is fetched. Zero
        // or missing progress starts a new record through reportEnterClass. startProgress also
        // feeds the watch-duration reports.
        boolean replay = JsonUtils.getBooleanValue(progress, "replay");
        if (LiveRoom.getInstance().getLessonStatus() != null) {
            LiveRoom.getInstance().getLessonStatus().isReplay(replay);
        }
        startProgress = JsonUtils.getIntValue(progress, "progress");
        if(startProgress > 0){
            continueClass = true;
            getTraceId();
        }else{
            continueClass = false;
            reportEnterClass();
        }
    }

    /**
     * 继续上课时获取上次的traceid
     */
    private void getTraceId(){
        // Needs lesson info. Queries the last trace id for the session, and a successful reply
        // goes to setTraceIdToJs.
        if (lessonInfo == null){
            return;
        }
        Uri.Builder builder = Uri.parse(baseUrl + "/learnsvr/v1/learn/report/formal_class/last_trace_id").buildUpon();
        builder.appendQueryParameter("session_id", String.valueOf(lessonInfo.getSession_id()));

        final Request request = new Request.Builder().addHeader("Authorization", loginToken)
                .addHeader("UID", thirdPartyUid)
                .url(builder.build().toString())
                .get()
                .build();
        Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall((OkHttpClient) okHttpClient, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    setTraceIdToJs(res);
                }
                response.close();
            }
        });
    }

    public void reportClassDuration(String fwdTimes){
        // Duration fields come from state set elsewhere. lessonDuration in ms and watchTime in
        // seconds are filled by exitSetting or onCompletion, so before either runs they hold 0 or
        // their last values. Needs lesson info; the reply passes through setTraceIdToJs.
        if (lessonInfo == null){
            return;
        }
        int ttStarNum = JsonUtils.getIntValue(fwdTimes, "ttStarNum");
        int ttActTimes = JsonUtils.getIntValue(fwdTimes, "ttActTimes");

        Map<String, Object> headMap = new HashMap<>();
        headMap.put("uid", Constant.parseLong(userId));
        headMap.put("trace_id", traceId);
        headMap.put("session_id", lessonInfo.getSession_id());
        headMap.put("lesson_id", lessonInfo.getLesson_id());
        headMap.put("room_id", 0);
        headMap.put("session_type", lessonInfo.getSession_type());
        headMap.put("learn_channel", 0);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("begin_time", startTime);
        dataMap.put("end_time", System.currentTimeMillis());
        dataMap.put("learn_time_len", lessonDuration);
        dataMap.put("video_begin_time", startProgress);
        dataMap.put("video_end_time", watchTime);
        dataMap.put("continue_learn", continueClass);
        dataMap.put("star_num", ttStarNum);
        dataMap.put("interaction_num", ttActTimes);
        headMap.put("data", dataMap);


        final Request request = new Request.Builder().addHeader("Authorization", loginToken)
                .addHeader("UID", thirdPartyUid)
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/end")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(headMap)))
                .build();
        Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall((OkHttpClient) okHttpClient, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    setTraceIdToJs(res);
                }
                response.close();
            }
        });
    }

    /**
     * 保存音频上传路径和地址
     * @param url
     */
    public void genAudioUrlPath(String url){
        // Keeps the storage path used by uploadAudio and the URL sent by reportUploadStatus.
        uploadName = JsonUtils.getString(url,"path");
        audioUrl = JsonUtils.getString(url, "url");
    }

    private void returnAudioScore(int score) {
        // Final score reply to the page for the current question: code 1 and result 1, with the
        // score and start_tid.
        Map<String, Object> map = new HashMap<>();
        map.put("code", 1);
        map.put("score", score);
        map.put("tid", start_tid);
        map.put("result", 1);
        callJsMethod("stopRecord", new Object[]{gson.toJson(map)}, null);
    }

    private void updateProgress(int position) {
        // The text update is posted to the UI thread, so this may be called from any thread.
        LogUtils.d("player---updateProgress");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_seek_current_progress.setText(DataTimeUtils.stringForTime(position));
            }
        });
    }

    /**
     * 查找事件时间在当前时间之前0.6秒内的事件
     */
    private StampInfo getRightStamp(List<StampInfo> list, float timeStamp) {
        // Both bounds are strict: an event at 10.0 s matches timeStamp values above 10.0 and below
        // 10.6, but not 10.0 itself. The first match in list order wins. Null entries are skipped,
        // and a malformed time throws to the caller.
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (StampInfo stampInfo : list) {
            if (stampInfo != null && timeStamp - Float.parseFloat(stampInfo.getEventTime()) > 0.0
                    && timeStamp - Float.parseFloat(stampInfo.getEventTime()) < 0.6) {
                return stampInfo;
            }
        }
        return null;
    }

    /**
     * 上传音频文件到阿里云
     *
     * @param qid 题目id
     * @param md5 音频文件路径
     */
    private void uploadAudio(int qid, String md5) {
        // The md5 argument is a local file path, and a missing file ends here. Success and failure
        // are both logged with qid and numId, and a failure is also reported through
        // reportUploadStatus.
        File file = new File(md5);
        if (!file.exists()) {
            return;
        }
        LogUtils.d("音频转码上传服务器");
        UploadAudioUtils.getInstance().uploadAudioToALiYun(md5, uploadName, new ALiYunCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String info) {
                if (isSuccess) {
                    logBean.addContent("SpeechAudio_Upload", "qnum:" + qid  + "_" + numId + ",upload_info:" + info + ",result:" + 1);
                }else{
                    logBean.addContent("SpeechAudio_Upload", "qnum:" + qid  + "_" + numId +  ",upload_info:" + info + ",result:" + 0);
                    reportUploadStatus();

                }
            }
        });
    }

    /**
     * 上报音频上传失败的题目
     */
    private void reportUploadStatus(){
        // Needs lesson info. Sends the current start_tid, the stored audio URL and the trace id;
        // the reply is not used.
        if (lessonInfo == null){
            return;
        }
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("uid", Constant.parseLong(userId));
        headMap.put("trace_id", traceId);
        headMap.put("session_id", lessonInfo.getSession_id());

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("question_id", start_tid);
        dataMap.put("audio_url", audioUrl);
        headMap.put("data", dataMap);

        final Request request = new Request.Builder().addHeader("Authorization", loginToken)
                .addHeader("UID", thirdPartyUid)
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/question/async_invalid_audio_url")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(headMap)))
                .build();
        Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall((OkHttpClient) okHttpClient, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.isSuccessful();
                response.close();
            }
        });
    }


    /**
     * 调用js方法，课件加载完成后才调用
     *
     * @param method js接口名
     * @param args   js接口参数
     */
    private void callJsMethod(String method, Object[] args, JsReturnValue jsReturnValue) {
        // Calls are dropped until courseLoad marks the page loaded, so callers get no reply before
        // then.
        if(lessonLoaded){
            webView.callHandler(method, args, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    if (jsReturnValue != null) {
                        jsReturnValue.returnValue(retValue);
                    }
                }
            });
        }
    }

    /**
     * 上课前需要的接口，不判断lessonload 的状态
     * @param method
     * @param args
     * @param jsReturnValue
     */
    private void callJsMethodBeforClass(String method, Object[] args, JsReturnValue jsReturnValue) {
        // Same bridge call without the loaded check.
        webView.callHandler(method, args, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                if (jsReturnValue != null) {
                    jsReturnValue.returnValue(retValue);
                }
            }
        });
    }

    @Override
    public void onNativeLogReport(String tag, String log) {
        // Only the latest native log line is kept, under a single key.
        logMap.put("interact_player_log", tag + ":" + log);
    }
    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        LogUtils.d("onNativeInvoke what:" + what + " args:" + args);
        // Returns true only when DNS resolution filled "ips"; two addresses become "a;b;" with a
        // trailing separator. The other events only store or log values and return false.
        boolean ret = false;
        switch (what) {
            case 131088: {
                // 通过HttpDns解析播放地址
                String url = args.getString("url");

                LogUtils.d("EVENT_DNS_GET_ADDRINFO url:" + url);
                String ips[] = null;
                ips = HttpDnsWrapper.getInstance().httpReqeust(url);
                if (ips != null && ips.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String ip : ips) {
                        sb.append(ip);
                        sb.append(";");
                    }
                    LogUtils.d("EVENT_DNS_GET_ADDRINFO ips:" + sb.toString());
                    args.putString("ips", sb.toString());
                    logBean.addContent("HTTP_DNS", "ips: " + sb.toString());
                    ret = true;
                } else {
                    LogUtils.d("EVENT_DNS_GET_ADDRINFO failed.");
                }
            }
            break;
            case 77824:
                // dns statistic
                String url = args.getString("host");
                int type_easy = args.getInt("type");
                int num = args.getInt("num");
                logBean.addContent("DNS_TYPE", "EVENT_DNS_STATISTIC url:" + url + " type:" + type_easy + " num:" + num);
                break;
            case 131074:
                // 记录CDN IP
                if(!TextUtils.isEmpty(args.getString("ip"))){
                    // An empty value keeps the previous CDN IP; the address below follows the same
                    // rule.
                    cdnIp = args.getString("ip");
                }

                break;
            case 2:
                // 记录CDN地址
                if(!TextUtils.isEmpty(args.getString("url"))){
                    cdnUrl = args.getString("url");
                }
                break;
        }
        return ret;

    }

}
