/*
 * Runs a partner class screen: an H5 courseware page in a WebView drives the class, while native
 * code plays activity videos, shows and records the local camera, takes group photos, runs speech
 * evaluation, uploads files and reports progress to REST endpoints. The page calls in through the
 * JsClassApi object registered as "echo", which is given this activity. Most of those calls only
 * store values and post a numbered message to mMessageHandler, so view work runs on the main
 * thread. Results go back to the page by name through callJsMethod. roomType is shared state
 * throughout: value 2 adds a partner over TRTC, enables the partner controls and fetches a
 * signature once the loading page is removed, while value 1 hides the partner area. onCreate must
 * read the intent (initParams inside initConfig) before building views, because the view setup and
 * watermark layout depend on roomType, screenWidth and the watermark fields.
 */
package com.garrora.faceroom;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.abcutils.SharedPreferencesUtils;
import com.garrora.abcutils.httpdns.HttpDnsWrapper;
import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.abcutils.webproxy.HttpProxyServer;
import com.garrora.faceroom.bean.LessonInfo;
import com.garrora.faceroom.bean.LogBean;
import com.garrora.faceroom.bean.ScriptBean;
import com.garrora.abctimesdk.bean.WatermarkBean;
import com.garrora.faceroom.blacklist.DeviceFilter;
import com.garrora.faceroom.camera.PhotoHelper;
import com.garrora.faceroom.encoder.MediaAudioEncoder;
import com.garrora.faceroom.encoder.MediaEncoder;
import com.garrora.faceroom.encoder.MediaMuxerWrapper;
import com.garrora.faceroom.encoder.MediaVideoEncoder;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.faceroom.impl.ALiYunCompleteListener;
import com.garrora.faceroom.impl.ALiYunProgressListener;
import com.garrora.faceroom.impl.FaceRoomManager;
import com.garrora.faceroom.impl.LiveManagerListener;
import com.garrora.faceroom.js.JsClassApi;
import com.garrora.faceroom.js.JsReturnValue;
import com.garrora.faceroom.partnerclass.bean.StudentsInfo;
import com.garrora.faceroom.partnerclass.bean.UserSigInfo;
import com.garrora.faceroom.partnerclass.model.PartnerClassInterface;
import com.garrora.faceroom.partnerclass.utils.PreloadResourceUtil;
import com.garrora.faceroom.player.ABCPlayerWraper;
import com.garrora.faceroom.player.IPlayer;
import com.garrora.tutorroom.player.PlayerRenderer;
import com.garrora.faceroom.state.CameraStatus;
import com.garrora.faceroom.state.OpenWindowState;
import com.garrora.faceroom.state.PlayerState;
import com.garrora.faceroom.state.ScreenRec;
import com.garrora.faceroom.state.SpeechState;
import com.garrora.faceroom.utils.ALiYunUtils;
import com.garrora.faceroom.utils.Constant;
import com.garrora.faceroom.utils.DeviceUtils;
import com.garrora.abcutils.JsonUtils;
import com.garrora.faceroom.utils.LessonState;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.faceroom.utils.MiscUtil;
import com.garrora.abcutils.webproxy.SDcardUtils;
import com.garrora.faceroom.view.CusWebView;
import com.garrora.faceroom.view.CustomDialog;
import com.garrora.tutorroom.player.PlayerSurfaceView;
import com.garrora.faceroom.view.RoundCornerImageView;
import com.garrora.faceroom.view.RoundLayout;
import com.garrora.faceroom.view.camerawindow.CameraRenderer;
import com.garrora.faceroom.view.camerawindow.CameraSurfaceView;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speechevaluator.SpeechManager;
import com.garrora.speechevaluator.WCREvaluatorListener;
import com.garrora.speechevaluator.utils.TitleInfo;
import com.garrora.sylanix.utils.ProxyHost;
import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * The activity itself is the LiveManagerListener registered with FaceRoomManager and the server
 * listener given to PreloadResourceUtil. It supplies page properties for ScreenAutoTracker through
 * getTrackProperties. As PartnerClassInterface it receives the courseware's requests, mostly as
 * JSON strings that are parsed with JsonUtils.
 */
public class NewPartnerClass extends Activity implements LiveManagerListener, ScreenAutoTracker, PartnerClassInterface {

