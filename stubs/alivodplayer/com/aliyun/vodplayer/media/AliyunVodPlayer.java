// Stand-in for the Aliyun VOD player: nothing is fetched or decoded; a simulated clock plays a video of settable length.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    private static long sDefaultDuration = 60000;
    private static AliyunVodPlayer sCurrent;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    private String mQuality;
    private long mDuration;
    private long mPosition;
    private long mStartedAt;
    private boolean mAutoPlay;
    private int mVolume = 100;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnChangeQualityListener mOnChangeQualityListener;
    private OnInfoListener mOnInfoListener;
    private OnFirstFrameStartListener mOnFirstFrameStartListener;

    public AliyunVodPlayer(Context context) {
        sCurrent = this;
    }

    /**
     * Gives a fixed text, where the real SDK returns its version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    /** Runner hook: the length of the videos prepared from now on. */
    public static void setDefaultDuration(long durationMs) {
        sDefaultDuration = durationMs;
    }

    /** Runner hook: the playing video reaches its end now. */
    public static void completeCurrent() {
        if (sCurrent != null && (sCurrent.mState == PlayerState.Started || sCurrent.mState == PlayerState.Paused)) {
            sCurrent.complete();
        }
    }

    public void prepareAsync(final AliyunVidSts vidSts) {
        if (TextUtils.isEmpty(vidSts.getVid())) {
            mState = PlayerState.Error;
            mHandler.post(() -> {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(-1, 0, "vid is empty");
                }
            });
            return;
        }
        mQuality = vidSts.getQuality();
        mDuration = sDefaultDuration;
        mPosition = 0;
        mHandler.post(() -> {
            mState = PlayerState.Prepared;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
            if (mAutoPlay) {
                start();
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void start() {
        if (mState == PlayerState.Prepared || mState == PlayerState.Paused || mState == PlayerState.Completed) {
            if (mState == PlayerState.Completed) {
                mPosition = 0;
            }
            if (mState == PlayerState.Prepared) {
                // The first frame shows: told as the first-frame callback and as info 3.
                mHandler.post(() -> {
                    if (mOnFirstFrameStartListener != null) {
                        mOnFirstFrameStartListener.onFirstFrameStart();
                    }
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(3, 0);
                    }
                });
            }
            mStartedAt = SystemClock.uptimeMillis();
            mState = PlayerState.Started;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (mState == PlayerState.Started) {
            mPosition = position();
            mState = PlayerState.Paused;
        }
    }

    public void stop() {
        if (mState != PlayerState.Idle && mState != PlayerState.Error) {
            mPosition = position();
            mState = PlayerState.Stopped;
        }
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mState = PlayerState.Idle;
        mPosition = 0;
    }

    public void release() {
        reset();
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    public void seekTo(int ms) {
        mPosition = Math.max(0, Math.min(ms, mDuration));
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(() -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete();
            }
        });
    }

    public boolean isPlaying() {
        position();
        return mState == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        position();
        return mState;
    }

    public long getCurrentPosition() {
        return position();
    }

    public long getDuration() {
        return mState == PlayerState.Idle || mState == PlayerState.Error ? 0 : mDuration;
    }

    private long position() {
        if (mState == PlayerState.Started && mPosition + SystemClock.uptimeMillis() - mStartedAt >= mDuration) {
            mPosition = mDuration;
            mState = PlayerState.Completed;
            mHandler.post(() -> {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            });
        }
        return mState == PlayerState.Started ? mPosition + SystemClock.uptimeMillis() - mStartedAt : mPosition;
    }

    private void complete() {
        mPosition = mDuration;
        mState = PlayerState.Completed;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    public String getCurrentQuality() {
        return mQuality;
    }

    public AliyunMediaInfo getMediaInfo() {
        return new AliyunMediaInfo(mQuality == null ? Collections.<String>emptyList() : Collections.singletonList(mQuality));
    }

    public void changeQuality(final String quality) {
        mHandler.post(() -> {
            if (mOnChangeQualityListener == null) {
                return;
            }
            if (quality != null && quality.equals(mQuality)) {
                mOnChangeQualityListener.onChangeQualitySuccess(quality);
            } else {
                mOnChangeQualityListener.onChangeQualityFail(-1, "quality not available: " + quality);
            }
        });
    }

    public Map<String, String> getAllDebugInfo() {
        return new HashMap<>();
    }

    public String getPropertyString(int key, String defaultValue) {
        return defaultValue;
    }

    /**
     * Always 0 here, since nothing is decoded; the real player gives the video's width and height
     * once prepared.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    public int getVolume() {
        return mVolume;
    }

    /**
     * Ignored: nothing is drawn, whereas the real player renders onto the holder or surface it is
     * given.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    /**
     * Ignored, as nothing is fetched or buffered; the real player applies these limits.
     */
    public void setNetworkTimeout(int timeoutMs) {
    }

    public void setMaxBufferDuration(int durationMs) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        mOnChangeQualityListener = l;
    }

    /**
     * The listener is dropped, so no buffering update ever comes, unlike with the real player.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        mOnFirstFrameStartListener = l;
    }

    /**
     * Dropped too: no size change is ever reported, whereas the real player reports one once the
     * video size is known.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }
}
