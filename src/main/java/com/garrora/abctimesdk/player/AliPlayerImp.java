/*
 * Adapts the Aliyun VOD player to IPlayer through AbstractPlayer. Playback is driven by an
 * AliyunVidSts object, not a path. A caller stores it with setOption("Vid-Sts", value), then
 * prepareAsync prepares from it with autoplay switched off, and start runs once onPrepared has set
 * state 2. Aliyun callbacks update mCurrentState and reach the IPlayer listeners with this wrapper
 * as the source. Info codes are translated in onInfo, and getPlayState reads the live Aliyun state
 * instead of the cached one.
 */
package com.garrora.abctimesdk.player;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class AliPlayerImp extends AbstractPlayer
        implements IAliyunVodPlayer.OnPreparedListener,
        IAliyunVodPlayer.OnCompletionListener,
        IAliyunVodPlayer.OnBufferingUpdateListener,
        IAliyunVodPlayer.OnFirstFrameStartListener,
        IAliyunVodPlayer.OnSeekCompleteListener,
        IAliyunVodPlayer.OnInfoListener,
        IAliyunVodPlayer.OnErrorListener,
        IAliyunVodPlayer.OnChangeQualityListener,
        IAliyunVodPlayer.OnVideoSizeChangedListener {
    private String TAG = "AliPlayerImp";
    private AliyunVodPlayer mPlayer;
    /**
     * Source for prepareAsync and loadAndPlay. Both do nothing while it is null, until setOption
     * stores it under "Vid-Sts".
     */
    private AliyunVidSts mVidSts;

    public AliPlayerImp(Context context) {
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        mPlayer = new AliyunVodPlayer(context);
        mCurrentState = 0; // idle

        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/save_cache";
        LogUtils.d(AliyunVodPlayer.getSDKVersion());

        mPlayer.setNetworkTimeout(30000);
        mPlayer.setMaxBufferDuration(30000);
        // This object is registered for each Aliyun callback it implements, including quality
        // change and first frame, so the overrides below see those events.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnChangeQualityListener(this); //清晰度切换监听
        mPlayer.setOnFirstFrameStartListener(this); //视频首帧开始预览监听
        mPlayer.setOnVideoSizeChangedListener(this); //视频换清晰度，改变宽高分辨率监听

        Log.i(TAG, "initPlayer ok ...");
    }


    @Override
    public void onBufferingUpdate(final int i) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this, i);
        }
    }

    @Override
    public void onCompletion() {
        mCurrentState = 5; // playback completed
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    /**
     * The state moves to -1 before the 4008 check, so even an error kept from the listener stops
     * start and pause from acting. The message string becomes the listener's extra object.
     */
    @Override
    public void onError(int i, final int i1, final String s) {
        mCurrentState = -1; // error
        if (i == 4008) {
            // error 4008 is not passed on to the listener
            return;
        }
        if (mErrorListener != null) {
            mErrorListener.onError(this, i, i1, s);
        }
    }

    @Override
    public void onFirstFrameStart() {
        LogUtils.d("onFirstFrameStart1");
    }

    @Override
    public void onInfo(int i, int i1) {
        // map Aliyun info codes to the player's info codes; others pass through
        int what = i;
        // Trace: Aliyun code 101 reaches the listener as 701, 102 as 702, and 105 as 101002. Code
        // 3 stays 3, and any other code, such as 7, passes unchanged. The extra object is always
        // null.
        switch (i) {
            case 3:
                what = 3;
                break;
            case 105:
                what = 101002;
                break;
            case 101:
                what = 701;
                break;
            case 102:
                what = 702;
                break;
            default:
                break;
        }
        if (mInfoListener != null) {
            mInfoListener.onInfo(this, what, i1, null);
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.d("onPrepared ...");
        mCurrentState = 2; // prepared
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete() {
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onChangeQualitySuccess(String s) {
        final int width = mPlayer.getVideoWidth();
        final int height = mPlayer.getVideoHeight();
        switch (s) {
            case "HD":
                break;
            case "SD":
                break;
            case "LD":
                break;
            case "2K":
                break;
            default:
                break;
        }

        // Reports the new quality name to the info listener as code 101001, with extra 0 and the
        // name as the object.
        if (mInfoListener != null) {
            mInfoListener.onInfo(this, 101001, 0, s);
        }

    }

    @Override
    public void onChangeQualityFail(int i, String s) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public Map<String, String> getDebugInfo() {
        return mPlayer.getAllDebugInfo();
    }

    @Override
    public String getQuality() {
        return mPlayer.getCurrentQuality();
    }

    @Override
    public List<String> getQualitys() {
        return mPlayer.getMediaInfo().getQualities();
    }

    @Override
    public void changeResolution(String spec) {
        mPlayer.changeQuality(spec);
    }

    @Override
    public void setVolume(int vol) {
        mPlayer.setVolume(vol);
    }

    @Override
    public int getVolume() {
        return mPlayer.getVolume();
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void seekTo(int time) {
        mPlayer.seekTo(time);
    }

    @Override
    public void setDataSource(String path) {
    }

    /**
     * mCurrentState is not set to 1 here; it keeps its previous value until onPrepared sets 2 or
     * onError sets -1.
     */
    @Override
    public void prepareAsync() {
        if (mVidSts != null) {
            LogUtils.d("loadAndPlay:" + mVidSts);
            mPlayer.prepareAsync(mVidSts);
            // Autoplay is turned off so that playback waits for an explicit start() after
            // onPrepared.
            mPlayer.setAutoPlay(false);
        }
    }

    /**
     * Same steps as prepareAsync; the source is the stored mVidSts.
     */
    public void loadAndPlay(String url) {
        if (mVidSts != null) {
            LogUtils.d("loadAndPlay:" + mVidSts);
            mPlayer.prepareAsync(mVidSts);
            mPlayer.setAutoPlay(false);
        }
    }

    /**
     * Accepts states 2 to 5 and rejects -1, 0 and 1. It reads the cached mCurrentState, not the
     * live Aliyun state that getPlayState reports.
     */
    private boolean isInPlaybackState() {
        return (mPlayer != null &&
                mCurrentState != -1 &&
                mCurrentState != 0 &&
                mCurrentState != 1);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    @Override
    public void stopPlay() {
        LogUtils.d("stopPlay ...");
        // Setting 0 makes start and pause ignored until a new prepare succeeds. mVidSts is kept,
        // so prepareAsync can reuse it.
        mCurrentState = 0;
        mPlayer.stop();
        mPlayer.reset();
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        LogUtils.d("start mCurrentState:" + mCurrentState);
        if (isInPlaybackState()) {
            mCurrentState = 3; // started
            mPlayer.start();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        LogUtils.d("pause mCurrentState:" + mCurrentState);
        if (isInPlaybackState()) {
            if (mPlayer.isPlaying()) {
                mCurrentState = 4; // paused
                mPlayer.pause();
            }
        }
    }

    @Override
    public void resume() {
        // Uses Aliyun resume rather than start, and records state 3 without the isInPlaybackState
        // check.
        mCurrentState = 3;
        mPlayer.resume();
    }

    /**
     * @return 返回当前播放器的状态
     */
    @Override
    public int getPlayState() {
        // Maps the live Aliyun state to the shared codes; any state not listed falls back to the
        // cached mCurrentState. Example: if Aliyun reports Paused while mCurrentState is still 3,
        // this returns 4; Idle and Stopped both give 0. The cached field itself is not updated
        // here.
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        int current = mCurrentState;
        switch (state) {
            case Idle:
            case Stopped:
                current = 0;
                break;
            case Prepared:
                current = 2;
                break;
            case Started:
                current = 3;
                break;
            case Paused:
                current = 4;
                break;
            case Completed:
                current = 5;
                break;
            case Error:
                current = -1;
                break;
            default:
                break;
        }
        return current;
    }

    /**
     * @return 当前播放的时间
     */
    @Override
    public long getCurrentPlaybackTime() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * @return 当前播放视频的总时长
     */
    @Override public long getDuration() {
        return mPlayer.getDuration();
    }


    @Override
    public void setOption(String key, long value) {

    }

    @Override
    public void setOption(String key, String value) {

    }

    /**
     * Only the key "Vid-Sts" is acted on, and any other key is ignored. Its value must be an
     * AliyunVidSts, or the cast throws ClassCastException, and a null key throws
     * NullPointerException at equals. Storing replaces any earlier source for the next
     * prepareAsync.
     */
    @Override
    public void setOption(String key, Object value) {
        if (key.equals("Vid-Sts")) {
            mVidSts = (AliyunVidSts) value;
        }
    }

    @Override
    public void setOption(int category, String name, long value) {

    }

    @Override
    public void setOption(int category, String name, String value) {

    }

    @Override
    public float getFloatProperty(String key) {
        return 0;
    }

    @Override
    public long getLongProperty(String key) {
        return 0;
    }

    /**
     * The key must be a decimal integer; it is parsed and passed to getPropertyString along with
     * an empty string. Example: "12" queries property 12, while "abc" or null raises
     * NumberFormatException, whose trace is printed before "" is returned.
     */
    @Override
    public String getStringProperty(String key) {
        try {
            return mPlayer.getPropertyString(Integer.parseInt(key),"");
        }catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void onVideoSizeChanged(int width, int hight) {
        // Forwards Aliyun's width and height; the last two listener arguments are always 0.
        if (mVideoSizeChangeListener != null) {
            mVideoSizeChangeListener.onVideoSizeChanged(this, width, hight, 0, 0);
        }
    }
}