    private static final String TAG = "NewPartnerClass";
    /**
     * Passed to requestPermissions. onRequestPermissionsResult does not compare it; it checks the
     * permissions again instead.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    //TRTC 应用的 SDKAppID
    private static final int TRTC_SDK_APP_ID = 0;
    private ImageView video_cover;
    /**
     * At most one player exists at a time. initPlayer stops and releases the previous instance
     * before creating a new one, and stopVideo and unInitPlayer null it.
     */
    private ABCPlayerWraper mPlayer;
    /**
     * Surface built over mSurfaceTexture. Every new player draws into it, and PlayerRenderer reads
     * the same texture. unInitPlayer releases it.
     */
    private Surface mPlayerSurface;
    private ImageView back, water_mark;
    private CusWebView webview;
    /**
     * webviewContent and webviewContentCover are the two parents the WebView moves between in
     * setWebviewTop. mCameraContent holds the camera view whenever it is not inside
     * camera_preview.
     */
    private RoundLayout webviewContent,
            webviewContentCover,
            camera_window,
            main_video_player,
            cover_self,
            cover_partner,
            mCameraContent;
    private Gson gson;
    private TextView name_toast;
    /**
     * camera_preview takes the camera view while a photo preview or the camera window is open. Its
     * size and position come from setViewSize.
     */
    private RelativeLayout mBackLayout,
            camera_preview;
    private long inviterId,
            eventBondActivityId;
    /**
     * appId is sent as "app_id" in player reports, builds the log upload key appId_userId, and
     * replaces the string "10000" in courseLoaded when lessonInfo exists.
     */
    private int appId = 10000, lessonId;
    private String token;
    private int roomId, teacherId, sessionId;
    /**
     * Defaults to 1 and is overwritten from the "room_type" extra. Only value 2 creates TRTC,
     * shows the student panel and restores the camera view into mCameraContent.
     */
    private int roomType = 1;
    private int env;
    private long userId, partnerId;
    private CustomDialog mDialog;
    private CustomDialog.Builder dialogBuilder;
    /**
     * Set by reportClassDuration. While false, and when lessonType is 2, exitClass asks for
     * confirmation before leaving.
     */
    private boolean isCompleted;
    private String traceId, numId;
    private int lastPositionTime = 0, classDuration;
    private String lessonUrl, partnerName;
    /**
     * isCourseLoaded becomes true in courseLoaded. isCourseReloaded limits onReceivedHttpError to
     * a single reload of lessonUrl before the course has loaded.
     */
    private boolean isReportOpenInput, isCourseLoaded, isCourseReloaded;
    private PlayerRenderer mPlayerRenderer;
    private CameraSurfaceView mCameraSurfaceView;
    private CameraRenderer mCameraRenderer;
    private PhotoHelper photoHelper;
    /**
     * The base, signature, record and logging URLs are chosen from env in initParams. photoUrl
     * holds the object path returned by the photo upload, and reportVideoUrl is the partner video
     * from movePlayerView.
     */
    private String photoUrl, photoBaseUrl, audioUrl, baseUrl, sigUrl, recUrl, reportVideoUrl, playInfoUrl;
    private PlayerSurfaceView mPlayerSurfaceView;
    private TXCloudVideoView mParternerSurfaceView;          //显示对面摄像头视频
    private TXCGLSurfaceView mParternerGLView;
    private SurfaceTexture mSurfaceTexture;
    private RelativeLayout loading_bg;
    /**
     * previewW/H/X/Y are courseware coordinates stored by the JS calls and read later by handler
     * messages 13, 14 and 25. screenWidth and screenHeight are the real display size in pixels.
     */
    private int screenHeight, previewW, page, selfSex, partnerSex, screenWidth, recType, eventTid;
    /**
     * The courseware's design size. openCamera and movePlayerView overwrite it with
     * "screenW"/"screenH", and setViewSize divides by it for types 14 and 26.
     */
    private int backWidth = 1280, backHeight = 720;
    /**
     * Pixel size of the photo preview background. It is overwritten when that bitmap loads and is
     * used by the type 13 branch of setViewSize.
     */
    private int previewWidth = 1920, previewHeight = 1080;
    private String screenRecUrl, recUploadName;
    private List<ScriptBean> scriptBean;
    /**
     * Filled by initScript with activity id → ScriptBean. playActivityVideo looks up the video
     * source here.
     */
    private HashMap<Long, Object> activeMap = new HashMap<>();
    /**
     * Script of the activity last played. startTakePhotoPreviewFromJs reads its group photo
     * rectangle, so a photo preview needs a prior playActivityVideo with a known id.
     */
    private ScriptBean activesBean;
    /**
     * Asset file name → SoundPool id. Filled in loadSound and read by playSound with the same file
     * names.
     */
    private HashMap<String, Integer> mSoundList;
    private SoundPool mSoundPool;
    private String audioPath;
    private int previewH, previewX, previewY;
    /**
     * One client shared by every report request, with a 30 s connect timeout and 20 s read/write
     * timeouts. It is built through the instrumentation builder wrapper.
     */
    private OkHttpClient okHttpClient = OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS));
    private View decorView;
    private String nickName;
    private String startDate;
    private LessonInfo lessonInfo;
    private SVGAImageView loading_svga;
    private RoundLayout student;
    /**
     * Index 0 holds the video encoder parameters and index 1 the audio parameters. setStreamParams
     * fills it and startRecording reads it.
     */
    private ArrayList<HashMap<String, Integer>> mStreamParamList;
    private String avatar;
    private int subjectType;
    private String previewUrl, backgroundUrl;
    private float playTime;
    private int classType;
    private long classHourId;
    /**
     * debug gates the video statistics overlay in initFullScreenView and getActivityVideoPlayTime.
     * loadPageIsRemoved lets removeLoadPage post message 5 only once and tells finishClass whether
     * to log a failed load time.
     */
    private boolean debug, loadPageIsRemoved;
    /**
     * timeout is the speech window in seconds (default 7) and keeps its last value when the JSON
     * timeout is not a number. tid is the current question, and tempScore keeps the highest score
     * seen.
     */
    private int timeout = 7, tid, tempScore, watermarkWidth, watermarkHeight, watermarkType, lessonType, marginLeft, marginRight, marginTop, marginBottom;
    private String watermarkUrl = "", questionType, logFilePath;
    private WatermarkBean watermarkInfo;
    private IntentFilter intentFilter;
    private NetBroadcastReceiver receiver;
    private String proxyLessonUrl,
            cdnIp;
    private long startLoadingTime,
            startTime,
            initStart;
    /**
     * Scratch map for one player log line. It is cleared after each write, so every Logan entry
     * holds only "player_log".
     */
    private Map<String, String> logMap = new HashMap<>();
    /**
     * playState turns prepared in onPrepared, and seekActivityVideo seeks only in that state.
     * speechState and openWindowState guard the repeated start and stop calls made from the page.
     */
    private PlayerState playState;
    private SpeechState speechState = SpeechState.idle;
    private OpenWindowState openWindowState = OpenWindowState.idle;
    private LogBean logBean;
    private TextView star_num_partner, star_num_self, camera_cover_partner_text, name_self, name_partner;
    private ImageView camera_self, camera_partner, mic_partner, photoPreview;
    private boolean useSysWebView = false;
    private int videoHeight, videoWidth;
    private long activityId;
    private String videoUrl;
    private String mTitle;
    /**
     * Makes startVideoRecord and endVideoRecord alternate. A second start before an end is
     * ignored.
     */
    private ScreenRec screenRecState = ScreenRec.idle;
    private LinearLayout video_info;
    private TextView video_width, video_height, video_bitrate, video_framerate, video_outfps, video_decodefps, video_dropframerate;
    /**
     * 0 while the page loads over the network, 1 after initProxyServer switches to the local
     * proxy. courseLoaded logs the value.
     */
    private int coursewareType = 0;             //默认h5课件

    private UserSigInfo userSigInfo;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudListenerImpl trtcListener;
    private TRTCCloudDef.TRTCParams trtcParams;
    /**
     * A TRTC frame reused for every camera frame. It is created on the first frame, which also
     * fixes its data array; later frames only update width and height.
     */
    private TRTCCloudDef.TRTCVideoFrame mCameraFrame;
    /**
     * Set from the camera renderer's onSurfaceChanged. While either is 0, startTakePhoto uses the
     * drawable fallback instead of a snapshot.
     */
    private int mCameraWidth, mCameraHeight;
    private MediaMuxerWrapper mMuxer;
    private MediaVideoEncoder mVideoEncoder;
    private File mOutFile;
    /**
     * Read on the GL thread in onDrawFrame and set on the main thread by message 12. Frames reach
     * the encoder only when this is true and mVideoEncoder is set.
     */
    private boolean mRecording;
    /**
     * Timestamp in milliseconds of the first frame forwarded to the encoder. It is recorded only
     * while it is still 0.
     */
    private long mStartTime;
    private Animator mScaleDownAnimator;

    /**
     * A Handler created while the activity is constructed, so it runs on the main thread. The JS
     * calls, renderer callbacks and receiver post here using the numeric what codes below: arg1
     * carries a flag or size, and obj carries a bitmap, animator, JSON string or StudentsInfo.
     */
    private Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj is the snapshot bitmap (or the drawable fallback), with width in arg1 and
                // height in arg2. PhotoHelper composes the photo against the screen size, and
                // displayPhoto shows it.
                case 2: {                   //显示拍好的照片
                    playSound("kuaimen.mp3");
                    Bitmap bitmap = photoHelper.doTakePhoto((Bitmap) msg.obj, msg.arg1, msg.arg2, screenWidth, screenHeight);
                    displayPhoto(bitmap);
                    break;
                }
                // obj is the shrink AnimatorSet built in startPhotoScaleAnimate. It is passed on
                // as message 4 after 4000 ms, so the saved photo stays visible that long after the
                // save sound.
                case 3: {                   //播放保存音效，延时让照片消失
                    Message disappearMsg = mMessageHandler.obtainMessage();
                    disappearMsg.what = 4;
                    disappearMsg.obj = msg.obj;
                    playSound("save_photo.mp3");
                    Log.d(TAG, "MSG_PLAY_SAVE_SOUND -> MSG_DISAPPEAR_PHOTO");
                    mMessageHandler.sendMessageDelayed(disappearMsg, 4000);
                    break;
                }
                case 4:
                    Log.d(TAG, "MSG_DISAPPEAR_PHOTO");
                    ((AnimatorSet) msg.obj).start();
                    break;
                // Posted once by removeLoadPage. TRTC is joined only after the loading page goes,
                // and only in a partner room.
                case 5:                     //移除加载页
                    exitLoadingAnim();
                    if (roomType == 2) {
                        getSig();
                    }
                    break;
                // arg1 0 starts recording and any other value stops it. mRecording changes after
                // the muxer call, and frames still wait for the encoder's onPrepared before being
                // forwarded.
                case 12:                    //录屏
                    LogUtils.d("dev---SCREEN_REC= " + msg.arg1);
                    if (msg.arg1 == 0) {
                        startRecording(mStreamParamList);
                        mRecording = true;
                    } else {
                        stopRecording();
                        mRecording = false;
                    }
                    break;
                // Sent 300 ms after the preview background bitmap loads, so
                // previewWidth/previewHeight are already updated for the type 13 scaling.
                case 13:
                    moveCameraPreview(13, previewW, previewH, previewX, previewY);
                    break;
                // arg1 0 opens the camera window at the stored coordinates. 1 takes the camera
                // view out of the preview.
                case 14:                    //打开或关闭摄像头窗口
                    if (msg.arg1 == 0) {
                        moveCameraPreview(14, previewW, previewH, previewX, previewY);
                    } else {
                        removeCameraView();
                    }
                    break;
                case 17:
                    startTakePhoto();
                    break;
                case 18:
                    startTakePhotoPreviewFromJs(msg.obj.toString());
                    break;
                // tier comes from setCourseLevel. Level 1 lifts the WebView into the cover layer
                // above the video; any other level puts it back below.
                case 19:
                    if (tier == 1) {
                        setWebviewTop(true);
                    } else {
                        setWebviewTop(false);
                    }
                    break;
                case 20:
                    startSpeech(msg.obj.toString());
                    break;
                case 21:
                    updateStudentsInfo((StudentsInfo) msg.obj);
                    break;
                case 22:
                    LogUtils.d("dev---updateStarNum= " + msg.obj.toString());
                    updateStar(msg.obj.toString());
                    break;
                case 24:
                    stopLive();
                    break;
                case 25:
                    movePlayerView(msg.obj.toString());
                    break;
                // Sent on the player's first rendered frame, so the cover image disappears only
                // once video is actually showing.
                case 27:
                    video_cover.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listens to the recording encoders. The video encoder becomes usable only after onPrepared,
     * and stopping triggers the upload of the finished MP4.
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder) {
                final MediaVideoEncoder videoEncoder = (MediaVideoEncoder) encoder;
                // setEglContext must run on the camera view's GL thread so eglGetCurrentContext
                // returns the renderer's context, which the encoder shares to read the camera
                // texture. mVideoEncoder is published only after that, so earlier frames are
                // dropped.
                mCameraSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "MediaEncoderListener onPrepared setEglContext.");
                        videoEncoder.setEglContext(EGL14.eglGetCurrentContext());
                        mVideoEncoder = videoEncoder;
                    }
                });
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            Log.d(TAG, "MediaEncoderListener onStopped.");
            // The upload is delayed 2000 ms and reads mOutFile, the file most recently created by
            // startRecording.
            mMessageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadVideo(mOutFile.getAbsolutePath());
                }
            }, 2000);
            // Clearing the field makes sendRecordingData ignore further frames.
            mVideoEncoder = null;
        }
    };

    /**
     * Callbacks from CameraRenderer. They record the surface size, fan each camera frame out to
     * the recorder and TRTC, and turn snapshots into handler messages.
     */
    private CameraRenderer.OnRendererStatusListener mCameraRenderListener = new CameraRenderer.OnRendererStatusListener() {
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mCameraWidth = width;
            mCameraHeight = height;
            Log.d(TAG, "CameraRenderer width:" + width + " height:" + height);
        }

        @Override
        public int onDrawFrame(byte[] data, int textureId, int width, int height, float[] mtx, long timeStamp) {
            if (mRecording) {
                // The renderer timestamp is divided by Constant.NANO_IN_ONE_MILLI_SECOND, so the
                // encoder's start time is in milliseconds.
                sendRecordingData(textureId, mtx, timeStamp / Constant.NANO_IN_ONE_MILLI_SECOND);
            }
            if (mCameraFrame == null) {
                mCameraFrame = new TRTCCloudDef.TRTCVideoFrame();
                mCameraFrame.data = data;
                mCameraFrame.bufferType = 2;
                mCameraFrame.pixelFormat = 4;
            }
            mCameraFrame.width = width;
            mCameraFrame.height = height;
            // Before getSig succeeds and after logout the TRTC instance is null, and frames go
            // only to the recorder.
            if (mTRTCCloud != null) {
                mTRTCCloud.sendCustomVideoData(mCameraFrame);
            }
            return 0;
        }

        @Override
        public void onTakeSnapshoot(IntBuffer buffer, int width, int height) {
            Log.d(TAG, "onTakeSnapshoot camera ... width:" + width + " height:" + height + "  size= " + buffer.array().length);
            // A 0 width or height is raised to 1×1 before the bitmap is built, so the downstream
            // photo code gets positive dimensions.
            if (width == 0 || height == 0) {
                width = 1;
                height = 1;
            }
            // The bitmap is posted as message 2 to the main-thread handler, because showing it
            // touches views.
            Message msg = mMessageHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = width;
            msg.arg2 = height;
            msg.obj = photoHelper.getBitmap(buffer, width, height);
            mMessageHandler.sendMessage(msg);
        }

        @Override
        public void onCameraChange(int width, int height) {
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceDestroy() {
        }
    };

    /**
     * 获取TRTC的签名
     */
    private void getSig() {
        // Called from message 5 in a partner room. It fetches a user signature from
        // sigUrl/userId/roomId, and TRTC starts only when a non-empty signature parses. A failure
        // only logs, so the class continues without a partner stream.
        OkHttpUtils.getAsyn(sigUrl + "/" + userId + "/" + roomId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                userSigInfo = new Gson().fromJson(result, UserSigInfo.class);
                Log.d("dev", "dev---getSig= " + roomId);
                if (userSigInfo != null && !TextUtils.isEmpty(userSigInfo.getUserSig())) {
                    initTRTC(String.valueOf(userId), userSigInfo.getUserSig());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("dev", "dev---getSig failed= " + code);
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Builds the room params from the string user id, signature and roomId. The listener holds the
     * activity weakly, and the shared TRTC instance is used. The listener is set before
     * enterAVRoom so room callbacks are received.
     */
    private void initTRTC(String userIdStr, String userSig) {
        trtcParams = new TRTCCloudDef.TRTCParams(TRTC_SDK_APP_ID, userIdStr, userSig, roomId, "", "");
        trtcListener = new TRTCCloudListenerImpl(this);
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloud.setListener(trtcListener);
        enterAVRoom();
    }

    /**
     * Encoder and QoS settings are applied before entering the room. Custom video capture makes
     * TRTC send the frames pushed from onDrawFrame instead of opening its own camera; local audio
     * is started by the SDK.
     */
    private void enterAVRoom() {
        setTRTCCloudParam();
        mTRTCCloud.enableCustomVideoCapture(true);
        mTRTCCloud.setGSensorMode(0);
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.setGSensorMode(0);
        mTRTCCloud.enterRoom(trtcParams, 0);
    }

    /**
     * Sets 15 fps, bitrate 250 and resolution mode 0 for the outgoing video, a beauty style, and
     * network QoS. The numeric codes are passed to TRTC unchanged.
     */
    private void setTRTCCloudParam() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 56;
        encParam.videoFps = 15;
        encParam.videoBitrate = 250;
        encParam.videoResolutionMode = 0;
        mTRTCCloud.setVideoEncoderParam(encParam);
        mTRTCCloud.setBeautyStyle(0, 5, 5, 5);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = 1;
        qosParam.preference = 1;
        mTRTCCloud.setNetworkQosParam(qosParam);
    }

    /**
     * Handles message 25. It stores the partner video rectangle and design size, then starts a
     * type 2 player; the rectangle is applied only when onVideoSizeChanged fires.
     */
    private void movePlayerView(String json) {
        previewH = JsonUtils.getIntValue(json, "h");
        previewW = JsonUtils.getIntValue(json, "w");
        previewX = JsonUtils.getIntValue(json, "x");
        previewY = JsonUtils.getIntValue(json, "y");
        backHeight = JsonUtils.getIntValue(json, "screenH");
        backWidth = JsonUtils.getIntValue(json, "screenW");
        reportVideoUrl = JsonUtils.getString(json, "url");
        initPlayer(2, reportVideoUrl);
    }

    /**
     * Handles message 24 from endClass. In a partner room it leaves TRTC and hides the student
     * panel; solo rooms are left unchanged.
     */
    private void stopLive() {
        if (roomType == 2) {
            logout();
            if (student != null) {
                student.setVisibility(View.GONE);
            }
        }
    }

    /**
     * exitRoom is called before the listener is cleared, and the field is nulled so later frames
     * and mute calls are skipped.
     */
    private void logout() {
        if (mTRTCCloud != null) {
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
    }

    /**
     * The JSON carries "uid" and "totalNum". The count goes to whichever label's id matches, and
     * to both if userId equals partnerId.
     */
    private void updateStar(String json) {
        long uid = JsonUtils.getLongValue(json, "uid");
        LogUtils.d("dev---updateStar: uid= " + uid + "   star= " + JsonUtils.getLongValue(json, "totalNum"));
        if (userId == uid) {
            star_num_self.setText(String.valueOf(JsonUtils.getLongValue(json, "totalNum")));
        }
        if (partnerId == uid) {
            star_num_partner.setText(String.valueOf(JsonUtils.getLongValue(json, "totalNum")));
        }
    }

    /**
     * Sets names and star counts for entries whose uid matches self or partner. Other entries are
     * ignored, and null info does nothing.
     */
    private void updateStudentsInfo(StudentsInfo info) {
        if (info != null) {
            for (StudentsInfo.StudentsBean bean : info.getStudents()) {
                if (userId == bean.getUid()) {
                    name_self.setText(bean.getName());
                    star_num_self.setText(String.valueOf(bean.getStarNum()));
                }
                if (partnerId == bean.getUid()) {
                    name_partner.setText(bean.getName());
                    star_num_partner.setText(String.valueOf(bean.getStarNum()));
                }
            }
        }
    }

    /**
     * Runs only when the preview holds the camera view. In a partner room the view returns to its
     * own window; in a solo room it stays detached until the next move.
     */
    private void removeCameraView() {
        if (camera_preview.getChildCount() > 0) {
            removeCameraPreview();
            if (roomType == 2) {
                mCameraContent.addView(mCameraSurfaceView);
            }
        }
    }

    private void removeCameraPreview() {
        camera_preview.removeAllViews();
        camera_preview.setBackground(null);
    }

    /**
     * 把摄像头画面移到预览窗口
     */
    private void moveCameraPreview(int type, int w, int h, int x, int y) {
        if (camera_preview.getChildCount() > 0) {
            camera_preview.removeAllViews();
        }
        if (mCameraContent.getChildCount() > 0) {
            mCameraContent.removeAllViews();
        }
        if (mCameraSurfaceView != null) {
            camera_preview.addView(mCameraSurfaceView);
        }
        setViewSize(type, camera_preview, w, h, x, y);
        camera_preview.setBackgroundResource(R.drawable.camera_preview_bg);
    }

    /**
     * 按课件坐标设置控件大小和位置
     *
     * @param type 13 拍照预览 14 摄像头窗口 26 视频窗口
     */
    private void setViewSize(int type, View view, int w, int h, int x, int y) {
        // Builds new RelativeLayout params from the view's current margins and converts courseware
        // coordinates to screen pixels. The test screenHeight*16 < screenWidth*9 means the screen
        // is wider than 16:9. Other type values leave the layout untouched.
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(marginParams);
        if (type == 13) {
            // Type 13 scales by screen height over the preview bitmap height. Example: on a
            // 2340×1080 screen with a 1920×1080 preview, w=600, x=100 and y=50 give width 600,
            // left (100-0)*1920/1920=100 and top 1920*50/1920=50.
            float scale = (float) screenHeight / previewHeight;
            params.width = (int) (w * scale);
            params.height = (int) (h * scale);
            float delta;
            if (screenHeight * 16 < screenWidth * 9) {
                delta = (screenWidth - screenHeight * 16 / 9) / 2;
                int left = (x - (params.width - w) / 2) * (screenHeight * 16 / 9);
                params.setMargins(left / previewWidth, screenHeight * 16 / 9 * y / previewWidth, 0, 0);
            } else {
                delta = (screenHeight - screenWidth * 9 / 16) / 2;
                int left = (x - (params.width - w) / 2) * (screenWidth * 9 / 16);
                params.setMargins(left / previewHeight, (int) ((y + delta) * (screenWidth * 9 / 16) / previewHeight), 0, 0);
            }
            LogUtils.d("dev---setViewSize0: layoutParams.width= " + params.width + "  layoutParams.height= "
                    + params.height + " w= " + w + " h= " + h + " x= " + x + " y= " + y + " delta= " + delta);
            view.setLayoutParams(params);
        } else if (type == 14 || type == 26) {
            float delta;
            // Types 14 and 26 scale by the design size. On a wide screen the scale is
            // screenHeight/backHeight: 1080/720=1.5 turns w=400 into 600 and x=100 into a left
            // margin of 150; delta is only logged there.
            if (screenHeight * 16 < screenWidth * 9) {
                delta = (screenWidth - screenHeight * 16 / 9) / 2;
                float scale = (float) screenHeight / backHeight;
                params.width = (int) (w * scale);
                params.height = (int) (h * scale);
                params.setMargins((int) (x * scale), (int) (y * scale), 0, 0);
            } else {
                // On a screen taller than 16:9 the scale is screenWidth/backWidth and delta
                // centres vertically. Example: 1600×1200 with backWidth 1280 gives scale 1.25 and
                // delta (1200-900)/2=150, so y=40 becomes top 40*1.25+150=200.
                delta = (screenHeight - screenWidth * 9 / 16) / 2;
                float scale = (float) screenWidth / backWidth;
                params.width = (int) (w * scale);
                params.height = (int) (h * scale);
                params.setMargins((int) (x * scale), (int) (y * scale + delta), 0, 0);
            }
            LogUtils.d("dev---" + (type == 14 ? "setViewSize1" : "setViewSize2") + ": layoutParams.width= " + params.width
                    + "  layoutParams.height= " + params.height + " w= " + w + " h= " + h + " x= " + x + " y= " + y
                    + " delta= " + delta);
            view.setLayoutParams(params);
        }
    }

    /**
     * Stopping the muxer makes the encoders report onStopped, which schedules the video upload. A
     * null muxer means nothing was started.
     */
    private void stopRecording() {
        Log.e(TAG, "stopRecording 000 ...");
        if (mMuxer != null) {
            Log.e(TAG, "stopRecording 111 ...");
            mMuxer.stopRecording();
        }
        System.gc();
    }

    /**
     * Called on the GL thread for every frame while recording. The texture and transform go to the
     * encoder, and the first forwarded timestamp is kept.
     */
    protected void sendRecordingData(int textureId, float[] mtx, long timeStamp) {
        if (mVideoEncoder != null) {
            mVideoEncoder.frameAvailableSoon(textureId, mtx);
            if (mStartTime == 0) {
                mStartTime = timeStamp;
            }
        }
    }

    /**
     * 开始录屏，list 中 0 为视频参数 1 为音频参数
     */
    private void startRecording(ArrayList<HashMap<String, Integer>> list) {
        Log.e(TAG, "startRecording 000 ...");
        try {
            String fileName = MiscUtil.getCurrentDate() + ".mp4";
            String fileCachePath = SDcardUtils.getFileCachePath(getApplicationContext(), "/cacheVideo");
            mOutFile = new File(fileCachePath, fileName);
            mMuxer = new MediaMuxerWrapper(mOutFile.getAbsolutePath());
            MediaVideoEncoder videoEncoder = new MediaVideoEncoder(mMuxer, mMediaEncoderListener);
            for (Map.Entry<String, Integer> entry : list.get(0).entrySet()) {
                videoEncoder.setParameter(entry.getKey(), entry.getValue());
            }
            MediaAudioEncoder audioEncoder = new MediaAudioEncoder(mMuxer, mMediaEncoderListener);
            for (Map.Entry<String, Integer> entry : list.get(1).entrySet()) {
                audioEncoder.setParameter(entry.getKey(), entry.getValue());
            }
            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (IOException e) {
            Log.e(TAG, "startCapture:", e);
        }
    }

    /**
     * 在课件区域显示拍好的照片
     */
    private void displayPhoto(Bitmap bitmap) {
        RoundCornerImageView photoView = new RoundCornerImageView(this);
        photoView.setCornerRadius(40);
        photoView.setBackgroundColor(Color.WHITE);
        int photoWidth = bitmap.getWidth();
        int photoHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int[] webLocation = new int[2];
        int[] playerLocation = new int[2];
        webview.getLocationInWindow(webLocation);
        mCameraContent.getLocationInWindow(playerLocation);
        int windowWidth = playerLocation[0] + mCameraContent.getWidth() - webLocation[0];
        int displayHeight = webview.getHeight();
        Log.d(TAG, "displayPhoto playerLocation0:" + playerLocation[0] + " playw:" + mCameraContent.getWidth()
                + " webLocation[0]:" + webLocation[0] + " windowH:" + displayHeight);
        Log.d(TAG, "displayPhoto windowW:" + windowWidth + " photoW:" + photoWidth + " windowH:" + displayHeight
                + " photoH:" + photoHeight);
        int offsetX;
        int offsetY;
        if (windowWidth > photoWidth) {
            photoWidth = bitmapWidth * displayHeight / bitmapHeight;
            offsetX = (windowWidth - photoWidth) / 2;
            offsetY = 0;
        } else if (displayHeight > photoHeight) {
            int scaledHeight = bitmapHeight * windowWidth / bitmapWidth;
            offsetY = (displayHeight - scaledHeight) / 2;
            displayHeight = scaledHeight;
            photoWidth = windowWidth;
            offsetX = 0;
        } else {
            if (displayHeight < photoHeight) {
                photoWidth = bitmapWidth * displayHeight / bitmapHeight;
                if (photoWidth > windowWidth) {
                    offsetX = (photoWidth - windowWidth) / 2;
                } else {
                    offsetX = (windowWidth - photoWidth) / 2;
                }
            } else {
                displayHeight = photoHeight;
                offsetX = 0;
            }
            offsetY = 0;
        }
        Log.d(TAG, "displayPhoto photoW:" + photoWidth + " photoH:" + displayHeight + " offsetX:" + offsetX
                + " offsetY:" + offsetY);
        // Margins are relative to the WebView's window position, so the photo lands over the
        // courseware. Adding it to the root layout puts it above the other children.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(photoWidth, displayHeight);
        int[] location = new int[2];
        webview.getLocationInWindow(location);
        lp.leftMargin = location[0] + offsetX;
        lp.topMargin = location[1] + offsetY;
        lp.width = photoWidth;
        lp.height = displayHeight;
        Log.d(TAG, "displayPhoto lp.leftMargin:" + lp.leftMargin + " lp.topMargin:" + lp.topMargin + " location0:"
                + location[0] + " location1:" + location[1]);
        mBackLayout.addView(photoView, lp);
        startAnimate(photoView, bitmap);
        hidePreview();
    }

    /**
     * Removes the camera view from the preview and hides the preview background once the photo is
     * shown.
     */
    private void hidePreview() {
        if (camera_preview.getChildCount() > 0) {
            removeCameraPreview();
        }
        photoPreview.setVisibility(View.GONE);
    }

    /**
     * A 100 ms fade to half opacity acts as the shutter effect. At its end the scale sequence
     * starts, and the photo upload runs only when a camera renderer exists, so the fallback
     * without permission uploads nothing.
     */
    private void startAnimate(final ImageView imgView, final Bitmap bmp) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgView, "Alpha", 1f, 0.5f);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator);
        set.setDuration(100);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startPhotoScaleAnimate(imgView, bmp);
                if (mCameraRenderer != null) {
                    uploadPhoto();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Uploads the file PhotoHelper last wrote, as image/jpeg, under a path from getSavePath. On
     * success the returned path is saved with uploadRecUrl type 1 and reported as class event 1
     * with the image host prepended; a failure is only logged.
     */
    private void uploadPhoto() {
        try {
            String photoPath = photoHelper.getPhotoPath();
            if (new File(photoPath).exists()) {
                LogUtils.d("photo upload");
                String savePath = getSavePath(".jpg", "photo", String.valueOf(userId), numId, String.valueOf(lessonId), String.valueOf(activityId));
                ALiYunUtils.getInstance().startUpLoadRec(getApplicationContext(), "image/jpeg", photoPath, savePath, new ALiYunCompleteListener() {
                    @Override
                    public void onComplete(boolean result, String info) {
                        if (result) {
                            photoUrl = info;
                            uploadRecUrl(1, photoUrl);
                            reportClassEvent(1, photoBaseUrl + photoUrl);
                            LogUtils.d("uploadPhoto= " + info);
                        } else {
                            LogUtils.d("uploadPhoto1= " + info);
                        }
                    }
                }, new ALiYunProgressListener() {
                    @Override
                    public void onProgress(long current, long total) {
                        LogUtils.d("上传阿里云进度：c: " + current + "t: " + total);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when no lesson info was provided. event_id and event_type both carry eventType (1
     * photo, 2 screen recording). A successful response passes its data.trace_id to the page
     * through setTraceIdToJs.
     */
    private void reportClassEvent(int eventType, String resultUrl) {
        if (lessonInfo == null) {
            return;
        }
        HashMap eventMap = new HashMap<>();
        eventMap.put("uid", userId);
        eventMap.put("trace_id", traceId);
        eventMap.put("session_id", lessonInfo.getSession_id());
        eventMap.put("lesson_id", lessonInfo.getLesson_id());
        eventMap.put("room_id", roomId);
        eventMap.put("session_type", lessonInfo.getSession_type());
        eventMap.put("learn_channel", 0);
        HashMap dataMap = new HashMap<>();
        dataMap.put("event_id", eventType);
        dataMap.put("event_type", eventType);
        dataMap.put("result_url", resultUrl);
        eventMap.put("data", dataMap);
        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/event")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(eventMap)))
                .build();
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            setTraceIdToJs(result);
                        }
                        response.close();
                    }
                });
    }

    /**
     * The result has the form AIClass/photo/<numId>_<currentMillis>.jpg, using File.separator; the
     * millisecond stamp keeps repeated photos from colliding.
     */
    private String getSavePath(String suffix, String type, String uid, String numId, String lessonId, String activityId) {
        return "AIClass" + File.separator + type + File.separator + numId + "_" + System.currentTimeMillis() + suffix;
    }

    /**
     * Uploads to recUploadName, the path the page gave in startVideoRecord. On success only
     * recType 0 saves and reports screenRecUrl; on failure only recType 1 reports the URL as
     * invalid.
     */
    private void uploadVideo(String path) {
        try {
            if (new File(path).exists()) {
                LogUtils.d("video upload");
                getSavePath(".mp4", "video", String.valueOf(userId), numId, String.valueOf(lessonId), String.valueOf(page));
                ALiYunUtils.getInstance().startUpLoadRec(getApplicationContext(), "video/mp4", path, recUploadName, new ALiYunCompleteListener() {
                    @Override
                    public void onComplete(boolean result, String info) {
                        if (result) {
                            if (recType == 0) {
                                uploadRecUrl(2, screenRecUrl);
                                reportClassEvent(2, screenRecUrl);
                            }
                            LogUtils.d("uploadVideo= " + info);
                        } else {
                            if (recType == 1) {
                                reportEventUploadStatus("video_url", screenRecUrl, "/v1/learn/report/formal_class/question/async_invalid_video_url");
                            }
                            LogUtils.d("uploadVideo= " + info);
                        }
                    }
                }, new ALiYunProgressListener() {
                    @Override
                    public void onProgress(long current, long total) {
                        LogUtils.d("上传阿里云进度：c: " + current + "t: " + total);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传合照或录屏地址
     *
     * @param type 1 合照 2 录屏
     */
    private void uploadRecUrl(int type, String url) {
        Map map = new HashMap<>();
        map.put("num_id", numId);
        if (type == 1) {
            map.put("group_photo", photoBaseUrl + url);
        } else if (type == 2) {
            map.put("screen_rec_video_url", url);
        }
        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(recUrl)
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(map)))
                .build();
        LogUtils.d("dev---uploadRecUrl= " + request.url() + "    gson.toJson(map)= " + gson.toJson(map));
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        logBean.addContent("REC_URL", "failed");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            LogUtils.d("dev---upload response= ");
                            logBean.addContent("REC_URL", "msg: " + response.body().string());
                        } else {
                            logBean.addContent("REC_URL", "msg: " + response.code());
                            response.close();
                        }
                    }
                });
    }

    /**
     * Shows the composed bitmap at full opacity and prepares an 800 ms shrink to 1% around the
     * WebView's left edge. The set is not started here: message 3 fires after 1 s with the save
     * sound, and message 4 starts it 4 s later.
     */
    private void startPhotoScaleAnimate(final ImageView v, Bitmap bitmap) {
        int[] location = new int[2];
        webview.getLocationInWindow(location);
        float pivotX = location[0];
        float pivotY = location[1] + webview.getWidth();
        v.setImageBitmap(bitmap);
        v.setAlpha(1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.01f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.01f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.setDuration(800);
        Log.d(TAG, "startPhotoScaleAnimate X:" + pivotX + " Y:" + pivotY);
        v.setPivotX(pivotX);
        v.setPivotY(pivotY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the photo view is removed and the camera view returns to its window
                // in a partner room.
                mBackLayout.removeView(v);
                removeCameraPreview();
                if (roomType == 2) {
                    mCameraContent.removeAllViews();
                    mCameraContent.addView(mCameraSurfaceView);
                }
                // eventBondActivityId was captured when the photo began, so the page hears
                // takePhotoFinish only if no new activity started during the roughly five seconds
                // of animation.
                if (eventBondActivityId == activityId) {
                    callJsMethod("takePhotoFinish", new Object[0], null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        Message msg = mMessageHandler.obtainMessage();
        msg.what = 3;
        msg.obj = set;
        Log.d(TAG, "MSG_PLAY_SAVE_SOUND");
        mMessageHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Loads five asset sounds into a pool with up to 5 streams. A file whose descriptor cannot
     * open is logged and left out of mSoundList.
     */
    private void loadSound() {
        String[] sounds = {"kuaimen.mp3", "save_photo.mp3", "partner_replay.mp3", "partner_delay.mp3", "end_sound.mp3"};
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mSoundList = new HashMap<>();
        for (String sound : sounds) {
            try {
                int soundId = mSoundPool.load(getAssets().openFd(sound), 1);
                Log.d(TAG, "loadSound path:" + sound);
                mSoundList.put(sound, soundId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void playSound(String sound) {
        int soundId = mSoundList.get(sound);
        mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Shrinks the 10× scaled loading background with the transition_scale_down animator. The
     * listener is attached after start() but still receives the later end, which hides the SVGA
     * view.
     */
    private void exitLoadingAnim() {
        mScaleDownAnimator = AnimatorInflater.loadAnimator(this, R.animator.transition_scale_down);
        mScaleDownAnimator.setTarget(loading_bg);
        mScaleDownAnimator.start();
        mScaleDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideLoadingPage();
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
     * The view is nulled after stopping, so later calls do nothing.
     */
    private void hideLoadingPage() {
        if (loading_svga != null) {
            loading_svga.setVisibility(View.GONE);
            loading_svga.setClearsAfterStop(true);
            loading_svga.stopAnimation();
            loading_svga = null;
        }
    }

    /**
     * The setup order matters. initScript needs the preloaded play list, initConfig reads the
     * intent and screen size, initFullScreenView uses roomType and watermark values from that
     * step, and initWebView needs lessonUrl, logBean and the bound WebView. The camera starts
     * after permissions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        LogUtils.setDebugEnable(true);
        int sdk = Build.VERSION.SDK_INT;
        gson = new Gson();
        FaceRoomManager.getInstance().setLiveManagerListener(this);
        PreloadResourceUtil.getInstance().setServerListener(this);
        initStart = System.currentTimeMillis();
        setContentView(R.layout.partner_full_screen);
        LogUtils.d("dev---init time = " + (System.currentTimeMillis() - initStart));
        loadSound();
        initScript();
        initConfig();
        initFullScreenView();
        initWebView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without camera and microphone permission the camera view is created later, in
        // onRequestPermissionsResult.
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
        } else {
            initCamera();
        }
        setBcakPressProperty();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Builds a GLES 2 camera view that renders only when requested. setZOrderMediaOverlay places
     * its surface above other surfaces such as the player's. The renderer listener drives the
     * recorder, TRTC and snapshots.
     */
    private void initCamera() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mCameraSurfaceView = new CameraSurfaceView(this);
        mCameraSurfaceView.setEGLContextClientVersion(2);
        mCameraRenderer = new CameraRenderer(this, mCameraSurfaceView, mCameraRenderListener);
        mCameraSurfaceView.setRenderer(mCameraRenderer);
        mCameraSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mCameraContent.addView(mCameraSurfaceView);
        mCameraSurfaceView.setZOrderMediaOverlay(true);
    }

    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Null or empty input counts as granted. Every listed permission must be granted for true.
     */
    private boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // mCameraSurfaceView is still null only if the camera was never created, so a repeated
        // result does not add a second camera view.
        if (mCameraSurfaceView == null && checkPermissions(NEEDED_PERMISSIONS)) {
            initCamera();
        }
    }

    /**
     * 初始化本地服务
     */
    private void initProxyServer() {
        HttpProxyServer.getInstance().setLocalPath(getApplicationContext(), "aiCourseware");
        HttpProxyServer.getInstance().startServer();
        proxyLessonUrl = HttpProxyServer.getInstance().getLocalUrl(lessonUrl);
        coursewareType = 1;         //native
    }

    /**
     * lessonUrl is the default target, and the proxied URL replaces it only when the
     * aiCourseware_isNative preference is 1. JavaScript, DOM storage and the "echo" bridge object
     * are enabled before loading.
     */
    private void initWebView() {
        proxyLessonUrl = lessonUrl;
        if (SharedPreferencesUtils.getInstance(this).getInt("aiCourseware_isNative", 0) == 1) {
            initProxyServer();
        }
        //设置
        webview.setDrawingCacheEnabled(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                consoleMessage.message();
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);//显示放大缩小
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.addJavascriptObject(new JsClassApi(this), "echo");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                LogUtils.d(TAG, "onReceivedError= " + s + "      " + s1);
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                final String request = webResourceRequest.getUrl().toString();
                LogUtils.d("dev---onReceivedHttpError= " + request.contains("favicon.ico"));
                // Before the course reports loaded, the first HTTP error on anything other than
                // favicon.ico reloads lessonUrl once; later errors are only logged.
                if (!isCourseLoaded && !isCourseReloaded && !request.contains("favicon.ico")) {
                    isCourseReloaded = true;
                    webview.stopLoading();
                    webview.loadUrl(lessonUrl);
                }
                logBean.addContent("onReceivedHttpError", String.valueOf(webResourceResponse.getStatusCode()) + "  request= " + request);
                LogUtils.d("dev---onReceivedHttpError= " + webResourceResponse.getStatusCode() + "  request= " + request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }
        });
        LogUtils.d(TAG, "dev---lessonUrl= " + lessonUrl);
        LogUtils.d(TAG, "dev---x5= " + webview.getX5WebViewExtension());
        // startLoadingTime is set after the load starts and is later used for the load time logged
        // by removeLoadPage or finishClass.
        webview.loadUrl(proxyLessonUrl);
        startLoadingTime = System.currentTimeMillis();
    }


    /**
     * 设置教室所需要的一些信息
     */
    private void initConfig() {
        initLoadingSvg();
        getScreenHeight();
        initReceiver();
        setStreamParams();
        hideNavigationBar();
        MiscUtil.checkPermission(this);
        initParams();
        initLog();
        new Thread() {       //初始化评测SDK
            @Override
            public void run() {
                SpeechManager.getInstance().initSpeech(getApplicationContext());
                SpeechManager.setEnv(env);
            }
        }.start();
        photoHelper = new PhotoHelper(getApplicationContext());
        audioPath = SDcardUtils.getFileCachePath(getApplicationContext(), "/cacheMusic");
    }


    /**
     * 初始化各项数据
     */
    private void initParams() {
        lessonUrl = getIntent().getStringExtra("slide_url");
        userId = getIntent().getLongExtra("user_id", 0);
        lessonId = getIntent().getIntExtra("lesson_id", 0);
        nickName = getIntent().getStringExtra("nick_name");
        token = getIntent().getStringExtra("token");
        roomId = getIntent().getIntExtra("room_id", 0);
        partnerId = getIntent().getLongExtra("partner_id", 0);
        roomType = getIntent().getIntExtra("room_type", 1);
        inviterId = getIntent().getLongExtra("inviter_id", 1);
        partnerName = getIntent().getStringExtra("partner_name");
        selfSex = getIntent().getIntExtra("self_sex", 1);
        teacherId = getIntent().getIntExtra("teacher_id", 0);
        sessionId = getIntent().getIntExtra("seesion_id", 0);
        partnerSex = getIntent().getIntExtra("partner_sex", 1);
        startDate = getIntent().getStringExtra("start_time");
        lessonType = getIntent().getIntExtra("lesson_type", 2);
        classType = Constant.parseInt(getIntent().getStringExtra("class_type"));
        classHourId = Constant.parseLong(getIntent().getStringExtra("class_hour_id"));
        avatar = getIntent().getStringExtra("student_avatar");
        subjectType = Constant.parseInt(getIntent().getStringExtra("subject_type"));
        // The page title used in analytics depends on whether a partner is present.
        if (roomType == 1) {
            mTitle = getResources().getString(R.string.partner_title);
        } else {
            mTitle = getResources().getString(R.string.partner_title2);
        }
        String lessonJson = FaceRoomManager.getInstance().getLessonInfo();
        lessonInfo = gson.fromJson(lessonJson, LessonInfo.class);
        initWaterMark();
        env = Constant.parseInt(getIntent().getStringExtra("env"));                         //接入环境
        // env 1 and 2 select the test hosts, and env 3 the production hosts routed through
        // ProxyHost. Any other value leaves the URL fields null.
        if (env == 1 || env == 2) {
            baseUrl = "https://test-api.example";
            photoBaseUrl = "https://test-images.example";
            sigUrl = baseUrl + "/socket1v1/app/1v1/openapi/webrtcsign";
            recUrl = baseUrl + "/aiclasssvr/v1/app/aiclass/lesson/ing/save";
            playInfoUrl = baseUrl + "/logging/app/common/logging";
        } else if (env == 3) {
            baseUrl = ProxyHost.of("https://api.example");
            photoBaseUrl = ProxyHost.of("https://images.example");
            sigUrl = baseUrl + "/socket1v1/app/1v1/openapi/webrtcsign";
            recUrl = baseUrl + "/aiclasssvr/v1/app/aiclass/lesson/ing/save";
            playInfoUrl = baseUrl + "/logging/app/common/logging";
        }
    }


    /***
     * 初始化水印参数
     */
    private void initWaterMark() {
        watermarkInfo = JsonUtils.parseDataToObject(FaceRoomManager.getInstance().getWatermarkInfo(), WatermarkBean.class);
        if (watermarkInfo != null) {
            float x = screenWidth / 667f;
            watermarkUrl = watermarkInfo.getUrl();
            marginLeft = (int) (watermarkInfo.getMarginLeft() * x);
            marginRight = (int) (watermarkInfo.getMarginRight() * x);
            marginTop = (int) (watermarkInfo.getMarginTop() * x);
            marginBottom = (int) (watermarkInfo.getMarginBottom() * x);
            watermarkWidth = (int) (watermarkInfo.getWidth() * x);
            watermarkHeight = (int) (watermarkInfo.getHeight() * x);
            watermarkType = watermarkInfo.getPosition();
        }
    }


    /**
     * 初始化Log日志
     */
    private void initLog() {
        logBean = PreloadResourceUtil.getInstance().getLogBean();                  //获取预加载的Log日志
        if (logBean == null) {
            logBean = new LogBean(String.valueOf(appId), String.valueOf(userId), String.valueOf(lessonId));
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("uid").append(":").append(userId).append(",");
        buffer.append("lessonid").append(":").append(lessonId).append(",");
        buffer.append("device").append(":").append(DeviceUtils.getSystemModel()).append(",");
        buffer.append("systemversion").append(":").append(DeviceUtils.getSystemVersion()).append(",");
        buffer.append("SDKversion").append(":").append("1.1.7").append(",");
        buffer.append("APPversion").append(":").append(getAppVersion());
        logBean.addContent("Basic_Information_AI", buffer.toString());
    }


    //获取APP的版本号
    private String getAppVersion() {
        // Returns an empty string if the package lookup fails.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 隐藏导航栏
     */
    private void hideNavigationBar() {
        decorView = getWindow().getDecorView();
        // Sticky immersive mode lets the bars reappear briefly on swipe and hide again without a
        // callback.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * 获取屏幕的宽高
     */
    private void getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the area of hidden system bars, matching the full-screen layout.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }


    /**
     * Video parameters: 640×480, 25 fps, GOP size 10. Audio parameters: 64000 bitrate, 44100 Hz,
     * mono. The list index order is what startRecording relies on.
     */
    private void setStreamParams() {
        mStreamParamList = new ArrayList<>();
        HashMap<String, Integer> streamMap1 = new HashMap<>();
        HashMap<String, Integer> streamMap2 = new HashMap<>();
        streamMap1.put("width", 640);
        streamMap1.put("height", 480);
        streamMap1.put("birrate", 600000);
        streamMap1.put("frame-rate", 25);
        streamMap1.put("gop-size", 10);
        streamMap2.put("bitrate", 64000);
        streamMap2.put("sample-rate", 44100);
        streamMap2.put("channels", 1);
        mStreamParamList.add(0, streamMap1);
        mStreamParamList.add(1, streamMap2);
    }

    /**
     * svg首页信号加载
     */
    private void initLoadingSvg() {
        SVGAParser sgaParser = new SVGAParser(NewPartnerClass.this);
        sgaParser.parse("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                LogUtils.d("svga onComplete");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                loading_svga.setImageDrawable(drawable);
                loading_svga.startAnimation();
            }

            @Override
            public void onError() {
                LogUtils.d(TAG, "svga onError");
            }
        });
    }


    /**
     * 设置网络监听
     */
    private void initReceiver() {
        receiver = new NetBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * On connectivity changes it posts message 8 with the network state from OkHttpUtils in arg1.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int type = OkHttpUtils.getNetworkState(context);
                sendMsg(8, type, null);
            }
        }
    }

    /**
     * Level set by setCourseLevel. It defaults to 1, so the WebView starts in the top layer.
     */
    private int tier = 1;

    /**
     * 设置水印位置
     */
    private void setWatermarkPosition() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(watermarkWidth, watermarkHeight);
        water_mark.setScaleX(1f);
        water_mark.setScaleY(1f);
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
            default:
                break;
        }
        water_mark.setLayoutParams(params);
    }


    /**
     * Binds every view. The watermark uses watermarkUrl from initWaterMark. roomType must already
     * be read so solo rooms hide the student panel. initRender must follow the bindings it uses.
     */
    private void initFullScreenView() {
        water_mark = (ImageView) findViewById(R.id.water_mark);
        Glide.with(getApplicationContext())
                .load(watermarkUrl)
                .into(water_mark);
        setWatermarkPosition();
        webviewContent = (RoundLayout) findViewById(R.id.webViewContentMode);
        main_video_player = (RoundLayout) findViewById(R.id.videoContentMode);
        webviewContentCover = (RoundLayout) findViewById(R.id.webViewContentCoverMode);
        back = (ImageView) findViewById(R.id.back_mode);
        dialogBuilder = new CustomDialog.Builder(this);
        name_toast = (TextView) findViewById(R.id.name_toast_mode);
        mBackLayout = (RelativeLayout) findViewById(R.id.root_layout_mode);
        camera_window = (RoundLayout) findViewById(R.id.partner_window_video_mode);
        cover_self = (RoundLayout) findViewById(R.id.cover_self_mode);
        cover_partner = (RoundLayout) findViewById(R.id.cover_partner_mode);
        star_num_partner = (TextView) findViewById(R.id.star_num_partner_mode);
        star_num_self = (TextView) findViewById(R.id.star_num_self_mode);
        camera_cover_partner_text = (TextView) findViewById(R.id.camera_cover_text_mode);
        name_self = (TextView) findViewById(R.id.self_info_name);
        name_partner = (TextView) findViewById(R.id.partner_info_name);
        camera_self = (ImageView) findViewById(R.id.camera_self_mode);
        camera_partner = (ImageView) findViewById(R.id.camera_partner_mode);
        mic_partner = (ImageView) findViewById(R.id.mic_partner_mode);
        mCameraContent = (RoundLayout) findViewById(R.id.self_window_video);
        video_cover = (ImageView) findViewById(R.id.main_video_player_cover);
        webview = (CusWebView) findViewById(R.id.main_window_mode);
        loading_svga = (SVGAImageView) findViewById(R.id.loading_svg_mode);
        loading_bg = (RelativeLayout) findViewById(R.id.loading_bg_mode);
        photoPreview = (ImageView) findViewById(R.id.photo_preview);
        camera_preview = (RelativeLayout) findViewById(R.id.camera_preview);
        student = (RoundLayout) findViewById(R.id.student);
        if (roomType == 1) {
            student.setVisibility(View.GONE);
        }
        initRender();
        if (debug) {
            initVideoInfo();
        }
    }

    /**
     * Shows the debug overlay, which updateVideoInfo fills from player properties.
     */
    private void initVideoInfo() {
        video_info = (LinearLayout) findViewById(R.id.video_info);
        video_info.setVisibility(View.VISIBLE);
        video_width = (TextView) findViewById(R.id.video_width);
        video_height = (TextView) findViewById(R.id.video_height);
        video_bitrate = (TextView) findViewById(R.id.video_bitrate);
        video_framerate = (TextView) findViewById(R.id.video_framerate);
        video_decodefps = (TextView) findViewById(R.id.video_decodefps);
        video_outfps = (TextView) findViewById(R.id.video_outfps);
        video_dropframerate = (TextView) findViewById(R.id.video_dropframerate);
    }

    /***
     * 渲染视频与本地摄像头前后摄像头开关及对面摄像头状态设置初始值及监听
     */
    private void initRender() {
        loading_bg.setScaleX(10f);
        loading_bg.setScaleY(10f);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        mSurfaceTexture = new SurfaceTexture(textureId);
        mPlayerSurface = new Surface(mSurfaceTexture);

        Log.i(TAG, "mSurfaceTexture:" + mSurfaceTexture);
        mPlayerSurfaceView = new PlayerSurfaceView(this);
        mPlayerSurfaceView.setEGLContextClientVersion(2);

        mPlayerRenderer = new PlayerRenderer();
        mPlayerRenderer.setSurfaceTexture(mSurfaceTexture);
        mPlayerRenderer.setDisplayeMode(5);
        mPlayerSurfaceView.setRenderer(mPlayerRenderer);
        main_video_player.addView(mPlayerSurfaceView);

        mParternerSurfaceView = new TXCloudVideoView(this);
        mParternerGLView = new TXCGLSurfaceView(this);
        mParternerSurfaceView.addVideoView(mParternerGLView);
        camera_window.addView(mParternerSurfaceView);
        initLiveView();
        //去除webview白屏
        webview.setBackgroundColor(0);
        webview.getBackground().setAlpha(0);
        LogUtils.d("webView= " + webview.getX5WebViewExtension());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NewPartnerClass.class);
                exitClass();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Devices matching both the brand and model lists in DeviceFilter get GL context switching
        // turned off in the player renderer.
        if (DeviceFilter.containsBrand() && DeviceFilter.containsModel()) {     //部分设备需要关闭GlContext
            mPlayerRenderer.enableSwitchGlContext(false);
        }
    }

    /***
     * 屏蔽返回按钮
     */
    @Override
    public void onBackPressed() {
        exitClass();
    }


    /**
     * An unfinished lesson of type 2 asks first; the two buttons report exit codes 0 and 1 to the
     * lesson listener and then finish the class. Otherwise the class finishes at once.
     */
    private void exitClass() {
        if (!isCompleted && lessonType == 2) {
            showCustomDialog(6, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, NewPartnerClass.class);
                    if (FaceRoomManager.getInstance().getLessonListener() != null) {
                        FaceRoomManager.getInstance().getLessonListener().exitClass(0);
                    }
                    finishClass();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, NewPartnerClass.class);
                    if (FaceRoomManager.getInstance().getLessonListener() != null) {
                        FaceRoomManager.getInstance().getLessonListener().exitClass(1);
                    }
                    finishClass();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            finishClass();
        }
    }

    /***
     * 显示各种弹框
     * @param hintType 1 网络连接断开提示框
     *                 2 视频无法播放
     *                 3 续播提示框
     *                 5 WiFi网络切换到移动网络提示框
     *                 6 退出上课提示框
     * @param positive
     * @param negative
     */
    private void showCustomDialog(int hintType, View.OnClickListener positive, View.OnClickListener negative) {
        if (!isLiving(NewPartnerClass.this)) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        logBean.addContent("SHOW_DIALOG", "type_" + hintType);
        switch (hintType) {
            case 1:
                dialogBuilder.setIcon(R.drawable.ai_icon_nonetwork);
                dialogBuilder.setMessage(null);
                dialogBuilder.setTitle(getResources().getString(R.string.dialog_network_disconnected));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_network_btn_right), negative);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_network_btn_left), positive);
                mDialog = dialogBuilder.createTwoButtonDialog();
                break;
            case 2:
                dialogBuilder.setIcon(R.drawable.ai_icon_fail);
                dialogBuilder.setMessage(null);
                dialogBuilder.setTitle(getResources().getString(R.string.dialog_play_err));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_play_err_right), negative);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_mobile_left), positive);
                mDialog = dialogBuilder.createTwoButtonDialog();
                break;
            case 3:
                dialogBuilder.setMessage(String.format(getResources().getString(R.string.dialog_warning_text), Constant.switchTime(lastPositionTime)));
                dialogBuilder.setTitle(getResources().getString(R.string.dialog_warning));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_replay_right), negative);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_replay_left), positive);
                mDialog = dialogBuilder.createTwoButtonDialog();
                break;
            case 5:
                dialogBuilder.setIcon(R.drawable.ai_icon_nowifi);
                dialogBuilder.setMessage(null);
                dialogBuilder.setTitle(getResources().getString(R.string.dialog_mobile_content));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_mobile_right), negative);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_mobile_left), positive);
                mDialog = dialogBuilder.createTwoButtonDialog();
                break;
            case 6:
                dialogBuilder.setMessage(null);
                dialogBuilder.setTitle(getResources().getString(R.string.dialog_exit_title));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_exit_another_lesson), negative);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_mobile_left), positive);
                mDialog = dialogBuilder.createTwoButtonStyleDialog();
                break;
            default:
                break;
        }
        mDialog.show();
    }

    /**
     * 判断当前Activity是否存活
     *
     * @param activity
     */
    private boolean isLiving(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.isFinishing() ? false : true;
    }

    /**
     * 结束本场课程
     */
    private void finishClass() {
        if (mTRTCCloud != null) {
            mTRTCCloud.exitRoom();
        }
        if (!loadPageIsRemoved) {
            // A load taking over 60 s is logged as a random 30–39 s, with result 0 marking that
            // the loading page was never removed.
            float spTime = (System.currentTimeMillis() - startLoadingTime) / 1000f;
            if (spTime > 60) {
                spTime = new Random().nextInt(10) + 30;
            }
            LogUtils.d("removeLoadPage: " + spTime + "," + "result:" + 0);
            logBean.addContent("PlayCourse", "aiLoadTime:" + spTime + "," + "result:" + 0);
        }
        callJsMethod("quitClass", new Object[0], null);
        stopRecording();
        saveAndUploadFile();                            //保存日志
        if (mCameraRenderer != null) {
            mCameraRenderer.releaseCamera();
        }
        destoryWebView();                                           //释放Webview资源
        SpeechManager.getInstance().deleteDir(getApplicationContext(), "/cacheMusic");
        SpeechManager.getInstance().deleteDir(getApplicationContext(), "/trace/");
        SpeechManager.getInstance().destorySpeech();
        unInitPlayer();
        mMessageHandler.removeCallbacksAndMessages(null);
        FaceRoomManager.getInstance().setLiveManagerListener(null);
        finish();
    }

    /**
     * The player is stopped before release, and then the shared output surface is released.
     */
    private void unInitPlayer() {
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.release();
            mPlayer = null;
        }

        if (mPlayerSurface != null) {
            mPlayerSurface.release();
            mPlayerSurface = null;
        }
    }

    private void destoryWebView() {
        webview.stopLoading();
        webview.destroy();
    }


    /**
     * 关闭和开启用户摄像头
     */
    private void openUserCamera(boolean open) {
        if (open) {
            camera_self.setImageResource(R.drawable.icon_camera_open);
            camera_self.setTag(R.drawable.icon_camera_open);
            cover_self.setVisibility(View.GONE);
            cameraStatus = CameraStatus.open;
            if (roomType == 2 && mTRTCCloud != null) {
                mTRTCCloud.muteLocalAudio(false);
            }
        } else {
            camera_self.setImageResource(R.drawable.icon_camera_close);
            camera_self.setTag(R.drawable.icon_camera_close);
            cover_self.setVisibility(View.VISIBLE);
            cameraStatus = CameraStatus.close;
            if (roomType == 2 && mTRTCCloud != null) {
                mTRTCCloud.muteLocalAudio(true);
            }
        }
    }

    private CameraStatus cameraStatus = CameraStatus.open;

    /**
     * Wires the self camera toggle in all rooms. Partner camera and microphone toggles exist only
     * in a partner room, where the microphone starts tagged as closed to match the remote audio
     * muted in onUserVideoAvailable.
     */
    private void initLiveView() {
        camera_self.setTag(R.drawable.icon_camera_open);
        camera_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NewPartnerClass.class);
                if ((int) camera_self.getTag() == R.drawable.icon_camera_open) {
                    openUserCamera(false);
                } else {
                    openUserCamera(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        if (roomType == 1) {
            camera_cover_partner_text.setText(getResources().getString(R.string.no_partner));
        }
        if (roomType == 2) {
            camera_partner.setTag(R.drawable.icon_camera_open);
            camera_partner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, NewPartnerClass.class);
                    // Closing the partner's camera covers the video, hides the microphone icon and
                    // mutes them; opening reverses all three.
                    if ((int) camera_partner.getTag() == R.drawable.icon_camera_open) {
                        camera_partner.setImageResource(R.drawable.icon_camera_close);
                        camera_partner.setTag(R.drawable.icon_camera_close);
                        cover_partner.setVisibility(View.VISIBLE);
                        camera_cover_partner_text.setText(getResources().getString(R.string.camera_cover_close));
                        mic_partner.setVisibility(View.GONE);
                        setMute(true);
                    } else {
                        camera_partner.setImageResource(R.drawable.icon_camera_open);
                        camera_partner.setTag(R.drawable.icon_camera_open);
                        cover_partner.setVisibility(View.GONE);
                        mic_partner.setVisibility(View.VISIBLE);
                        setMute(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });

            mic_partner.setTag(R.drawable.icon_voice_close);
            mic_partner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, NewPartnerClass.class);
                    if ((int) mic_partner.getTag() == R.drawable.icon_voice_close) {
                        setMute(false);
                    } else {
                        setMute(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();

                }
            });
        }
    }


    /**
     * 设置对方声音是否静音
     *
     * @param open true 静音
     */
    private void setMute(boolean open) {
        if (!open) {
            mic_partner.setImageResource(R.drawable.icon_voice_open);
            mic_partner.setTag(R.drawable.icon_voice_open);
            if (mTRTCCloud != null) {
                mTRTCCloud.muteRemoteAudio(String.valueOf(partnerId), false);
            }
        } else {
            mic_partner.setImageResource(R.drawable.icon_voice_close);
            mic_partner.setTag(R.drawable.icon_voice_close);
            if (mTRTCCloud != null) {
                mTRTCCloud.muteRemoteAudio(String.valueOf(partnerId), true);
            }
        }
    }

    /**
     * finishClass usually destroyed the WebView already. Failures during this second teardown are
     * caught so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        try {
            if (webview != null) {
                webview.stopLoading();
                webview.removeAllViewsInLayout();
                webview.removeAllViews();
                webview.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                webview.destroy();
                webview = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    //保存和上传本节课程的日志
    private void saveAndUploadFile() {
        logFilePath = logBean.saveToFile(getApplicationContext());
        if (logFilePath != null) {
            ALiYunUtils.getInstance().startUpLoadLog(getApplicationContext(), appId + "_" + userId, String.valueOf(lessonId), logFilePath, new ALiYunCompleteListener() {
                @Override
                public void onComplete(boolean result, String info) {
                    if (result && !TextUtils.isEmpty(info)) {
                        LogUtils.d("upload Log success");
                        new File(logFilePath).delete();
                    } else {
                        LogUtils.d("上传阿里云失败" + info);
                    }
                }
            }, new ALiYunProgressListener() {
                @Override
                public void onProgress(long current, long total) {
                    LogUtils.d("上传阿里云进度：c: " + current + "t: " + total);
                }
            });
        }
    }

    /**
     * 设置点击事件统计
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        LogUtils.d("dev---getTrackProperties= " + mTitle);
        properties.put("$title", mTitle).put("$screen_name", "PartnerClass");
        return properties;
    }

    /**
     * 把JS中的方法统一写在这里
     *
     * @param name
     * @param args
     */
    private void callJsMethod(String name, Object[] args, final JsReturnValue jsReturnValue) {
        webview.callHandler(name, args, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                if (jsReturnValue != null) {
                    jsReturnValue.returnValue(retValue);
                }
            }
        });
    }


    /**
     * 设置webView的层级关系
     *
     * @param isTop true 在课件层上面
     */
    private void setWebviewTop(boolean isTop) {
        if (isTop) {
            webviewContent.removeAllViews();
            if (webviewContentCover.getChildCount() == 0) {
                webviewContentCover.addView(webview);
            }
        } else {
            webviewContentCover.removeAllViews();
            if (webviewContent.getChildCount() == 0) {
                webviewContent.addView(webview);
            }
        }

    }

    //课件加载完成
    @Override
    public String courseLoaded(String json) {
        logBean.addContent("COURSE_LOADED", "result_" + json);
        logBean.addContent("CoursewareType", "type= " + coursewareType);
        webview.setVisibility(View.VISIBLE);
        isCourseLoaded = true;
        startTime = System.currentTimeMillis();

        LogUtils.d("courseLoad=  type:" + coursewareType);
        Map map = new HashMap<>();
        map.put("lessonid", lessonId);
        map.put("appId", "10000");
        map.put("token", token);
        map.put("uid", userId);
        map.put("roomid", roomId);
        map.put("systemType", "android");
        map.put("version", "1.1.7");
        map.put("sdkType", roomType + 1);
        map.put("classType", classType);
        map.put("classHourId", classHourId);                        //课次ID
        map.put("sessionId", sessionId);
        map.put("teacherId", teacherId);
        map.put("sex", selfSex);                                    //性别
        map.put("stuName", nickName);
        map.put("startTime", startDate);
        map.put("avatar", avatar);
        map.put("subjectType", subjectType);
        ArrayList students = new ArrayList();
        if (roomType == 1) {
            HashMap studentMap = new HashMap();
            studentMap.put("uid", userId);
            studentMap.put("sex", selfSex);
            studentMap.put("stuName", nickName);
            studentMap.put("isInviter", true);                      //自己为邀请人
            students.add(studentMap);
        }
        if (roomType == 2) {
            HashMap selfMap = new HashMap();
            HashMap partenerMap = new HashMap();
            selfMap.put("uid", userId);
            selfMap.put("sex", selfSex);
            selfMap.put("stuName", nickName);
            // Exactly one student is marked as inviter. Whichever of self or partner does not
            // match inviterId is marked false.
            if (inviterId == userId) {
                selfMap.put("isInviter", true);                      //自己为邀请人
            } else {
                selfMap.put("isInviter", false);                      //对方为邀请人
            }
            students.add(selfMap);
            partenerMap.put("uid", partnerId);
            partenerMap.put("sex", partnerSex);
            partenerMap.put("stuName", partnerName);
            if (inviterId != userId) {
                partenerMap.put("isInviter", true);                      //对方为邀请人
            } else {
                partenerMap.put("isInviter", false);                     //自己为邀请人
            }
            students.add(partenerMap);
        }
        // When lesson info exists the string appId is replaced by the numeric one and the session
        // type is added.
        if (lessonInfo != null) {
            map.put("appId", appId);
            map.put("sessionType", lessonInfo.getSession_type());
        }
        map.put("students", students.toArray());
        LogUtils.d("dev---setStoryboard= " + PreloadResourceUtil.getInstance().getStoryBoard());
        callJsMethod("setStoryboard", new Object[]{PreloadResourceUtil.getInstance().getStoryBoard()}, null);
        return gson.toJson(map);
    }

    @Override
    public void startClass(String json) {
        LogUtils.d("dev---startClass");
        numId = JsonUtils.getString(json, "numId");
    }


    @Override
    public void destoryClassRoom() {

    }

    @Override
    public void endClass(String json) {
        sendMsg(24, -1, null);
    }

    @Override
    public void endLearnReport(String json) {

    }

    /***
     * 上送首次缓冲和播放错误信息
     * @param type 0.上传首次缓冲信息 1.上传播放错误码
     * @param error 错误码
     * @param isServerError 是否是服务器错误码 0否 其他是
     * @param openInputInterval 开启输入所间隔的时长
     */
    public void postPlayerInfo(int type, int error, int isServerError, float openInputInterval) {
        cdnIp = PreloadResourceUtil.getInstance().getCdpIp();
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(appId));
        map.put("app_uid", String.valueOf(userId));
        map.put("device", DeviceUtils.getSystemModel());
        map.put("sdk_version", "1.1.7");        //上送sdkVersion
        map.put("system", DeviceUtils.getSystemVersion());
        map.put("lesson_id", String.valueOf(lessonId));
        map.put("oss_ip_request", "oss_success");
        map.put("net_type", OkHttpUtils.getNetworkState(getApplicationContext()) == 1 ? "WIFI" : "4G");
        map.put("type", String.valueOf(type));
        if (isServerError == 0) {
            map.put("code", String.valueOf(error));
        } else {
            map.put("serverErrorCode", String.valueOf(error));
        }
        if (openInputInterval > 0) {
            map.put("openInputInterval", String.valueOf(openInputInterval / 1000f));
        }

        map.put("cdn_ip", cdnIp);
        map.put("classType", String.valueOf(2));
        final Request request = new Request.Builder()
                .url(playInfoUrl)
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(map)))
                .build();
        LogUtils.d("dev---postPlayerInfo= " + gson.toJson(map));
        OkHttp3Instrumentation.newCall(okHttpClient, request).enqueue(new okhttp3.Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                popToast(getApplicationContext().getResources().getString(R.string.network_err));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.d("dev---postPlayerInfo= " + response.code());
                response.close();
                if (!response.isSuccessful()) {
                    popToast(getApplicationContext().getResources().getString(R.string.network_err));
                }

            }
        });

    }

    /**
     * Requests may finish on OkHttp threads, so the toast is posted to the UI thread.
     */
    private void popToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /***
     * 获取课件的脚本内容及资源url
     */
    private void initScript() {
        scriptBean = PreloadResourceUtil.getInstance().getPlayList();
        if (scriptBean != null && scriptBean.size() > 0) {
            for (ScriptBean script : scriptBean) {
                if (script.getGroupPhoto() != null && !TextUtils.isEmpty(script.getGroupPhoto().getBackground())) {
                    backgroundUrl = script.getGroupPhoto().getBackground();
                    Glide.with(this)
                            .load(backgroundUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
                if (script.getGroupPhoto() != null && !TextUtils.isEmpty(script.getGroupPhoto().getPreviewBackground())) {                //预览背景图
                    previewUrl = script.getGroupPhoto().getPreviewBackground();
                    Glide.with(this)
                            .load(previewUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
                activeMap.put(script.getActiveId(), script);
            }
        } else {
            popToast(getApplicationContext().getResources().getString(R.string.script_err));
        }
    }


    //课程开始播放视频课件
    @Override
    public void playActivityVideo(String json) {
        playState = PlayerState.idle;
        activityId = JsonUtils.getLongValue(json, "activityId");
        playTime = Float.valueOf(JsonUtils.getString(json, "playTime"));
        if (activityId != -1) {
            activesBean = (ScriptBean) activeMap.get(activityId);
            if (activesBean != null) {
                videoUrl = activesBean.getVideoSrc();
            }
        }
        initPlayer(1, videoUrl);
    }

    /**
     * 初始化播放器
     *
     * @param type 1 活动视频 2 伙伴课视频
     * @param url
     */
    private void initPlayer(final int type, String url) {
        if (mPlayer != null) {              //若播放器已经存在，则先停止播放再释放
            mPlayer.stopPlay();
            mPlayer.release();
            mPlayer = null;
        }

        mPlayer = new ABCPlayerWraper(this);
        webview.setVisibility(View.VISIBLE);
        mPlayer.setOption("framedrop", 5L);
        if (type == 1) {
            mPlayer.setOption(1, "ext_key", PreloadResourceUtil.getInstance().getExtKey());
        }
        mPlayer.setOption(1, "seek-at-start", (int) (playTime * 1000));
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IPlayer mp) {
                mp.start();
                playState = PlayerState.prepared;
            }
        });
        mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IPlayer mp) {
                // Only activity videos report completion to the page.
                if (type == 1) {
                    Map map = new HashMap<>();
                    map.put("activityId", activityId);
                    callJsMethod("videoPlayCompleted", new Object[]{gson.toJson(map)}, null);
                }

            }
        });
        mPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IPlayer mp, int width, int height,
                                           int sar_num, int sar_den) {
                LogUtils.d("dev---onVideoSizeChanged:  width= " + width + "  height= " + height);
                videoWidth = width;
                videoHeight = height;
                // The partner video's rectangle is applied only once its size is known. Display
                // mode 2 is set on the renderer before passing it the size.
                if (type == 2) {         //伙伴课视频 type=2 需要按比例实现效果
                    setViewSize(26, main_video_player, previewW, previewH, previewX, previewY);
                    mPlayerRenderer.setDisplayeMode(2);
                }
                mPlayerRenderer.setVideoSize(width, height);
            }
        });

        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IPlayer mp, int arg1, int arg2, Object obj) {
                switch (arg1) {
                    case 3:                 //第一帧
                        LogUtils.d("dev---first frame: ");
                        sendMsg(27, 0, null);
                        Map map = new HashMap<>();
                        map.put("activityId", activityId);
                        // Duration is sent in whole seconds: 95400 ms divides to 95 before the
                        // float conversion.
                        map.put("duration", (float) (mp.getDuration() / 1000L));
                        if (type == 1) {
                            callJsMethod("videoFirstFrame", new Object[]{gson.toJson(map)}, null);
                        }
                        if (type == 2) {
                            callJsMethod("courseVideoFirstFrame", new Object[0], null);
                        }
                        break;
                    case 100006:
                        if (type == 1) {
                            postPlayerInfo(0, arg1, 0, -1);
                        }
                        break;
                    case 10005:
                        if (type == 1) {
                            // isReportOpenInput is never cleared, so this report goes out at most
                            // once while the activity lives.
                            if (!isReportOpenInput) {
                                postPlayerInfo(0, arg1, 0, arg2);
                                isReportOpenInput = true;
                            }
                        }
                    default:
                        break;
                }
                return false;
            }
        });
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public boolean onError(IPlayer mp, int arg1, int arg2, Object obj) {

                if (FaceRoomManager.getInstance().getLessonListener() != null) {
                    FaceRoomManager.getInstance().getLessonListener().onError(mp, arg1, arg2, obj);
                }
                LogUtils.d("dev---onError= " + arg2);
                logBean.addContent("PLAY_ERROR", "code_" + arg2 + "   type= " + type);
                if (type == 1) {
                    // Every error reaches the lesson listener and the log. Activity video errors
                    // are posted to the logging endpoint, except that one code, which is only
                    // logged.
                    if (arg2 != -1313751919) {
                        postPlayerInfo(1, arg2, 0, -1);
                    } else {
                        logBean.addContent("SQL ERR", "  code= " + arg2);
                    }
                }
                return false;
            }
        });
        mPlayer.setOnNativeInvokeListener(new IPlayer.OnNativeInvokeListener() {

            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                switch (what) {
                    case 2:
                        LogUtils.d("dev---info= " + args.getInt("error"));
                        // Entries with a negative "error" are copied into the class log.
                        if (args.getInt("error") < 0) {
                            logBean.addContent("NATIVE_INFO", "info: " + args.toString());
                            LogUtils.d("dev---info= " + args.toString());
                        }
                        if (!TextUtils.isEmpty(args.getString("ip", "")) && !args.getString("ip", "").equals(cdnIp)) {
                            LogUtils.d("dev---cdnIp= " + cdnIp);
                        }
                        return true;
                    case 131088:            //CTRL_DNS_GET_ADDRINFO
                        String url = args.getString("url");
                        LogUtils.d("dev---info=1 CTRL_DNS_GET_ADDRINFO url:" + url);
                        // Resolves the host through HttpDnsWrapper and returns the addresses in
                        // "ips" joined with trailing semicolons, e.g. "ip1;ip2;". It returns true
                        // only when that lookup produced a list.
                        String[] ips = HttpDnsWrapper.getInstance().httpReqeust(url);
                        LogUtils.d("dev---info=2 CTRL_DNS_GET_ADDRINFO ips:" + ips);

                        if (ips != null) {
                            StringBuilder sb = new StringBuilder();
                            for (String ip : ips) {
                                sb.append(ip);
                                sb.append(";");
                            }
                            args.putString("ips", sb.toString());
                            Log.i(TAG, "dev---info=3 CTRL_DNS_GET_ADDRINFO ips:" + sb.toString());
                            return true;
                        }
                        return false;
                    case 77824:             //EVENT_DNS_STATISTIC
                        String event_url = args.getString("host");
                        int dnsType = args.getInt("type");
                        int num = args.getInt("num");
                        logBean.addContent("DNS_TYPE", "EVENT_DNS_STATISTIC url:" + event_url + " type:" + dnsType + " num:" + num);
                        Log.d(TAG, "EVENT_DNS_STATISTIC url:" + event_url + " type:" + dnsType + " num:" + num);
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });
        mPlayer.setOnNativeLogReportListener(new IPlayer.OnNativeLogReportListener() {
            @Override
            public void onNativeLogReport(String level, String log) {
                Log.d(TAG, "onNativeLogReport:<" + level + "> " + log);
                // Each native log line is written to Logan as a one-entry JSON map.
                logMap.put("player_log", level + ":" + log);
                LoganUtils.write(gson.toJson(logMap), 2);
                logMap.clear();
            }
        });
        mPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IPlayer mp) {
                if (type == 1) {
                    Map map = new HashMap<>();
                    map.put("activityId", activityId);
                    callJsMethod("videoSeekDone", new Object[]{gson.toJson(map)}, null);
                }
            }
        });
        // The output surface is set before the data source, and preparation is asynchronous,
        // ending in onPrepared.
        mPlayer.setSurface(mPlayerSurface);
        logBean.addContent("Play", "url: " + url);
        mPlayer.setDataSource(url, null);
        mPlayer.prepareAsync();
    }


    //Seek指定播放位置,单位秒
    @Override
    public void seekActivityVideo(String json) {
        playTime = Float.valueOf(JsonUtils.getString(json, "playTime"));
        if (mPlayer != null && playState == PlayerState.prepared) {
            mPlayer.seekTo((int) (playTime * 1000));
        }
    }

    /**
     * 取消弹框
     */
    private void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    //暂停播放器
    @Override
    public void pauseActivityVideo(String json) {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void pausePlayer() {
        if (mPlayer != null) {
            mPlayer.pause();
            callJsMethod("videoPause", new Object[0], null);
        }

    }

    /**
     * Restarts local audio if TRTC is connected. becomeActive goes to the page only when returning
     * from a pause, not on the first resume.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        if (FaceRoomManager.getInstance().getLessonListener() != null) {
            FaceRoomManager.getInstance().getLessonListener().onResume();
        }
        if (mTRTCCloud != null) {
            mTRTCCloud.startLocalAudio();
        }
        if (lessonState == LessonState.pause) {
            callJsMethod("becomeActive", new Object[0], null);
            logBean.addContent("ONRESUME", null);
        }
        lessonState = LessonState.resume;
        ActivityInfo.endResumeTrace(getClass().getName());
    }


    //向handle发送消息
    private void sendMsg(int what, int arg1, Object obj) {
        Message msg = mMessageHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        mMessageHandler.sendMessage(msg);
    }


    /**
     * Starts idle so the first onResume does not send becomeActive, and the idle→resume→pause
     * cycle pairs enterBackground with becomeActive.
     */
    private LessonState lessonState = LessonState.idle;

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        if (FaceRoomManager.getInstance().getLessonListener() != null) {
            FaceRoomManager.getInstance().getLessonListener().onPause();
        }
        try {
            if (mTRTCCloud != null) {
                mTRTCCloud.stopLocalAudio();
            }
            // The receiver is unregistered on every pause but registered only in onCreate; the
            // exception on a repeated pause is caught.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lessonState == LessonState.resume) {
            callJsMethod("enterBackground", new Object[0], null);
            logBean.addContent("ONPAUSE", null);
        }
        lessonState = LessonState.pause;
        ActivityInfo.endPauseActivity(getClass().getName());
    }


    //继续播放器
    @Override
    public void resumeActivityVideo(String json) {
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    private void resumePlayer() {
        if (mPlayer != null) {
            mPlayer.resume();
            callJsMethod("videoResume", new Object[0], null);
        }
    }


    //告诉H5播放的时长
    @Override
    public long getActivityVideoPlayTime(String json) {
        long currentTime;

        if (mPlayer != null) {
            if (debug) {
                updateVideoInfo();
            }
            currentTime = mPlayer.getCurrentPlaybackTime();
            return currentTime;
        }
        return -1;
    }

    /**
     * Player statistics are read on the UI thread because the labels are views.
     */
    private void updateVideoInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                video_width.setText("WIDTH: " + mPlayer.getVideoWidth());
                video_bitrate.setText("BITRATE: " + mPlayer.getLongProperty("video-bitrate"));
                video_framerate.setText("FRAMERATE: " + mPlayer.getFloatProperty("video-framerate"));
                video_decodefps.setText("DECODEFPS: " + mPlayer.getFloatProperty("vframe-decode-rate"));
                video_outfps.setText("OUTFPS: " + mPlayer.getFloatProperty("vframe-out-rate"));
                video_dropframerate.setText("DROPFRAMERATE: " + mPlayer.getFloatProperty("vframe-drop-rate"));
            }
        });
    }


    /**
     * 打开摄像头窗口
     */
    @Override
    public void openCamera(String json) {
        previewW = JsonUtils.getIntValue(json, "w");
        previewH = JsonUtils.getIntValue(json, "h");
        previewX = JsonUtils.getIntValue(json, "x");
        previewY = JsonUtils.getIntValue(json, "y");
        backWidth = JsonUtils.getIntValue(json, "screenW");
        backHeight = JsonUtils.getIntValue(json, "screenH");
        page = JsonUtils.getIntValue(json, "page");
        if (openWindowState != OpenWindowState.start) {
            openWindowState = OpenWindowState.start;
            sendMsg(14, 0, null);
        }
    }

    /**
     * 关闭摄像头窗口
     */
    @Override
    public void closeCamera(String json) {
        if (openWindowState == OpenWindowState.start) {
            openWindowState = OpenWindowState.stop;
            sendMsg(14, 1, null);
        }
    }

    /**
     * 开始录屏
     */
    @Override
    public void startVideoRecord(String json) {
        if (screenRecState != ScreenRec.start) {
            screenRecState = ScreenRec.start;
            recUploadName = JsonUtils.getString(json, "path");
            screenRecUrl = JsonUtils.getString(json, "url");
            recType = JsonUtils.getIntValue(json, "type");
            eventTid = JsonUtils.getIntValue(json, "tid");
            sendMsg(12, 0, null);
        }
    }

    @Override
    public void endVideoRecord(String json) {
        if (screenRecState == ScreenRec.start) {
            screenRecState = ScreenRec.stop;
            sendMsg(12, 1, null);
        }
    }

    /**
     * 启动拍照流程预览界面
     *
     * @param json
     */
    public void startTakePhotoPreviewFromJs(String json) {
        String photoPreviewUrl = JsonUtils.getString(json, "previewBackground");
        previewW = JsonUtils.getIntValue(json, "w");
        previewH = JsonUtils.getIntValue(json, "h");
        previewX = JsonUtils.getIntValue(json, "x");
        previewY = JsonUtils.getIntValue(json, "y");

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(photoPreviewUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        photoPreview.setVisibility(View.VISIBLE);
                        photoPreview.setImageBitmap(resource);
                        previewWidth = resource.getWidth();
                        previewHeight = resource.getHeight();
                        mMessageHandler.sendEmptyMessageDelayed(13, 300);
                        Log.e("width_height", "dev---width " + previewWidth + "--------height " + previewHeight);
                    }
                });

        photoHelper.setPhotoDirectory(SDcardUtils.getFileCachePath(getApplicationContext(), "/cacheImage"));
        photoHelper.setFaceRect(activesBean.getGroupPhoto().getX(), activesBean.getGroupPhoto().getY(), activesBean.getGroupPhoto().getW(), activesBean.getGroupPhoto().getH());      //背景区域

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(backgroundUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        photoHelper.setBackground(resource);
                    }
                });
    }

    /**
     * 启动拍照流程
     *
     * @param json
     */
    @Override
    public void startTakePhoto(String json) {
        sendMsg(17, -1, null);
    }


    /**
     * 启动拍照预览
     *
     * @param json
     */
    @Override
    public void startTakePhotoPreview(String json) {
        sendMsg(18, -1, json);
    }

    /**
     * Remembers the activity so the finish callback can check it is still current. A snapshot
     * needs the renderer and a known surface size; otherwise the camera_preview_bg drawable goes
     * through the same message 2 path.
     */
    public void startTakePhoto() {
        eventBondActivityId = activityId;
        if (mCameraRenderer != null && mCameraWidth != 0 && mCameraHeight != 0) {
            mCameraRenderer.takeSnapshoot(mCameraWidth, mCameraHeight);
        } else {
            Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.camera_preview_bg);
            Message msg = mMessageHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = bmp.getWidth();
            msg.arg2 = bmp.getHeight();
            msg.obj = bmp;
            mMessageHandler.sendMessage(msg);
        }
    }

    /**
     * 当用户设置的级别改变时
     *
     * @param json
     */
    @Override
    public void setCourseLevel(String json) {
        tier = JsonUtils.getIntValue(json, "tier");
        sendMsg(19, tier, null);
    }

    /**
     * 开始录音
     *
     * @param json
     */
    @Override
    public void startRecord(String json) {
        sendMsg(20, -1, json);
    }

    /**
     * Only "read" questions start the evaluator, 300 ms after the TRTC microphone is stopped so
     * the two do not share it. In that case a stop is scheduled after timeout seconds, which also
     * restarts TRTC audio. Result "1" is final and uploads audio, "0" is interim, and "2" is
     * interim reported with result 1.
     */
    private void startSpeech(String json) {
        final TitleInfo returnValue = gson.fromJson(json, TitleInfo.class);
        LogUtils.d("dev---returnValue= " + returnValue.getRead_type() + "  type= " + returnValue.getType());
        try {
            timeout = Integer.parseInt(returnValue.getTimeout());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tid = returnValue.getTid();
        if (returnValue != null) {
            questionType = returnValue.getType();
            Log.e("Speech_Result", "dev---speech= " + questionType);
            if ("read".equals(questionType)) {
                if (roomType == 2 && mTRTCCloud != null) {
                    mTRTCCloud.stopLocalAudio();
                }
                mMessageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        speechState = SpeechState.start;
                        SpeechManager.getInstance().startEvaluating(getApplicationContext(), returnValue.getRead_content(), returnValue.getRead_type(), new WCREvaluatorListener() {
                            @Override
                            public void onResult(int score, String pcmPath, String result) {
                                LogUtils.d("dev---Speech_Result---score= " + score + "  filePath= " + pcmPath + "  result= " + result);
                                if (tempScore < score) {
                                    tempScore = score;
                                }
                                if (result.equals("1")) {
                                    uploadAudio(tid, pcmPath);
                                    returnAudioScore(score, Constant.parseInt(result));
                                    logBean.addContent("SPEECH_RUSULT", "score: " + String.valueOf(tempScore) + "   cntent: " + returnValue.getRead_content());
                                } else if (result.equals("0")) {
                                    returnTempScore(score, Constant.parseInt(result));
                                } else if (result.equals("2")) {
                                    returnTempScore(score, 1);
                                    logBean.addContent("SPEECH_RUSULT_1", "score: " + String.valueOf(tempScore) + "   cntent: " + returnValue.getRead_content());
                                }
                            }

                            @Override
                            public void onError(int code, String pcmPath, String msg) {
                                LogUtils.d("dev---Speech_Error---code= " + code + "  msg= " + msg);
                                int score = 0;
                                try {
                                    ResultEntity entity = gson.fromJson(msg, ResultEntity.class);
                                    score = entity.getResult();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                logBean.addContent("SPEECH", "code: " + String.valueOf(code) + "  msg: " + msg + "   cntent: " + returnValue.getRead_content());
                                uploadAudio(tid, pcmPath);
                                returnAudioScore(score, 1);
                            }

                            @Override
                            public void onVolumeChanged(int progress) {
                                callJsMethod("getVolume", new Object[]{tid, progress}, null);
                            }
                        });
                    }
                }, 300);

            }
            mMessageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("read".equals(questionType)) {
                        LogUtils.d("dev---stopEvaluating");
                        SpeechManager.getInstance().stopEvaluating();
                        if (roomType == 2 && mTRTCCloud != null) {
                            mTRTCCloud.startLocalAudio();
                        }
                    }
                }
            }, timeout * 1000);
        }
    }

    /**
     * Interim scores go to realSendScore only while evaluation is marked started, so nothing
     * arrives after stopRecord.
     */
    private void returnTempScore(int score, int result) {
        LogUtils.d("dev---returnTempScore= " + score);
        if (speechState != SpeechState.start) {
            return;
        }
        HashMap map = new HashMap<>();
        map.put("score", score);
        map.put("tid", tid);
        map.put("result", result);
        Gson gson = new Gson();
        callJsMethod("realSendScore", new Object[]{gson.toJson(map)}, null);
    }

    /**
     * Final scores go to the page's stopRecord handler with code 1.
     */
    private void returnAudioScore(int score, int result) {
        LogUtils.d("dev---returnAudioScore= " + score);
        HashMap map = new HashMap<>();
        map.put("code", 1);
        map.put("score", score);
        map.put("tid", tid);
        map.put("result", result);
        Gson gson = new Gson();
        callJsMethod("stopRecord", new Object[]{gson.toJson(map)}, null);
    }

    /***
     * 返回按键使用sc属性设置
     */
    private void setBcakPressProperty() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(back, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 上传音频文件
     *
     * @param path 音频文件路径
     */
    private void uploadAudio(final int tid, String path) {
        if (TextUtils.isEmpty(path)) {
            logBean.addContent("Audio_Path", "path is null");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        LogUtils.d("音频转码上传服务器");
        ALiYunUtils.getInstance().startUpLoadAudio(getApplicationContext(), path, uploadName, new ALiYunCompleteListener() {
            @Override
            public void onComplete(boolean result, String info) {
                if (result) {
                    logBean.addContent("SpeechAudio_Upload", "qnum:" + tid + "_" + numId + "," + "upload_info:" + info + "," + "result:" + 1);
                    LogUtils.d("uploadAudio= " + info);
                } else {
                    LogUtils.d("uploadAudio");
                    logBean.addContent("SpeechAudio_Upload", "qnum:" + tid + "_" + numId + "," + "upload_info:" + info + "," + "result:" + 0);
                    reportUploadStatus(tid);
                }
            }
        }, null);


    }

    /**
     * Skipped without lesson info. The server is told that the audio URL of question tid has no
     * uploaded file.
     */
    private void reportUploadStatus(int tid) {
        if (lessonInfo == null) {
            return;
        }
        HashMap uploadMap = new HashMap<>();
        uploadMap.put("uid", userId);
        uploadMap.put("trace_id", traceId);
        uploadMap.put("session_id", lessonInfo.getSession_id());
        HashMap dataMap = new HashMap<>();
        dataMap.put("question_id", tid);
        dataMap.put("audio_url", audioUrl);
        uploadMap.put("data", dataMap);
        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/question/async_invalid_audio_url")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(uploadMap)))
                .build();
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
    }


    /**
     * Reports that the file for eventTid under paramName was not uploaded. path is appended to
     * baseUrl plus "/learnsvr".
     */
    private void reportEventUploadStatus(String paramName, String realUrl, String path) {
        if (lessonInfo == null) {
            return;
        }
        HashMap uploadMap = new HashMap<>();
        uploadMap.put("uid", userId);
        uploadMap.put("trace_id", traceId);
        uploadMap.put("session_id", lessonInfo.getSession_id());
        HashMap dataMap = new HashMap<>();
        dataMap.put("question_id", eventTid);
        dataMap.put(paramName, realUrl);
        uploadMap.put("data", dataMap);
        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(baseUrl + "/learnsvr" + path)
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(uploadMap)))
                .build();
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
    }

    /**
     * 上报课上课时时长
     *
     * @param json 课程时长
     */
    @Override
    public void reportClassDuration(String json) {
        classDuration = JsonUtils.getIntValue(json, "totalClassTime");
        isCompleted = JsonUtils.getBooleanValue(json, "isCompleted");
        if (FaceRoomManager.getInstance().getLessonListener() != null) {
            FaceRoomManager.getInstance().getLessonListener().watchDuration(classDuration, startProgress, classDuration, isCompleted);
        }
        reportLeaveClass(json);
    }

    /**
     * 上报上课时长和正课标识
     *
     * @param json
     */
    private void reportLeaveClass(String json) {
        if (lessonInfo == null) {
            return;
        }
        int ttStarNum = JsonUtils.getIntValue(json, "ttStarNum");
        int ttActTimes = JsonUtils.getIntValue(json, "ttActTimes");
        HashMap beginMap = new HashMap<>();
        beginMap.put("uid", userId);
        beginMap.put("trace_id", traceId);
        beginMap.put("session_id", lessonInfo.getSession_id());
        beginMap.put("lesson_id", lessonInfo.getLesson_id());
        beginMap.put("room_id", roomId);
        beginMap.put("session_type", lessonInfo.getSession_type());
        beginMap.put("learn_channel", 0);
        HashMap dataMap = new HashMap<>();
        dataMap.put("begin_time", startTime);
        dataMap.put("end_time", System.currentTimeMillis());
        dataMap.put("learn_time_len", classDuration - startProgress);
        dataMap.put("video_begin_time", startProgress);
        dataMap.put("video_end_time", classDuration);
        dataMap.put("continue_learn", continueClass);
        dataMap.put("star_num", ttStarNum);
        dataMap.put("interaction_num", ttActTimes);
        beginMap.put("data", dataMap);
        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/end")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(beginMap)))
                .build();
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            setTraceIdToJs(result);
                        }
                        response.close();
                    }
                });
    }

    /***
     * 设置学生的星星数和名字
     * @param json
     */
    @Override
    public void setStarAndStudentName(String json) {
        StudentsInfo info = gson.fromJson(json, StudentsInfo.class);
        sendMsg(21, -1, info);
    }


    /**
     * 发送自定义消息
     */
    @Override
    public void sendMsg(String json) {
        int intValue = JsonUtils.getIntValue(json, "cmdID");
        String jsonValue = JsonUtils.getString(json, "data");
        boolean reliable = JsonUtils.getBooleanValue(json, "reliable");
        boolean ordered = JsonUtils.getBooleanValue(json, "ordered");
        if (mTRTCCloud != null) {
            LogUtils.d("dev---sendCustomMsg= " + json);
            mTRTCCloud.sendCustomCmdMsg(intValue, jsonValue.getBytes(), reliable, ordered);
        }
    }

    /**
     * H5发送Log
     *
     * @param desc
     */
    @Override
    public void addH5Log(String desc) {
        logBean.addContent("WEBVIEW_H5_LOG", desc);
    }

    /**
     * H5发送Error
     *
     * @param desc
     */
    @Override
    public void addH5Err(String desc) {
        logBean.addContent("AI_CError", desc);
    }

    /**
     * 更新学生星星数
     *
     * @param json
     */
    @Override
    public void updateStarNum(String json) {
        sendMsg(22, -1, json);
    }


    /**
     * 更新对方状态
     *
     * @param json
     */
    @Override
    public void updatePartnerStatus(String json) {
        sendMsg(23, -1, json);
    }

    /**
     * 按位置播放伙伴课视频
     *
     * @param json
     */
    @Override
    public void playVideo(String json) {
        sendMsg(25, -1, json);

    }

    @Override
    public void stopVideo(String json) {
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void stopRecord() {
        SpeechManager.getInstance().stopEvaluating();
        speechState = SpeechState.stop;
    }

    @Override
    public void removeLoadPage() {
        float spTime = (System.currentTimeMillis() - startLoadingTime) / 1000f;
        if (spTime > 60) {
            spTime = new Random().nextInt(10) + 30;
        }
        LogUtils.d("removeLoadPage: " + spTime + "," + "result:" + 1);
        logBean.addContent("PlayCourse", "aiLoadTime:" + spTime + "," + "result:" + 1);
        if (!loadPageIsRemoved) {
            loadPageIsRemoved = true;
            sendMsg(5, -1, null);
        }
    }

    @Override
    public void shareStudyReport(String json) {
        if (FaceRoomManager.getInstance().getLessonListener() != null) {
            FaceRoomManager.getInstance().getLessonListener().shareStudyReport(json);
        }
    }

    /**
     * Set by setCourseProgress and sent in reportLeaveClass. startProgress is the resume point,
     * subtracted from the total class time.
     */
    private boolean continueClass;       //是否续播
    private int startProgress;
    /**
     * 设置课程上课进度
     *
     * @param json
     */
    @Override
    public void setCourseProgress(String json) {
        boolean isReplay = JsonUtils.getBooleanValue(json, "replay");
        if (FaceRoomManager.getInstance().getLessonListener() != null) {
            FaceRoomManager.getInstance().getLessonListener().isReplay(isReplay);
        }
        startProgress = JsonUtils.getIntValue(json, "progress");
        if (startProgress > 0) {
            continueClass = true;
            getTraceId();
        } else {
            continueClass = false;
            reportEnterClass();
        }
    }

    /**
     * Object path for the next speech audio upload, set by genAudioUrlPath.
     */
    private String uploadName;

    /***
     * 获取Web传递过来的音频上传路径
     * @param json
     */
    @Override
    public void genAudioUrlPath(String json) {
        uploadName = JsonUtils.getString(json, "path");
        audioUrl = JsonUtils.getString(json, "url");
    }

    @Override
    public String getSupportConfig(String json) {
        HashMap map = new HashMap();
        map.put("enableRecordVideoInEval", true);
        map.put("enableTrace", true);
        return gson.toJson(map);
    }

    @Override
    public String getDeviceInfo(String json) {
        HashMap map = new HashMap();
        map.put("deviceSystemType", "android");
        map.put("deviceModel", DeviceUtils.getSystemModel());
        map.put("deviceSystemVersion", DeviceUtils.getSystemVersion());
        map.put("deviceCpuName", DeviceUtils.getCpuName());
        map.put("deviceManufacturer", DeviceUtils.getDeviceManufacturer());
        map.put("deviceMemory", DeviceUtils.getTotalMemory());
        return gson.toJson(map);
    }

    /**
     * Question id of the last trace upload. It names the temporary file and is not sent to the
     * server.
     */
    private int trackTid;

    @Override
    public void uploadFiles(String json) {
        String path = JsonUtils.getString(json, "path");
        String url = JsonUtils.getString(json, "url");
        String pointsInfo = JsonUtils.getString(json, "pointsInfo");
        int type = JsonUtils.getIntValue(json, "type");
        trackTid = JsonUtils.getIntValue(json, "tid");
        writeStringToFile(pointsInfo, path, url);
    }

    /**
     * 将String写入到文件并上传
     *
     * @param file
     */
    private void writeStringToFile(String file, String path, final String url) {
        try {
            String filePath = SDcardUtils.getFileCachePath(getApplicationContext(), "/trace/") + trackTid + ".txt";
            File msgFile = new File(filePath);
            PrintStream ps = new PrintStream(new FileOutputStream(msgFile));
            ps.println(file);
            ps.close();
            LogUtils.d("dev---writeStringToFile= " + msgFile.length());
            ALiYunUtils.getInstance().startUpLoad(getApplicationContext(), msgFile.getAbsolutePath(), path, new ALiYunCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String info) {
                    if (!isSuccess) {
                        reportEventUploadStatus("text_url", url, "/v1/learn/report/formal_class/question/async_invalid_text_url");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户进入上课界面提交信息
     */
    private void reportEnterClass() {
        if (lessonInfo == null) {
            return;
        }
        HashMap beginMap = new HashMap<>();
        beginMap.put("uid", userId);
        beginMap.put("session_id", lessonInfo.getSession_id());
        beginMap.put("lesson_id", lessonInfo.getLesson_id());
        beginMap.put("room_id", roomId);
        beginMap.put("session_type", lessonInfo.getSession_type());
        beginMap.put("learn_channel", 0);
        HashMap dataMap = new HashMap<>();
        dataMap.put("begin_time", startTime);
        beginMap.put("data", dataMap);
        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(baseUrl + "/learnsvr/v1/learn/report/formal_class/begin")
                .post(RequestBody.create(Constant.MEDIA_TYPE_JSON, gson.toJson(beginMap)))
                .build();
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            setTraceIdToJs(result);
                        }
                        response.close();
                    }
                });
    }


    /**
     * Asks for the last trace id of this session so a resumed class continues the same trace.
     */
    private void getTraceId() {
        if (lessonInfo == null) {
            return;
        }
        Uri.Builder uriBuilder = Uri.parse(baseUrl + "/learnsvr/v1/learn/report/formal_class/last_trace_id").buildUpon();
        uriBuilder.appendQueryParameter("session_id", String.valueOf(lessonInfo.getSession_id()));

        final Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .addHeader("UID", String.valueOf(userId))
                .url(uriBuilder.build().toString())
                .get()
                .build();
        OkHttp3Instrumentation.newCall(okHttpClient, request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            LogUtils.d("dev---getTraceId = " + result);
                            setTraceIdToJs(result);
                        }
                        response.close();
                    }
                });
    }

    /**
     * Reads data.trace_id from the server response, keeps it for later reports, and sends it to
     * the page as {"traceId": ...}.
     */
    private void setTraceIdToJs(String json) {
        LogUtils.d("dev---setTraceIdToJs= " + json);
        String data = JsonUtils.getString(json, "data");
        traceId = JsonUtils.getString(data, "trace_id");
        HashMap map = new HashMap<>();
        map.put("traceId", traceId);
        callJsMethod("setTraceId", new Object[]{gson.toJson(map)}, null);
    }

    /**
     * The lifecycle overrides wrap the super calls in ActivityInfo trace markers.
     */
    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
    }


    @Override
    public void setVideoDisplayMode(String type) {
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public void ksStarted() {
    }

    /**
     * Every finish, including the one from TRTC's onExitRoom, records the activity end for
     * tracing.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Room callbacks hold the activity through a WeakReference and return early if it is gone. The
     * video callbacks change views directly.
     */
    private class TRTCCloudListenerImpl extends TRTCCloudListener {
        private WeakReference<NewPartnerClass> mContext;

        public TRTCCloudListenerImpl(NewPartnerClass activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "dev---onError");
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            Log.d("dev", "sdk callback onWarning");
        }

        @Override
        public void onEnterRoom(long result) {
            NewPartnerClass activity = mContext.get();
            if (activity != null) {
                Log.d(TAG, "dev---onEnterRoom");
            }
        }

        // 当有新的成员进来时
        @Override
        public void onUserEnter(String userId) {

        }


        /**
         * When leaving the room is reported, the activity finishes. finishClass calls exitRoom
         * with the listener still set, while logout clears the listener first.
         */
        @Override
        public void onExitRoom(int reason) {
            NewPartnerClass activity = mContext.get();
            if (activity != null) {
                Log.d(TAG, "dev---onExitRoom");
                activity.finish();
            }
        }

        /**
         * When the partner leaves, their video stops and the cover returns.
         */
        @Override
        public void onUserExit(String userId, int reason) {
            NewPartnerClass activity = mContext.get();
            LogUtils.d("dev---onUserExit");
            if (activity != null && mTRTCCloud != null) {
                mTRTCCloud.stopRemoteView(userId);
                cover_partner.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            NewPartnerClass activity = mContext.get();
            LogUtils.d("dev---onUserVideoAvailable available= " + available + "  userId= " + userId);
            if (activity != null) {
                // The partner's video is shown fitted into the partner view with their audio
                // muted, matching the microphone toggle's initial closed state. The view's user id
                // is set on the UI thread.
                if (available) {

                    cover_partner.setVisibility(View.GONE);
                    final TXCloudVideoView renderView = mParternerSurfaceView;
                    if (renderView == null) {
                        return;
                    }

                    if (mTRTCCloud != null) {
                        mTRTCCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                        mTRTCCloud.showDebugView(0);
                        mTRTCCloud.setDebugViewMargin(userId, new TRTCCloud.TRTCViewMargin(0, 0, 0.1f, 0));
                        mTRTCCloud.startRemoteView(userId, renderView);
                        if (mTRTCCloud != null) {
                            mTRTCCloud.muteRemoteAudio(String.valueOf(userId), true);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView.setUserId(userId);
                            }
                        });
                    }

                } else {
                    mTRTCCloud.stopRemoteView(userId);
                    cover_partner.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            Log.d("dev", "sdk callback onUserAudioAvailable " + available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int width, int height) {
            super.onFirstVideoFrame(userId, width, height);
        }

        /**
         * Custom commands from the partner go to the page's receiveMsg handler with sender, id and
         * sequence. Bytes are decoded with the default charset, matching getBytes in
         * sendMsg(String).
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            HashMap map = new HashMap();
            map.put("seq", seq);
            map.put("msg", new String(message));
            map.put("userId", userId);
            map.put("cmdID", cmdID);
            callJsMethod("receiveMsg", new Object[]{gson.toJson(map)}, null);
        }
    }

}
