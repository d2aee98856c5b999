/*
 * Plays a list of videos one at a time inside a screen that switches between full-screen and a
 * small centred window. The video list is parsed from SimpleManager's watch data and shown in a
 * horizontal RecyclerView. Tapping an item, or a click simulated by scrollToPos, runs playItem,
 * which discards the previous player, builds a fresh ABCPlayerWraper and sends its output into a
 * Surface backed by a SurfaceTexture that PlayerRenderer draws. When a video completes, the next
 * item is clicked automatically; after the last item the list wraps to the first, which is paused
 * behind a replay overlay. Progress, watch percentage, errors and DNS events are reported to
 * SimpleManager's lesson status, and the mShowProgress Runnable keeps the seek bar and time labels
 * current.
 */
package com.garrora.simpleplayer;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.abcutils.LogUtils;
import com.garrora.abcutils.httpdns.HttpDnsWrapper;
import com.garrora.simpleplayer.simpleplayer.ABCPlayerWraper;
import com.garrora.simpleplayer.simpleplayer.IPlayer;
import com.garrora.simpleplayer.simpleplayer.ListItemDecoration;
import com.garrora.simpleplayer.simpleplayer.MediaPlayerState;
import com.garrora.tutorroom.player.PlayerRenderer;
import com.garrora.simpleplayer.simpleplayer.SimpleManager;
import com.garrora.simpleplayer.simpleplayer.WatchAdapter;
import com.garrora.simpleplayer.simpleplayer.WatchListBean;
import com.garrora.abctimesdk.bean.WatermarkBean;
import com.garrora.abcutils.JsonUtils;
import com.garrora.simpleplayer.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also supplies the page title and screen name used by the analytics SDK's automatic screen
 * tracking.
 */
public class SimplePlayerActivity extends Activity implements ScreenAutoTracker {
	private static final String TAG = "SimplePlayerActivity";
	/**
	 * Starts true and is flipped only in screenWrapModeUI. It decides the surface's target size,
	 * whether the watermark shows and whether the control panel is visible.
	 */
	private boolean fullscreen = true;
	private VideoView videoview;
	private RecyclerView mRecyclerView;
	private WatchAdapter mWatchAdapter;
	/**
	 * Positions in this list match adapter positions. getPosition maps a video id back to its
	 * index.
	 */
	private List<WatchListBean> mDataList;
	/**
	 * Null until the first item is played, then replaced by playItem on every item change.
	 */
	private ABCPlayerWraper mPlayer;
	private ImageView play, backPress;
	private LinearLayout control_panel;
	private TextView video_title;
	private SeekBar timeline;
	private TextView tv_seek_current_progress, tv_seek_duration; // 时间进度及总时长
	/**
	 * Set in onPrepared. onResume and onPause check it before touching the player.
	 */
	private boolean isPrepared; // 准备标志位
	private long loadingDuration; // 加载时间
	private LinearLayout replay_bg;
	private ImageView replay_btn;
	private RelativeLayout wrapscreeen, wrapscreeenVideo;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Created while the Activity is constructed on the main thread, so mShowProgress runs on the
	 * UI thread and can update views directly.
	 */
	private Handler handler = new Handler();
	private String itemUrl;// 当前视频item的url
	private SVGAParser svgParser;
	private RelativeLayout loadingView;// svg页面
	private SVGAImageView loading_svg;// svg图
	private ImageView loading_bg;
	private boolean isDestroyed; // Activity是否销毁
	private int videoId;// 当前视频id
	private String titleName; // 视频名称

	private int videoWidth;
	private int videoheight;
	private ImageView water_mark;

