/*
 * Plays a replay video full screen from a URL passed in the intent, drawing decoded frames through
 * an OpenGL surface and overlaying a scaled watermark, a loading animation, a tap-to-show control
 * panel and a replay prompt. onCreate reads the intent extras and measures the real screen, then
 * builds the views, the GL surface and the player in that order, because each step reads fields
 * set by the one before. Player callbacks drive the UI: prepare starts playback and a progress
 * loop, the first rendered frame dismisses the loading animation, a size change refits the surface
 * and watermark, and completion shows the replay prompt. On exit the watched time in seconds is
 * reported to the tutor room's lesson status.
 */
package com.garrora.tutorroom.player;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.core.loader.CommonLoader;
import com.garrora.tutorroom.R;
import com.garrora.abctimesdk.bean.WatermarkBean;
import com.garrora.tutorroom.impl.TutorRoom;
import com.garrora.abcutils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.simpleplayer.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayActivity extends Activity implements ScreenAutoTracker {

    private static final String TAG = "SimplePlayerActivity";

    private VideoView videoview;
    private RoundSurfaceView surfaceview;
    private RelativeLayout wrapscreeenVideo;
    private RelativeLayout wrapscreeen;
    private RelativeLayout loadingView;
    private ImageView svg_bg;
    private LinearLayout video_time;

    private LinearLayout control_panel;
    private SeekBar timeline;
    private ImageView play;
    private TextView tv_seek_current_progress;
    private TextView tv_seek_duration;
    /**
     * Horizontal letterbox gap in pixels on each side of the fitted video, set by measureSurface
     * and added to the watermark's left and right margins.
     */
    private int deltaGap;
    /**
     * Vertical letterbox gap in pixels above and below the fitted video, added to the watermark's
     * top and bottom margins; it stays at its last value when a size change fits by height
     * instead.
     */
    private int deltaGapVertical;
    private int videoWidth;
    private int videoHeight;
    private int videoId;
    private int nextPosition;

    private boolean fullscreen = true;

    private boolean mDragging;
    private String replayUrl;
    private TextView replay_btn;

    private LinearLayout replay_bg;
    private ImageView backPress;
    private boolean isPrepared;
    private boolean isDestroyed;
    private int screenHeight;
    private int screenWidth;

    private SurfaceTexture mSurfaceTexture;
    private Surface mPlayerSurface;
    private PlayerSurfaceView mPlayerSurfaceView;
    private PlayerRenderer mPlayerRenderer;
    private SVGAParser svgParser;
    private SVGAImageView loading_svg;

    private String itemUrl;
    private Handler handler = new Handler();
    /**
     * 水印图标
     */
    private ImageView water_mark;
    private WatermarkBean watermarkInfo;
    private String watermarkUrl;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int watermarkWidth;
    private int watermarkHeight;
    private int watermarkType;
    /**
     * Set on completion and never cleared, so every later exit reports the full duration instead
     * of the current position.
     */
    private boolean isCompleted;
    /**
     * Page kind from the "type_replay" extra, defaulting to 0; it only selects the analytics title
     * in getTrackProperties.
     */
    private int playType;

    /**
     * {@link #mState} 播放状态
     * {@link #STATE_PLAY}// 播放，1
     * {@link #STATE_PAUSE} // 暂停，2
     */
    private int mState;

    /**
     * player action
     */
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;

    private SimplePlayer mPlayer;

    /**
     * Progress loop on the main-thread handler: it refreshes the seek bar and time labels and
     * reschedules itself only while playing and not dragging, so pausing or dragging ends the
     * chain until postCallback starts it again.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            Log.d(TAG, "progress= " + mDragging + "    " + mPlayer.isPlaying());
            if (!mDragging && mPlayer.isPlaying()) {
                /**
                 * 不足1秒需要补的时间，
                 */
                int msec = 1000 - (pos % 1000);
                Log.e("TAG", "run: " + msec);
                handler.postDelayed(mShowProgress, msec);
            }
        }
    };

    private TextView video_title;
    private boolean isShowControl;
    /**
     * Posted 3000 ms after a tap shows the controls, and hides them again.
     */
    private final Runnable mShowControl = new Runnable() {
        @Override
        public void run() {
            showControPanel(false);
        }
    };
    private Animator mScaleDownAnimator;
    private int watchTime = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setExitCallback();
    }

    /**
     * Reports watch time only when a player exists and the lesson status is available; positions
     * are in milliseconds and are sent as whole seconds, e.g. 45500 ms is reported as 45.
     */
    private void setExitCallback() {
        if (mPlayer == null) {
            return;
        }
        if (TutorRoom.getInstance().getLessonStatus() == null) {
            return;
        }
        int duration = (int) mPlayer.getDuration();
        watchTime = (int) mPlayer.getCurrentPlaybackTime();

        // A zero or unknown duration skips the report entirely, which also keeps the percentage
        // from dividing by zero.
        if (duration > 0) {
            // 用户当前观看的时间点和视频总时长的百分比
            int playPercent = 100 * watchTime / duration;
            // A finished video reports its full length, e.g. a 120000 ms video reports 120, even
            // if the position read back is slightly short of the end.
            if (isCompleted) {
                TutorRoom.getInstance().getLessonStatus().watchDuration(duration / 1000);
            } else {
                TutorRoom.getInstance().getLessonStatus().watchDuration(watchTime / 1000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        loaderCommon();

        setContentView(R.layout.activity_replay);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        replayUrl = getIntent().getStringExtra("url_replay");
        playType = getIntent().getIntExtra("type_replay", 0);
        // Must run before initWatermark, because the watermark scale ratio is derived from
        // screenWidth.
        getScreenHeight();
        String replayWatermark = getIntent().getStringExtra("watermark_replay");
        // Runs before initView so that watermarkUrl is set when Glide loads the watermark image.
        initWatermark(replayWatermark);
        initView();
        // initPlayer depends on initView having created the GL surface, because the player renders
        // into mPlayerSurface.
        initPlayer();
        showControPanel(false);
        initSvg();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initWatermark(String replayWatermark) {
        // If parsing yields null, every watermark field stays at its default of zero or null and
        // the watermark keeps a zero-sized layout.
        watermarkInfo = JsonUtils.parseDataToObject(replayWatermark, WatermarkBean.class);
        if (watermarkInfo != null) {
            // Scales the watermark's layout values by the screen width over 667, e.g. a 1334 px
            // wide screen gives a ratio of 2, so a margin of 10 becomes 20 px.
            float drawRatio = screenWidth / (float) 667;
            watermarkUrl = watermarkInfo.getUrl();
            marginLeft = (int) (watermarkInfo.getMarginLeft() * drawRatio);
            marginRight = (int) (watermarkInfo.getMarginRight() * drawRatio);
            marginTop = (int) (watermarkInfo.getMarginTop() * drawRatio);
            marginBottom = (int) (watermarkInfo.getMarginBottom() * drawRatio);
            watermarkWidth = (int) (watermarkInfo.getWidth() * drawRatio);
            watermarkHeight = (int) (watermarkInfo.getHeight() * drawRatio);
            watermarkType = watermarkInfo.getPosition();
        }
    }

    private void getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system bars, so the sizes cover the whole display, matching a
        // full-screen surface.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    private void loaderCommon() {
        CommonLoader.loadCOnce();
    }

    /**
     * init views
     */
    private void initView() {
        water_mark = findViewById(R.id.water_mark);
        Glide.with(getApplicationContext()).load(watermarkUrl).into(water_mark);
        loadingView = findViewById(R.id.loading_bg_mode);
        svg_bg = (ImageView) findViewById(R.id.loading_bg);
        loading_svg = findViewById(R.id.loading_svg);
        // The loading animation view and its background start enlarged 12 times; the loading
        // container is then animated away by exitLoadingAnim when the first frame arrives.
        loading_svg.setScaleX(12);
        loading_svg.setScaleY(12);
        svg_bg.setScaleX(12);
        svg_bg.setScaleY(12);
        backPress = findViewById(R.id.back);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ReplayActivity.class);
                setExitCallback();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        wrapscreeenVideo = findViewById(R.id.wrapscreeenVideo);
        // Tapping the video shows the controls and schedules their auto-hide; taps while they are
        // already visible do nothing, so hide callbacks do not pile up.
        wrapscreeenVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ReplayActivity.class);
                if (!isShowControl) {
                    showControPanel(true);
                    handler.postDelayed(mShowControl, 3000);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        wrapscreeen = findViewById(R.id.wrapscreeen);
        video_time = findViewById(R.id.video_time);

        replay_bg = findViewById(R.id.replay_bg);
        replay_btn = findViewById(R.id.replay_text);
        // Restarts playback from the completion overlay, notifies the lesson status, hides the
        // overlay, shows the playing icon and restarts the progress loop; an IllegalStateException
        // from start is caught and only logged.
        replay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ReplayActivity.class);
                try {
                    if (mPlayer != null) {
                        if (TutorRoom.getInstance().getLessonStatus() != null) {
                            TutorRoom.getInstance().getLessonStatus().replay();
                        }
                        mPlayer.start();
                        replay_bg.setVisibility(View.GONE);
                        play.setImageResource(R.drawable.icon_play);
                        postCallback();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        initCtronlPanel();

        initSurfaceView();
    }

    private void setWatermarkPosition() {
        // Builds fresh layout params each time, so earlier alignment rules do not carry over when
        // the video size changes again.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(watermarkWidth, watermarkHeight);
        water_mark.setScaleX(1);
        water_mark.setScaleY(1);
        // The letterbox gaps are added on both sides, so the margins are measured from the visible
        // video's edges rather than the screen's.
        layoutParams.setMargins(marginLeft + deltaGap, marginTop + deltaGapVertical, marginRight + deltaGap, marginBottom + deltaGapVertical);
        // Positions 0 to 3 pick a corner; any other value adds no alignment rule, so the view
        // falls back to the parent's top-left corner by RelativeLayout's default.
        switch (watermarkType) {
            case 0://L_T
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1://L_B
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 2://R_B
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3://R_T
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
        water_mark.setLayoutParams(layoutParams);
    }

    private void initCtronlPanel() {
        control_panel = (LinearLayout) findViewById(R.id.control_panel);
        // Setting even a null click listener makes the panel clickable, so taps on the panel are
        // consumed and do not reach the video container beneath it.
        control_panel.setOnClickListener(null);

        play = (ImageView) findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ReplayActivity.class);
                updatePausePlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        timeline = (SeekBar) findViewById(R.id.timeline);

        timeline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mPlayer != null) {
                    Log.d(TAG, "progress= " + seekBar.getProgress() + "duration= " + mPlayer.getDuration());
                    // The seek bar runs from 0 to 100, so the percentage is scaled by the
                    // duration, e.g. progress 25 on a 120000 ms video seeks to 30000 ms.
                    mPlayer.seekTo((int) (((seekBar.getProgress() * mPlayer.getDuration()) / 100)));
                }

                // Restarts the progress loop that onStartTrackingTouch removed, so the bar stops
                // jumping while the user drags.
                postCallback();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                removeCallBack();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        tv_seek_current_progress = (TextView) findViewById(R.id.tv_seek_current_progress);
        tv_seek_duration = (TextView) findViewById(R.id.tv_seek_duration);
    }

    private void postCallback() {
        handler.post(mShowProgress);
    }

    private void removeCallBack() {
        handler.removeCallbacks(mShowProgress);
    }

    /**
     * Toggles playback; the stop icon is shown while paused and the play icon while playing.
     * mState records the user's choice so onResume only resumes video the user had been playing.
     */
    public void updatePausePlay() {
        if (mPlayer.isPlaying()) {
            play.setImageResource(R.drawable.icon_stop);
            mPlayer.pause();
            mState = STATE_PAUSE;
        } else {
            play.setImageResource(R.drawable.icon_play);
            mPlayer.start();
            mState = STATE_PLAY;
            // Removing before posting keeps a single progress chain queued instead of two ticking
            // in parallel.
            removeCallBack();
            postCallback();
        }
    }


    private void initSvg() {
        startSvg();
    }

    private void exitLoadingAnim() {
        // Animates the loading container with the scale-down animator and tears down the SVGA
        // animation when it ends.
        mScaleDownAnimator = AnimatorInflater.loadAnimator(this, R.animator.tutor_transition_scale_down);
        mScaleDownAnimator.setTarget(loadingView);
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

    private void hideLoadingPage() {
        // 清除动画的resource 才能重置
        if (loading_svg != null) {
            loading_svg.setVisibility(View.GONE);
            loading_svg.setClearsAfterStop(true);
            loading_svg.stopAnimation();
            loading_svg = null;
        }
    }

    private void startSvg() {
        try {
            svgParser = new SVGAParser(this);
            // Parses the bundled SVGA asset asynchronously; on success the drawable is attached to
            // the loading view and looped, and a parse error leaves the view empty.
            svgParser.parse("loading1.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    loading_svg.setImageDrawable(drawable);
                    loading_svg.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSvg() {
        exitLoadingAnim();
    }

    private void createSurfaceTexture() {
        // Creates one GL texture name and wraps it in a SurfaceTexture, whose Surface is the
        // player's output and whose texture the renderer samples, so both sides share the same
        // frames.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int mTextureID = textures[0];
        mSurfaceTexture = new SurfaceTexture(mTextureID);
        mPlayerSurface = new Surface(mSurfaceTexture);
        Log.i(TAG, "mSurfaceTexture:" + mSurfaceTexture);
    }

    private void initSurfaceView() {
        createSurfaceTexture();
        mPlayerSurfaceView = new PlayerSurfaceView(this);
        // Requests an OpenGL ES 2.0 context for the renderer.
        mPlayerSurfaceView.setEGLContextClientVersion(2);
        mPlayerRenderer = new PlayerRenderer();
        mPlayerRenderer.setSurfaceTexture(mSurfaceTexture);
        mPlayerRenderer.setOnRendererListener(mRenderLitensenr);
        mPlayerSurfaceView.setRenderer(mPlayerRenderer);
        // With render-when-dirty, frames are drawn only when the renderer asks through
        // onRequestRender, rather than continuously.
        mPlayerSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mPlayerRenderer.setDisplayeMode(5);
        wrapscreeenVideo.addView(mPlayerSurfaceView);
    }

    /**
     * Only onRequestRender acts: it forwards the renderer's request to the GL view so each new
     * video frame gets drawn.
     */
    private PlayerRenderer.OnRendererListener mRenderLitensenr = new PlayerRenderer.OnRendererListener() {

        @Override
        public void onSurfaceDestroy() {

        }

        @Override
        public void onSurfaceCreated() {
        }

        @Override
        public void onSurfaceChanged(int width, int height) {

        }

        @Override
        public void onRequestRender() {
            mPlayerSurfaceView.requestRender();
        }
    };

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        Log.d("lixiang", "onResume");
        // Resumes only if the player reports state 4 and the user's last action was play, so video
        // paused by the user stays paused after returning.
        if (mPlayer != null && mPlayer.getPlayState() == 4 && mState == STATE_PLAY) {
            mPlayer.resume();
            postCallback();
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        Log.d("lixiang", "onPause");
        // Pauses only when the player reports state 3, and stops the progress loop so it does not
        // run in the background.
        if (mPlayer != null && mPlayer.getPlayState() == 3) {
            mPlayer.pause();
            removeCallBack();
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the Surface and SurfaceTexture it renders into.
        mPlayer.release();
        if (mPlayerSurface != null) {
            mPlayerSurface.release();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        // Removing the progress callback stops the loop from querying the released player.
        removeCallBack();
        isDestroyed = true;
    }

    private int setProgress() {
        // Returns 0 and changes nothing when there is no player, the user is dragging, or playback
        // is stopped.
        if (mPlayer == null || mDragging || !mPlayer.isPlaying()) {
            return 0;
        }
        long position = mPlayer.getCurrentPlaybackTime();
        long duration = mPlayer.getDuration();
        if (timeline != null && duration > 0) {
            // The 100L literal makes the product a long, so large positions cannot overflow int,
            // e.g. 30000 ms of 120000 ms gives progress 25.
            timeline.setProgress((int) (100l * position / duration));
        }
        tv_seek_current_progress.setText(Utils.stringForTime((int) position));
        tv_seek_duration.setText(Utils.stringForTime((int) duration));

        return (int) position;
    }

    /**
     * init player
     */
    private void initPlayer() {
        mPlayer = new SimplePlayer(this);
        // Preparation is asynchronous; onPrepared below starts playback, so nothing plays until it
        // fires.
        mPlayer.setDataSource(replayUrl);
        mPlayer.prepareAsync();
        mPlayer.setSurface(mPlayerSurface);
        mPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IPlayer mp) {
                // Refreshes the current-time label once a seek lands, since the progress loop may
                // be stopped at that moment.
                tv_seek_current_progress.setText(Utils.stringForTime((int) mp.getCurrentPlaybackTime()));
            }
        });
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IPlayer mp) {
                // Starting here makes playback automatic; the play button becomes clickable and
                // the progress loop begins.
                isPrepared = true;
                mState = STATE_PLAY;
                mp.start();
                play.setClickable(true);
                play.setImageResource(R.drawable.icon_play);
                handler.post(mShowProgress);
            }
        });
        mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IPlayer mp) {
                // On completion the paused icon is shown and the replay overlay appears; the
                // replay button starts playback again.
                play.setImageResource(R.drawable.icon_stop);
                if (mp != null) {
                    isCompleted = true;
                }
                replay();
            }
        });

        mPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IPlayer mp, int width, int height, int sarNum, int sarDen) {
                videoWidth = width;
                videoHeight = height;
                // Each new video size refits the GL view and moves the watermark to follow the new
                // letterbox gaps.
                measureSurface();
                LogUtils.d("lee---videoSize= width: " + width + "   height: " + height);

            }
        });
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IPlayer player, int what, int extra, Object obj) {
                Log.d(TAG, "onInfo= " + what + "   " + extra);
                // first video frame rendered
                if (what == 3) {
                    stopSvg();
                }
                // Returning false leaves the info event unconsumed.
                return false;
            }
        });


    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio, letterboxing on the side
     * with spare room; it does nothing but place the watermark until the video size is known.
     */
    private void measureSurface() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = screenWidth;
        int height = screenHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            float widthRatio = ((float) width) / videoWidth;
            float heightRatio = ((float) height) / videoHeight;
            Log.d("lee", "setSurfaceSize=: widthRatio= " + widthRatio + "  heightRatio= " + heightRatio);
            Log.d("lee", "setSurfaceSize=: width= " + width + "  height= " + height + "  videoWidth= " + videoWidth + "  videoHeight= " + videoHeight);
            // A larger width ratio means the height limits the fit, e.g. screen 2340x1080 with
            // video 1280x720 gives 1.83 against 1.5, so the width becomes 1280 * 1080 / 720 = 1920
            // and deltaGap = (2340 - 1920) / 2 = 210.
            if (widthRatio > heightRatio) {
                // The size is computed in integer arithmetic before the float assignment, so any
                // fraction is truncated.
                float realWidthSize = videoWidth * height / videoHeight;
                deltaGap = (int) ((width - realWidthSize) / 2);
                Log.d("lee", "setSurfaceSize=: deltaGap= " + deltaGap);
                mPlayerSurfaceView.getHolder().setFixedSize((int) realWidthSize, height);
                mPlayerSurfaceView.setMeasure((int) realWidthSize, height);
                mPlayerSurfaceView.requestLayout();
            } else {
                // Otherwise the width limits the fit, e.g. screen 1080x2340 with video 1280x720
                // gives a height of 720 * 1080 / 1280 = 607 and deltaGapVertical = (2340 - 607) /
                // 2 = 866.
                float realHeightSize = videoHeight * width / videoWidth;
                deltaGapVertical = (int) ((height - realHeightSize) / 2);
                Log.d("lee", "setSurfaceSize=: deltaGapVertical= " + deltaGapVertical);
                mPlayerSurfaceView.getHolder().setFixedSize(width, (int) realHeightSize);
                mPlayerSurfaceView.setMeasure(width, (int) realHeightSize);
                mPlayerSurfaceView.requestLayout();
            }
        }
        // Runs for every call, so the watermark uses the current gaps even when no video size is
        // known yet.
        setWatermarkPosition();
    }

    /**
     * 重新播放
     */
    private void replay() {
        // Only shows the replay prompt; restarting playback is left to the replay button's click
        // handler.
        replay_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Sets isShowControl alongside the visibility so the tap handler knows whether the controls
     * are already shown.
     */
    private void showControPanel(boolean show) {
        if (show) {
            isShowControl = true;
            video_time.setVisibility(View.VISIBLE);
            control_panel.setVisibility(View.VISIBLE);
        } else {
            isShowControl = false;
            video_time.setVisibility(View.GONE);
            control_panel.setVisibility(View.GONE);
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        if (playType == 0) {
            properties.put("$title", getResources().getString(R.string.tutor_replay_title)).put("$screen_name", getClass().getName());
        } else if (playType == 1) {
            properties.put("$title", getResources().getString(R.string.kaixue_replay_title)).put("$screen_name", getClass().getName());
        } else if (playType == 2) {
            String sensorTitle = TutorRoom.getInstance().getSensorTitle();
            if (TextUtils.isEmpty(sensorTitle)) {
                properties.put("$title", "新增回看页面").put("$screen_name", getClass().getName());
            } else {
                properties.put("$title", sensorTitle).put("$screen_name", getClass().getName());
            }
        } else {
            properties.put("$title", "新增回看页面").put("$screen_name", getClass().getName());
        }
        return properties;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is given for this page.
        return null;
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
