/*
 * Adapts ABCPlayer to the IPlayer interface through AbstractPlayer. The constructor builds one
 * ABCPlayer and registers this object for all nine of its callback types. Each callback records a
 * state code in mCurrentState, then forwards to the matching IPlayer listener with this wrapper as
 * the source. Callers store a path with setDataSource, and prepareAsync hands it to ABCPlayer.
 * start, pause and isPlaying consult the recorded state, so they act only once onPrepared has
 * moved it to 2.
 */
package com.garrora.abctimesdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.garrora.abcplayer.sdk.ABCPlayer;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.core.loader.CommonLoader;
import com.garrora.simpleplayer.simpleplayer.IPlayer;

import java.util.List;
import java.util.Map;

public class ABCPlayerImp extends AbstractPlayer
        implements ABCPlayer.OnPreparedListener,
        ABCPlayer.OnCompletionListener,
        ABCPlayer.OnVideoSizeChangedListener,
        ABCPlayer.OnSeekCompleteListener,
        ABCPlayer.OnBufferingUpdateListener,
        ABCPlayer.OnErrorListener,
        ABCPlayer.OnNativeInvokeListener,
        ABCPlayer.OnNativeLogReportListener,
        ABCPlayer.OnInfoListener {
    private String TAG = "ABCPlayerImp";

    /**
     * The one underlying player, assigned only in initPlayer; every control call below goes
     * straight to it.
     */
    private ABCPlayer mPlayer;
    /**
     * Holds the path from setDataSource until prepareAsync reads it. It survives stopPlay, so
     * prepareAsync can be called again for the same source.
     */
    private String url;

    /**
     * CommonLoader.loadCOnce has completed before initPlayer constructs the ABCPlayer.
     */
    public ABCPlayerImp(Context context) {
        loaderCommon();
        initPlayer(context);
    }

    private void loaderCommon() {
        CommonLoader.loadCOnce();
    }

    private void initPlayer(Context context) {
        mPlayer = new ABCPlayer();
        mCurrentState = 0; // idle

        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/save_cache";

        // Registering this object for every callback type is what lets the overrides below update
        // mCurrentState. A missing registration would leave that state stale and the matching
        // IPlayer listener silent.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnNativeLogReportListener(this);
        mPlayer.setOnNativeInvokeListener(this);
        Log.i(TAG, "initPlayer ok ...");
    }


    @Override
    public void onBufferingUpdate(ABCPlayer abcPlayer, int i) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this, i);
        }
    }

    @Override
    public void onCompletion(ABCPlayer abcPlayer) {
        mCurrentState = 5; // playback completed
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    /**
     * Moving to -1 makes isInPlaybackState false, so start and pause do nothing until a new
     * prepare succeeds. The listener's boolean is returned to ABCPlayer; with no listener the
     * result is true. prepareAsync also calls this directly when ABCPlayer throws.
     */
    @Override
    public boolean onError(ABCPlayer abcPlayer, int i, int i1, Object o) {
        mCurrentState = -1; // error
        if (mErrorListener != null) {
            return mErrorListener.onError(this, i, i1, o);
        }
        return true;
    }

    @Override
    public boolean onInfo(ABCPlayer abcPlayer, int i, int i1, Object o) {
        if (mInfoListener != null) {
            return mInfoListener.onInfo(this, i, i1, o);
        }
        return true;
    }

    /**
     * State 2 is the first value isInPlaybackState accepts, so a start() after this callback
     * begins playback.
     */
    @Override
    public void onPrepared(ABCPlayer abcPlayer) {
        LogUtils.d("onPrepared ...");
        mCurrentState = 2; // prepared
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(ABCPlayer abcPlayer) {
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(this);
        }
    }

    /**
     * Only width and height come from ABCPlayer; the last two listener arguments are always 0.
     */
    @Override
    public void onVideoSizeChanged(ABCPlayer abcPlayer, int i, int i1) {
        if (mVideoSizeChangeListener != null) {
            mVideoSizeChangeListener.onVideoSizeChanged(this, i, i1, 0, 0);
        }
    }

    @Override
    public void changeResolution(String spec) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {

    }

    @Override
    public void setVolume(int vol) {
        mPlayer.setVolume(vol,vol);
    }

    @Override
    public int getVolume() {
        return 0;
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
        url = path;
    }

    /**
     * Does nothing, and leaves the state unchanged, when url is null or empty. Trace:
     * setDataSource("a.mp4") then prepareAsync() sets the source, marks state 1 and starts async
     * preparation. If either call throws, onError receives MEDIA_ERROR_UNKNOWN, extra 0 and the
     * exception, leaving state -1. The log line runs in both outcomes.
     */
    @Override
    public void prepareAsync() {
        if (mPlayer != null && !TextUtils.isEmpty(url)) {
            try {
                mPlayer.setDataSource(url);
                // State 1 is recorded only after setDataSource succeeds. Setting it before
                // prepareAsync means a later onPrepared moving it to 2 is not overwritten.
                mCurrentState = 1; // preparing
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e);
            }
            LogUtils.d("loadAndPlay");
        }
    }

    /**
     * True for states 2, 3, 4 and 5 (prepared, started, paused, completed). False for error, idle
     * and preparing, or when mPlayer is null. Example: after onCompletion sets 5, start() is still
     * accepted.
     */
    private boolean isInPlaybackState() {
        return (mPlayer != null &&
                mCurrentState != -1 &&
                mCurrentState != 0 &&
                mCurrentState != 1);
    }

    @Override
    public boolean isPlaying() {
        // The state check runs first, so ABCPlayer.isPlaying is never asked while idle, preparing
        // or in error.
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    @Override
    public void stopPlay() {
        LogUtils.d("stopPlay ...");
        // Returning to 0 makes start and pause ignored until prepareAsync and onPrepared run
        // again; url is kept across the reset.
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
        // In idle, preparing or error the call is only logged.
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
        // State becomes 4 only while the player is actually playing; pausing a prepared or already
        // paused player changes nothing.
        if (isInPlaybackState()) {
            if (mPlayer.isPlaying()) {
                mCurrentState = 4; // paused
                mPlayer.pause();
            }
        }
    }

    @Override
    public void resume() {
        // Unlike start, this skips the isInPlaybackState check and always records state 3 before
        // calling ABCPlayer.start.
        mCurrentState = 3;
        mPlayer.start();
    }

    /**
     * @return 返回当前播放器的状态
     */
    @Override
    public int getPlayState() {
        // Returns the cached code, which changes only in the callbacks and in prepareAsync,
        // stopPlay, start, pause and resume. reset, release and seekTo leave it as it was.
        return mCurrentState;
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
    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void setOption(String key, long value) {
        // This overload and the String one below pass key and value straight to
        // ABCPlayer.setOption.
        mPlayer.setOption(key, value);
    }

    @Override
    public void setOption(String key, String value) {
        mPlayer.setOption(key, value);
    }

    @Override
    public void setOption(String key, Object value) {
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

    @Override
    public String getStringProperty(String key) {
        return null;
    }

    @Override
    public Map<String, String> getDebugInfo() {
        return null;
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
    public boolean onNativeInvoke(int i, Bundle bundle) {
        // The listener's answer goes back to ABCPlayer; with no listener the result is false.
        if (mOnNativeInvokeListener != null) {
            return mOnNativeInvokeListener.onNativeInvoke(i, bundle);
        }
        return false;
    }

    @Override
    public void onNativeLogReport(String s, String s1) {
        if (mOnNativeLogReportListener != null) {
            mOnNativeLogReportListener.onNativeLogReport(s, s1);
        }
    }

    @Override
    public String getQuality() {
        return null;
    }

    @Override
    public List<String> getQualitys() {
        return null;
    }

}