	private boolean isWatermarkShow; // 是否显示水印
	private WatermarkBean watermarkInfo;
	private String watermarkUrl = "";
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	private int watermarkWidth;
	private int watermarkHeight;
	/**
	 * Default 3 selects the top-right corner in setWatermarkPosition until a watermark config
	 * supplies its own position.
	 */
	private int watermarkType = 3;
	private RoundSurfaceView surfaceview;
	private SurfaceTexture mSurfaceTexture;
	private PlayerRenderer mPlayerRenderer;
	private Surface mPlayerSurface;
	private boolean isCompleted;// 播放是否完成
	private LinearLayout video_time;
	/**
	 * Set on completion to the index after the current video. onInfo compares it with the list
	 * size to detect that playback wrapped past the last item, and replay resets it to 0.
	 */
	private int nextPosition;// 下一个播放的position
	private boolean mDragging;
	private long userId;
	private long watchTime;
	/**
	 * Horizontal (deltaGap) and vertical (deltaGapVertical) letterbox gaps computed in
	 * setSurfaceSize. They are added to the watermark margins so the mark follows the picture
	 * rather than the screen edge.
	 */
	private int deltaGap;
	private int deltaGapVertical;
	private long startTime; // 开始加载时间
	private int lessonId; // 当前课程id
	private int appId = 10000; //app id
	/**
	 * Refreshes the progress UI, then reschedules itself for the next whole second of playback.
	 * Position 2350 ms gives a delay of 1000 - 350 = 650 ms, so the next run lands near 3000 ms.
	 * The loop ends when the player is missing, paused, or the user is dragging the seek bar;
	 * postCallback restarts it.
	 */
	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			int pos = setProgress();
			if (mPlayer != null && !mDragging && mPlayer.isPlaying()) {
				int delayMillis = 1000 - (pos % 1000);
				Log.e("TAG", "run: "+delayMillis );
				handler.postDelayed(mShowProgress, delayMillis);
			}
		}
	};

	/**
	 * PREPARED, ERROR and COMPLETED are written by the player listeners. The completion handler
	 * ignores a completion that follows an ERROR.
	 */
	private MediaPlayerState mediaPlayerState = MediaPlayerState.IDLE;

	// 1 = playing, 2 = paused by the user
	private int mState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_player);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Fills both screenWidth and screenHeight from the real display metrics, which include
		// system bars.
		getScreenHeight();
		initList();
		initAdapter();
		initView();
		initPosition();
		initSurfaceView();
		showControPanel(false);
		initSvg();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onBackPressed() {
		// The watch percentage is reported after super, while mPlayer is still alive. It is
		// released only in onDestroy.
		super.onBackPressed();
		setExitCallback();
	}

	/**
	 * Reports how far the current video was watched. For example, 45000 ms of 180000 ms gives
	 * (45000 * 100) / 180000 = 25. The product is taken in long before dividing. Nothing is sent
	 * for a zero duration, or once the video completed, because completion already reported 100.
	 */
	private void setExitCallback() {
		if(mPlayer != null && SimpleManager.getInstance().getLessonStatus() != null){
			long duration = mPlayer.getDuration();
			watchTime = mPlayer.getCurrentPlaybackTime();
			if (duration > 0) {
				int waterPercent = (int) ((watchTime * 100) / duration);
				if(!isCompleted){
					SimpleManager.getInstance().getLessonStatus().watchDuration(waterPercent, videoId);
				}
			}
		}

	}

	private void initView() {
		water_mark = findViewById(R.id.water_mark);
		video_title = findViewById(R.id.video_title);
		mRecyclerView = findViewById(R.id.video_list);
		backPress = findViewById(R.id.back);
		// Reports watch progress before finishing, so the back button behaves like the system back
		// key.
		backPress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, SimplePlayerActivity.class);
				setExitCallback();
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		// Attaches an element-content property to the back button for the analytics SDK's click
		// tracking.
		setBcakPressProperty();
		wrapscreeenVideo = findViewById(R.id.wrapscreeenVideo);
		wrapscreeen = findViewById(R.id.wrapscreeen);
		// A tap on the video area toggles between full-screen and the small window.
		wrapscreeenVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, SimplePlayerActivity.class);
				screenWrapModeUI();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		video_time = findViewById(R.id.video_time);
		replay_bg = findViewById(R.id.replay_bg);
		replay_btn = findViewById(R.id.replay_btn);
		// Shown after the last item wraps around. It resumes the current player, hides the overlay
		// and restarts the progress loop. An IllegalStateException from a player in the wrong
		// state is only logged.
		replay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, SimplePlayerActivity.class);
				try{
					if (mPlayer != null) {
						mPlayer.start();
						mState = 1;
						replay_bg.setVisibility(View.GONE);
						postCallback();
					}
				}catch (IllegalStateException e){
					e.printStackTrace();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		initCtronlPanel();
		initRecycleView();
	}

	private void setBcakPressProperty() {
		try {
			JSONObject properties = new JSONObject();
			properties.put("$element_content", "返回");
			SensorsDataAPI.sharedInstance().setViewProperties(backPress, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initCtronlPanel() {
		control_panel = findViewById(R.id.control_panel);
		// setOnClickListener marks the view clickable even when the listener is null, so the panel
		// consumes taps itself.
		control_panel.setOnClickListener(null);//解决点击事件穿透
		play = findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, SimplePlayerActivity.class);
				//AOP 监测
				SimpleManager.getInstance().getLessonStatus().onHandControlPlay(mPlayer.isPlaying());
				updatePausePlay();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		timeline = findViewById(R.id.timeline);
		// The seek bar works in percent (0–100), not milliseconds. While the user drags, mDragging
		// stops mShowProgress from moving the thumb under their finger.
		timeline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					SimpleManager.getInstance().getLessonStatus().onChangeSeekBar(progress);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mDragging=true;
				removeCallBack();
				SimpleManager.getInstance().getLessonStatus().onChangeSeekBar(seekBar.getProgress());
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				SimpleManager.getInstance().getLessonStatus().onChangeSeekBar(seekBar.getProgress());
				mDragging=false;
				if (mPlayer != null) {
					Log.d("SimplePlayerActivity", "progress= " + seekBar.getProgress() + "duration= "+mPlayer.getDuration());
					// Converts percent to milliseconds. Progress 40 of a 300000 ms video seeks to
					// 120000 ms. The product is formed before the int cast.
					mPlayer.seekTo((int) (seekBar.getProgress() * mPlayer.getDuration() / 100));
				}
				postCallback();
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});
		tv_seek_current_progress = findViewById(R.id.tv_seek_current_progress);
		tv_seek_duration = findViewById(R.id.tv_seek_duration);
	}


	private void postCallback() {
		// Queues one run of mShowProgress. Pair it with removeCallBack to avoid running two
		// self-rescheduling chains at once.
		handler.post(mShowProgress);
	}

	private void removeCallBack() {
		handler.removeCallbacks(mShowProgress);
	}

	/**
	 * Requires mPlayer to be set. The icon shows the action a tap will perform: the play icon
	 * while paused, the suspend icon while playing. Removing the callback before posting keeps
	 * only one progress loop running.
	 */
	public void updatePausePlay() {
				if (mPlayer.isPlaying()) {
					play.setImageResource(R.drawable.simple_icon_play);
					mPlayer.pause();
					mState = 2;
				} else {
					play.setImageResource(R.drawable.simple_icon_suspend);
					mPlayer.start();
					mState = 1;
					removeCallBack();
					postCallback();
				}


	}
	

	/**
	 * Clears the image when the animation stops, and begins the loading animation right away so
	 * the overlay appears before the first video is ready.
	 */
	private void initSvg() {
		loadingView = findViewById(R.id.loading_view);
		loading_svg = findViewById(R.id.loading_svg);
		loading_bg = findViewById(R.id.loading_bg);
		loading_svg.setClearsAfterStop(true);
		svgParser = new SVGAParser(this);
		startSvg();
	}

	private void startSvg(){
		try {
			// Parsing is reported through the callback. The overlay becomes visible only on
			// success; a parse failure is forwarded to the lesson status. playItem calls this
			// again for each new video.
			svgParser.parse("loading1.svga", new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity svgaVideoEntity) {
					loadingView.setVisibility(View.VISIBLE);
					SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
					loading_svg.setImageDrawable(drawable);
					loading_svg.startAnimation();
				}

				@Override
				public void onError() {
					SimpleManager.getInstance().getLessonStatus().onAnimError();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopSvg() {
		// Hides only the overlay container. It is called on the first onInfo code 3 and on every
		// item click.
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * The player decodes into mPlayerSurface. That Surface wraps mSurfaceTexture, and
	 * PlayerRenderer draws the texture inside the GL view. The client version is set before the
	 * renderer is attached.
	 */
	private void initSurfaceView() {
		surfaceview = new RoundSurfaceView(this);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		int textureId = textures[0];
		mSurfaceTexture = new SurfaceTexture(textureId);
		mPlayerSurface = new Surface(mSurfaceTexture);
		surfaceview.setEGLContextClientVersion(2);
		mPlayerRenderer = new PlayerRenderer();
		mPlayerRenderer.setSurfaceTexture(mSurfaceTexture);
		surfaceview.setRenderer(mPlayerRenderer);
		wrapscreeenVideo.addView(surfaceview);

		// Rounds the corners by 12 dp and gives the view a fully transparent background.
		surfaceview.setRadius(Utils.dip2px(getApplicationContext(), 12));
		surfaceview.setBackgroundColor(0x0000);
		// These callbacks only log. The player never uses the holder's surface, so surface
		// lifecycle events do not affect playback.
		surfaceview.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d(TAG, "surfaceCreated= "+String.valueOf(mPlayerSurface) + "   "+holder.getSurface());
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});

	}





	@Override
	protected void onResume() {
		// Resumes only a prepared player that the user had not paused (mState != 2) and that is
		// not already playing. The progress runnable is posted first but runs only after start()
		// returns, because it goes through the main-thread queue.
		ActivityInfo.resumeActivity(getClass().getName());
		super.onResume();
		Log.d("chenmo", "onResume");
		//AOP
		if (SimpleManager.getInstance().getLessonStatus() != null) {
			SimpleManager.getInstance().getLessonStatus().onResume();
		}
		if (mPlayer != null && isPrepared && mState != 2 && !mPlayer.isPlaying()) {
			postCallback();
			mPlayer.start();
		}
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	protected void onPause() {
		// Pauses without touching mState, so onResume can tell this lifecycle pause apart from a
		// user pause.
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		Log.d("chenmo", "onPause");
		//AOP
		if (SimpleManager.getInstance().getLessonStatus() != null) {
			SimpleManager.getInstance().getLessonStatus().onPause();
		}
		try{
			if (mPlayer != null && isPrepared && mPlayer.isPlaying()) {
				removeCallBack();
				mPlayer.pause();
			}
		}catch (IllegalStateException e){
			e.printStackTrace();
		}

		ActivityInfo.endPauseActivity(getClass().getName());
	}


	@Override
	protected void onDestroy() {
		// The try block also covers the case where no item was ever played and mPlayer is still
		// null. The Surface is released before the SurfaceTexture it wraps. isDestroyed stops a
		// late completion callback from advancing the list.
		super.onDestroy();
		try
		{
			mPlayer.release();
		}catch (Exception e) {
			e.printStackTrace();
		}
		removeCallBack();
		if (mPlayerSurface != null) {
			mPlayerSurface.release();
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
		}
		isDestroyed = true;
	}

	/**
	 * Returns the playback position in ms, or 0 when no refresh should happen. The seek bar gets a
	 * percentage: 90000 of 360000 ms gives 100 * 90000 / 360000 = 25. With a zero duration the bar
	 * stays put but the labels still update.
	 */
	private int setProgress() {
		if (mPlayer == null || mDragging || !mPlayer.isPlaying()) {
			return 0;
		}
		int position = (int)mPlayer.getCurrentPlaybackTime();
		int duration = (int)mPlayer.getDuration();
		if (timeline != null) {
			if (duration > 0) {
				long pos = 100 * position / duration;
				timeline.setProgress((int)pos);
			}
		}
		tv_seek_current_progress.setText(Utils.stringForTime(position));
		tv_seek_duration.setText(Utils.stringForTime(duration));
		return position;
	}

	private void initList() {
		// Parsed once during onCreate. Every position-based lookup in this class indexes this
		// list.
		mDataList = JsonUtils.parseDataToList(SimpleManager.getInstance().getWatchData(), WatchListBean.class);
	}

	/**
	 * Watermark sizes and margins from the config are scaled by screenWidth / 667. On a 1334
	 * px-wide screen the ratio is 2.0, so a margin of 10 becomes 20 px. If parsing returns null,
	 * the previous item's values stay in place.
	 */
	private void initWatermarkInfo(String data) {
		watermarkInfo = JsonUtils.parseDataToObject(data, WatermarkBean.class);
		if (watermarkInfo != null) {
			float ratio = screenWidth / 667.0f;
			watermarkUrl = watermarkInfo.getUrl();
			marginLeft = (int) (watermarkInfo.getMarginLeft() * ratio);
			marginRight = (int) (watermarkInfo.getMarginRight() * ratio);
			marginTop = (int) (watermarkInfo.getMarginTop() * ratio);
			marginBottom = (int) (watermarkInfo.getMarginBottom() * ratio);
			watermarkWidth = (int) (watermarkInfo.getWidth() * ratio);
			watermarkHeight = (int) (watermarkInfo.getHeight() * ratio);
			watermarkType = watermarkInfo.getPosition();
			//加载图片
			Glide.with(getApplicationContext()).load(watermarkUrl).into(water_mark);
		}
	}

	private void initAdapter() {
		// Builds the adapter on the first call. Later calls only refresh it against the same list.
		if (mWatchAdapter == null) {
			mWatchAdapter = new WatchAdapter(this, mDataList);
		} else {
			mWatchAdapter.notifyDataSetChanged();
		}
	}

	private void initRecycleView() {
		// A horizontal list. The decoration spacing is given in dp and converted to pixels.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		layoutManager.setAutoMeasureEnabled(true);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new ListItemDecoration(Utils.dip2px(getApplicationContext(), 4),
				Utils.dip2px(getApplicationContext(), 16), Utils.dip2px(getApplicationContext(), 4), 0));
		mRecyclerView.setAdapter(mWatchAdapter);
		// Selecting an item reports progress for the video being left, hides the loading and
		// replay overlays, loads the item's id, URL, title and watermark settings, then plays it.
		// The title is set after the try, so it still updates if a later step throws.
		mWatchAdapter.setOnItemClickListener(new WatchAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					setExitCallback();
					stopSvg();
					if (replay_bg != null) {
						replay_bg.setVisibility(View.GONE);
					}
					videoId = mDataList.get(position).getId();
					itemUrl = mDataList.get(position).getVideo_url();
					titleName = mDataList.get(position).getName();
					// A watermark flag of 1 means the item shows a watermark; any other value
					// hides it.
					isWatermarkShow = mDataList.get(position).getWatermark() == 1;
					Log.d("ray", "ray---fullscreen = " + isWatermarkShow);
					if (fullscreen && isWatermarkShow) {
						water_mark.setVisibility(View.VISIBLE);
					} else {
						water_mark.setVisibility(View.GONE);
					}
					initWatermarkInfo(mDataList.get(position).getWatermark_config());
					playItem(itemUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}

				video_title.setText(titleName);
			}
		});

	}

	//播放相应视频
	private void playItem(String itemUrl) {
		// Each video gets a fresh player: the old one is stopped and released first, and every
		// listener below is bound to the new instance.
		if(mPlayer!=null){
			mPlayer.stopPlay();
			mPlayer.release();
			mPlayer = null;
		}
		mPlayer = new ABCPlayerWraper(this);
		mPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(IPlayer iMediaPlayer) {
				// Updates the current-time label as soon as a seek lands, even while the progress
				// loop is stopped.
				tv_seek_current_progress.setText(Utils.stringForTime((int)iMediaPlayer.getCurrentPlaybackTime()));
			}
		});
		mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IPlayer iMediaPlayer) {
				// Load time is measured from startTime, which is recorded just before
				// setDataSource, to this callback.
				loadingDuration = System.currentTimeMillis() - startTime;
				sendSensorData(loadingDuration);
				// Resets the completion flag so setExitCallback reports a percentage for the new
				// video again.
				isCompleted = false;
				isPrepared = true;
				mState = 1;
				mediaPlayerState = MediaPlayerState.PREPARED;
				iMediaPlayer.start();
				play.setClickable(true);
				play.setImageResource(R.drawable.simple_icon_suspend);
				handler.post(mShowProgress);
			}
		});

		mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
			@Override
			public boolean onError(IPlayer iMediaPlayer, int i, int i1, Object o) {

				//AOP
				SimpleManager.getInstance().getLessonStatus().onError(iMediaPlayer,i,i1,o);
				// Marks ERROR so that a completion callback arriving after the failure does not
				// report 100% or advance the list.
				mediaPlayerState = MediaPlayerState.ERROR;
				return false;
			}
		});
		mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IPlayer iMediaPlayer) {
				// Completion reports 100% and then moves on. With 3 items and the current one at
				// index 2, nextPosition becomes 3 > 2, so the list wraps to index 0 and drops to
				// the small window. Otherwise the next item is clicked.
				if(mediaPlayerState != MediaPlayerState.ERROR) {
					Log.d("SimplePlayerActivity", "onCompletion= " + String.valueOf(mediaPlayerState));
					mediaPlayerState = MediaPlayerState.COMPLETED;
					isCompleted = true;
					long duration = iMediaPlayer.getDuration();
					if (duration > 0) {
						if (SimpleManager.getInstance().getLessonStatus() != null) {
							SimpleManager.getInstance().getLessonStatus().watchDuration(100, videoId);
						}
					}
					//播放下一条
					if(!isDestroyed){
						// getPosition returns 0 for an unknown id, so in that case playback
						// advances to index 1.
						nextPosition = getPosition(videoId) + 1;
						int listSize = mDataList.size();
						Log.d("SimplePlayerActivity", "nextPosition= " + nextPosition);
						if(nextPosition > listSize - 1){
							scrollToPos(0);
							if (fullscreen) {
								screenWrapModeUI();
							}
							video_title.setText(mDataList.get(0).getName());

						} else {
							scrollToPos(nextPosition);
							video_title.setText(mDataList.get(nextPosition).getName());
						}
					}
				}

			}
		});
        // Handles callbacks from the native player. It returns true only when HTTP DNS supplied
        // addresses for the requested host.
        mPlayer.setOnNativeInvokeListener(new IPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle args) {

          LogUtils.d("onNativeInvoke what:" + what + " args:" + args);
          boolean needReturnNow = false;
          switch (what) {
            // Event 2 needs no handling here.
            case 2: break;
            // DNS address lookup requested by the native player
            case 131088: {
              String host = args.getString("url");

              SimpleManager.getInstance().getLessonStatus().onNativeInvoke("CTRL_DNS_GET_ADDRINFO: " + "url=" + host);
              LogUtils.d("EVENT_DNS_GET_ADDRINFO url:" + host);
              // Each resolved address is followed by ';', so two addresses a and b become "a;b;".
              // A null or empty result leaves args unchanged.
              String[] ips = HttpDnsWrapper.getInstance().httpReqeust(host);
              if (ips != null && ips.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (String ip: ips) { sb.append(ip).append(";"); }
                LogUtils.d("EVENT_DNS_GET_ADDRINFO ips:" + sb.toString());
                args.putString("ips", sb.toString());
                needReturnNow = true;
              } else {
                LogUtils.d("EVENT_DNS_GET_ADDRINFO failed.");
              }
              break;
            }
            // DNS statistics reported by the native player
            case 77824: {
              // DNS statistics are forwarded to the lesson status only.
              String host = args.getString("host");
              int type = args.getInt("type");
              int num = args.getInt("num");

              SimpleManager.getInstance().getLessonStatus().onNativeInvoke("EVENT_DNS_STATISTIC: " + "host=" + host + ",type=" + type + ",num=" + num);
              break;
            }
          }
          return needReturnNow;
        }
        });
		// Stores the decoded size, passes it to the renderer and refits the surface to the current
		// mode's target. The watermark is then repositioned, because the letterbox gaps may have
		// changed.
		mPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(IPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
				videoWidth = i;
				videoheight = i1;
				mPlayerRenderer.setVideoSize(i, i1);
				if (fullscreen) {
					setSurfaceSize(screenWidth, screenHeight);
				} else {
					setSurfaceSize((int) getResources().getDimension(R.dimen.small_video_width),
							(int) getResources().getDimension(R.dimen.small_video_height));
				}
				setWatermarkPosition();
				Log.d("SimplePlayerActivity", "onVideoSizeChanged : width= " + i + "  height= " + i1 + "  mp: " + iMediaPlayer.getVideoWidth() + "  " + iMediaPlayer.getVideoHeight());
			}
		});

		mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(IPlayer iMediaPlayer, int arg1, int extra, Object o) {
				Log.d(TAG, "onInfo= "+arg1 + "   "+extra);
				// Code 3 hides the loading overlay. If the completion handler had wrapped past the
				// last item, the freshly started first video is paused at once and the replay
				// overlay is shown. replay resets nextPosition so later starts play normally.
				if (arg1 == 3) {
					stopSvg();
					if(nextPosition > mDataList.size() -1) {
						mPlayer.pause();
						mState = 2;
						replay();
					}
				}
				return false;
			}
		});

		try {
			Log.d(TAG, "itemUrl" + itemUrl);
			// 记录当前时间
			startTime = System.currentTimeMillis();
			mPlayer.setSurface(mPlayerSurface);
			mPlayer.setDataSource(itemUrl);
			mPlayer.prepareAsync();
			startSvg();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//获取屏幕高度
	private void getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}


	private void initPosition() {
		// Uses the id chosen before this screen opened. The delayed click from scrollToPos starts
		// its playback.
		try {
			videoId = SimpleManager.getInstance().getItemId();
			scrollToPos(getPosition(videoId));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendSensorData(long loadingDuration) {

		// Sends a page-load event with the load time in milliseconds and the video name. flush
		// pushes the event out right away.
		JSONObject properties = new JSONObject();
		try {
			properties.put("$title", getResources().getString(R.string.watch_title))
					.put("$screen_name", getClass().getName())
					.put("ResourceType","视频")
					.put("ResourceName", titleName)
					.put("LoadSuccess", loadingDuration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SensorsDataAPI.sharedInstance().track("PageLoadTime", properties);
		SensorsDataAPI.sharedInstance().flush();
	}

	/**
	 * Fits the video inside the target box while keeping its aspect ratio. For a 2340x1080 target
	 * and a 1920x1080 video, widthRatio 1.219 > heightRatio 1.0, so the width becomes
	 * 1920*1080/1080 = 1920 and deltaGap = (2340-1920)/2 = 210. The needed size is computed in
	 * integer arithmetic. Nothing changes until a video size is known.
	 */
	private void setSurfaceSize(int width, int height) {
		int widthTmp = width;
		int heightTmp = height;
		if (videoWidth > 0 && videoheight > 0) {
			float widthRatio = (float) widthTmp / videoWidth;
			float heightRatio = (float) heightTmp / videoheight;
			Log.d("ray", "setSurfaceSize=: widthRatio= " + widthRatio + "  heightRatio= " + heightRatio);
			if (widthRatio > heightRatio) {
				float neededWidth = videoWidth * heightTmp / videoheight;
				deltaGap = (int) ((widthTmp - neededWidth) / 2.0f);
				deltaGapVertical = 0;
				surfaceview.getHolder().setFixedSize((int) neededWidth, heightTmp);
				surfaceview.setMeasure((int) neededWidth, height, fullscreen);

				surfaceview.requestLayout();
			} else {
				// Here the width is the limiting side. The height is scaled instead and the
				// vertical gap is split above and below.
				float neededHeight =  videoheight * widthTmp / videoWidth;
				deltaGapVertical = (int)((heightTmp - neededHeight) / 2.0f);
				deltaGap = 0;
				surfaceview.getHolder().setFixedSize(widthTmp, (int)neededHeight);
				surfaceview.setMeasure(width, (int) neededHeight, fullscreen);
				surfaceview.requestLayout();
			}
		}
	}

	private void replay() {
		// Clearing nextPosition keeps onInfo from pausing again when the user presses replay.
		nextPosition = 0;
		replay_bg.setVisibility(View.VISIBLE);
	}

	private void scrollToPos(final int position) {
		// After scrolling, waits 100 ms so the list can lay out, then taps the item view at that
		// position. If its holder is still not bound, no click happens.
		mRecyclerView.scrollToPosition(position);
		mRecyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mRecyclerView.findViewHolderForAdapterPosition(position) != null) {
					mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
				}

			}
		}, 100);
	}

	private int getPosition(int videoId) {
		// Linear search that returns the first index with a matching id. It returns 0 when the
		// list is null, no id matches, or the search throws.
		try {
			if (mDataList != null) {
				int listSize = mDataList.size();
				for (int i = 0; i < listSize; i++) {
					int id = mDataList.get(i).getId();
					if (id == videoId) {
						return i;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private String getRightUrl(int videoId) {
		// The loop does not stop early, so if ids repeat, the last match's URL is returned. It
		// returns null when there is no match.
		String videoUrl = null;
		for (WatchListBean data : mDataList) {
			if (data.getId() == videoId)
				videoUrl = data.getVideo_url();
		}
		return videoUrl;
	}

	//屏幕窗口模式
	public void screenWrapModeUI() {
		// In the small window, switches to full-screen by stretching wrapscreeen to all four
		// parent edges and hiding the controls. In full-screen, shrinks it to the small
		// dimensions, centred horizontally below the top margin, and shows the controls.
		if (!fullscreen) {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wrapscreeen.setLayoutParams(rp);
			fullscreen = true;

			// 更新surfaceView大小
			setSurfaceSize(screenWidth, screenHeight);
			// The loading overlay is rescaled only while it is shown: 1 for full-screen, 0.6 for
			// the small window.
			if (loadingView.isShown()) {
				loading_bg.setScaleX(1);
				loading_bg.setScaleY(1);
				loading_svg.setScaleX(1);
				loading_svg.setScaleY(1);
			}
			showControPanel(false);
		} else {
			fullscreen = false;
			// These locals shadow the fields of the same name, which keep the decoded video size
			// that setSurfaceSize reads.
			int videoWidth = (int) getResources().getDimension(R.dimen.small_video_width);
			int videoheight = (int) getResources().getDimension(R.dimen.small_video_height);
			setSurfaceSize(videoWidth, videoheight);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					videoWidth,
					videoheight);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rp.topMargin = (int) getResources().getDimension(R.dimen.small_video_top);
			wrapscreeen.setLayoutParams(rp);
			if (loadingView.isShown()) {
				loading_bg.setScaleX(0.6f);
				loading_bg.setScaleY(0.6f);
				loading_svg.setScaleX(0.6f);
				loading_svg.setScaleY(0.6f);
			}
			showControPanel(true);
		}
		// Runs for both branches, because the mode and the letterbox gaps both affect where the
		// watermark goes.
		setWatermarkPosition();
	}

	private void setWatermarkPosition() {
		RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
				watermarkWidth,
				watermarkHeight);
		// Shown only in full-screen for items that request it. Margins include the letterbox gaps:
		// marginLeft 20 with deltaGap 210 places the mark 230 px from the left.
		if (fullscreen && isWatermarkShow) {
			water_mark.setVisibility(View.VISIBLE);
			water_mark.setScaleX(1.0f);
			water_mark.setScaleY(1.0f);
			rp1.setMargins(marginLeft + deltaGap, marginTop + deltaGapVertical, marginRight + deltaGap, marginBottom + deltaGapVertical);
			// Positions 0–3 select top-left, bottom-left, bottom-right and top-right. Any other
			// value adds no alignment rule.
			switch (watermarkType) {
				case 0:
					rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					break;
				case 1:
					rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					break;
				case 2:
					rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					break;
				case 3:
					rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					break;
				default:
					break;
			}
			water_mark.setLayoutParams(rp1);
		} else {
			water_mark.setVisibility(View.GONE);
		}
	}

	private void showControPanel(boolean visible) {
		// Called with true only for the small window, so the controls and time labels are hidden
		// in full-screen.
		if (visible) {
			video_time.setVisibility(View.VISIBLE);
			control_panel.setVisibility(View.VISIBLE);
		} else {
			video_time.setVisibility(View.GONE);
			control_panel.setVisibility(View.GONE);
		}
	}

	@Override
	public JSONObject getTrackProperties() throws JSONException {
		JSONObject properties = new JSONObject();
		properties.put("$title", getResources().getString(R.string.watch_title))
				.put("$screen_name", getClass().getName());
		return properties;
	}

	@Override
	public void finish() {
		// Lets the tracing agent record that the Activity finished, after the normal finish runs.
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public String getScreenUrl() {
		return null;
	}

	@Override
	public void onRestart() {
		// These lifecycle overrides only add start and end trace calls around the superclass
		// calls.
		ActivityInfo.onReStartTrace(getClass().getName());
		super.onRestart();
	}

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
}
