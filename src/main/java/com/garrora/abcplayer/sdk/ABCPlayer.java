// Stand-in for the native ABC media player (libs abcffmpeg/common/abcplayer cannot load on the JVM): it decodes and shows nothing; a clock runs while started.
package com.garrora.abcplayer.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.Map;

/**
 * Callbacks arrive on the main looper: onPrepared after prepareAsync, onInfo 3 (first frame) at
 * the first start, onSeekComplete after seekTo, onCompletion when the clock reaches the end (60 s).
 */
public class ABCPlayer {

    /**
     * Life cycle: stop and reset return to IDLE, prepareAsync moves to PREPARING, and the posted
     * prepare step moves to PREPARED. Only PREPARED lets start run and reports a duration.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;

    /**
     * Every source reports this fixed length of 60000 ms, whatever mDataSource names.
     */
    private static final int DURATION = 60000;

    /**
     * All delayed work runs on the main looper, so every listener fires there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private int mState = STATE_IDLE;
    private int mDuration;
    /**
     * Position in ms as of the last start, pause or seek. While playing, the live position adds
     * the time elapsed since mStartedAt.
     */
    private long mPosition;
    private long mStartedAt;
    private boolean mPlaying;
    /**
     * Set at the first start after a reset, so onInfo 3 is reported once per source, not on every
     * resume.
     */
    private boolean mRendered;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnNativeInvokeListener mOnNativeInvokeListener;
    private OnNativeLogReportListener mOnNativeLogReportListener;

    public ABCPlayer() {
        this(0);
    }

    public ABCPlayer(int decodeMode) {
    }

    /** The end: the player stops there and reports onCompletion. */
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            // Guards against an end that fires after the player has left PREPARED.
            if (mState != STATE_PREPARED) {
                return;
            }
            mPlaying = false;
            // Pinning the position at the end makes getCurrentPosition return the duration and
            // lets the next start rewind to 0.
            mPosition = mDuration;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(ABCPlayer.this);
            }
        }
    };

    public void setContext(Context context) {
    }

    public void setDataSource(String path) {
        mDataSource = path;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        mDataSource = uri.toString();
    }

    public void setSurface(Surface surface) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Preparation finishes on a later main-looper turn, never inside this call, so the prepared
     * listener may be set just after calling it.
     */
    public void prepareAsync() {
        if (mDataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mState = STATE_PREPARING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A stop or reset before this step runs returns the state to IDLE, and the
                // preparation is dropped without onPrepared.
                if (mState != STATE_PREPARING) {
                    return;
                }
                mState = STATE_PREPARED;
                mDuration = DURATION;
                // Keeps a seek made before preparation inside the new duration: seekTo(90000)
                // followed by preparation yields 60000.
                mPosition = Math.min(mPosition, mDuration);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(ABCPlayer.this);
                }
            }
        });
    }

    public void start() {
        // Does nothing before preparation or while already playing, so a repeated start neither
        // restarts the clock nor posts a second end.
        if (mState != STATE_PREPARED || mPlaying) {
            return;
        }
        // Starting from the end rewinds to the beginning.
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        // The end is due once the remaining time has passed: from position 15000 it fires 45000 ms
        // later.
        mHandler.postDelayed(mEnd, mDuration - mPosition);
        if (!mRendered) {
            mRendered = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_PREPARED && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(ABCPlayer.this, 3, 0, null);
                    }
                }
            });
        }
    }

    public void pause() {
        if (mPlaying) {
            // Saves the live position into mPosition before clearing mPlaying, because
            // getCurrentPosition adds elapsed time only while playing.
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mEnd);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mEnd);
        mPlaying = false;
        mPosition = 0;
        // IDLE requires a new prepareAsync before start works again. Unlike reset, stop keeps the
        // data source.
        mState = STATE_IDLE;
    }

    public void reset() {
        stop();
        mDataSource = null;
        // Clearing mRendered lets the first start of the next source report onInfo 3 again.
        mRendered = false;
    }

    public void release() {
        reset();
    }

    public void seekTo(long msec) {
        // When prepared the position is clamped to 0..duration; before that, only negatives are
        // raised to 0. For example, seekTo(-5) gives 0, and seekTo(70000) on a prepared player
        // gives 60000.
        mPosition = Math.max(0, mState == STATE_PREPARED ? Math.min(msec, mDuration) : msec);
        // Resetting the clock base makes elapsed time count from the seek, not from the original
        // start.
        mStartedAt = SystemClock.uptimeMillis();
        if (mPlaying) {
            mHandler.removeCallbacks(mEnd);
            // The end is rescheduled from the new position: a seek to 50000 while playing ends
            // 10000 ms later.
            mHandler.postDelayed(mEnd, mDuration - mPosition);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(ABCPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Reports 0 until the player is prepared.
     */
    public int getDuration() {
        return mState == STATE_PREPARED ? mDuration : 0;
    }

    public int getCurrentPosition() {
        // Worked case: started at position 10000, and 2500 ms of uptime later the position is
        // 12500. The cap holds the value at the duration if the end runnable runs late.
        long position = mPosition + (mPlaying ? SystemClock.uptimeMillis() - mStartedAt : 0);
        return (int) Math.min(position, mDuration);
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setOption(String name, long value) {
    }

    public void setOption(String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public long getLongProperty(String key) {
        return 0;
    }

    public float getFloatProperty(String key) {
        return 0f;
    }

    public String getStringProperty(String key) {
        return null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    public void setOnNativeLogReportListener(OnNativeLogReportListener listener) {
        mOnNativeLogReportListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(ABCPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(ABCPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ABCPlayer mp, int width, int height);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ABCPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ABCPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(ABCPlayer mp, int what, int extra, Object obj);
    }

    public interface OnInfoListener {
        boolean onInfo(ABCPlayer mp, int what, int extra, Object obj);
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public interface OnNativeLogReportListener {
        void onNativeLogReport(String tag, String msg);
    }
}
