// Stand-in for ijkplayer (custom fork): nothing native is loaded; a simulated clock plays a media of settable length.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Position is derived from SystemClock uptime since the last start or seek, so no surface, codec
 * or network is ever touched.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5, COMPLETED = 6;

    private static long sDefaultDuration = 60000;
    private static IjkMediaPlayer sCurrent;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private int mState = IDLE;
    private long mDuration;
    private long mPosition;
    private long mStartedAt;
    private boolean mLooping;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public interface OnNativeLogReportListener {
        void onNativeLogReport(String level, String log);
    }

    public IjkMediaPlayer() {
        sCurrent = this;
    }

    /** Runner hook: the length of the media prepared from now on. */
    public static void setDefaultDuration(long durationMs) {
        sDefaultDuration = durationMs;
    }

    /** Runner hook: the playing media reaches its end now. */
    public static void completeCurrent() {
        if (sCurrent != null && (sCurrent.mState == STARTED || sCurrent.mState == PAUSED)) {
            sCurrent.mPosition = sCurrent.mDuration;
            sCurrent.mState = COMPLETED;
            if (sCurrent.mOnCompletionListener != null) {
                sCurrent.mOnCompletionListener.onCompletion(sCurrent);
            }
        }
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = uri.toString();
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = uri.toString();
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        mDataSource = fd.toString();
    }

    /**
     * Every media gets sDefaultDuration whatever the source, and onPrepared comes on the next
     * main-looper turn instead of after probing.
     */
    public void prepareAsync() {
        if (mDataSource == null || (mState != IDLE && mState != STOPPED)) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = PREPARING;
        mDuration = sDefaultDuration;
        mPosition = 0;
        mHandler.post(() -> {
            mState = PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
    }

    public void start() {
        if (mState != PREPARED && mState != PAUSED && mState != COMPLETED && mState != STARTED) {
            throw new IllegalStateException("start in state " + mState);
        }
        if (mState != STARTED) {
            if (mState == COMPLETED) {
                mPosition = 0;
            }
            mStartedAt = SystemClock.uptimeMillis();
            mState = STARTED;
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        if (mState == STARTED) {
            mState = PAUSED;
        }
    }

    public void stop() {
        mPosition = getCurrentPosition();
        mState = STOPPED;
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mState = IDLE;
        mPosition = 0;
    }

    public void release() {
        reset();
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    public void seekTo(long msec) {
        mPosition = Math.max(0, Math.min(msec, mDuration));
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(() -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    public boolean isPlaying() {
        getCurrentPosition();
        return mState == STARTED;
    }

    /**
     * End of media is found only when polled here (also through isPlaying), while ijkplayer
     * reports completion on its own. Example: with a duration of 60000 and 61000 ms past, a
     * looping player returns 1000, and otherwise 60000 with onCompletion posted.
     */
    public long getCurrentPosition() {
        if (mState != STARTED) {
            return mPosition;
        }
        long pos = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        if (pos < mDuration) {
            return pos;
        }
        if (mLooping && mDuration > 0) {
            mPosition = pos % mDuration;
            mStartedAt = SystemClock.uptimeMillis();
            return mPosition;
        }
        mPosition = mDuration;
        mState = COMPLETED;
        mHandler.post(() -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        return mPosition;
    }

    public long getDuration() {
        return mState == IDLE || mState == PREPARING ? 0 : mDuration;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public MediaInfo getMediaInfo() {
        return new MediaInfo();
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getVideoDecoder() {
        return 0;
    }

    /**
     * Speed is fixed at 1.0, and the argument is ignored.
     */
    public float getSpeed(float defaultSpeed) {
        return 1.0f;
    }

    public float getDropFrameRate() {
        return 0f;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public long getFileSize() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }

    /**
     * Options are ignored here, so nothing set through setOption changes playback.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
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

    /**
     * Buffering, size, error and info listeners are dropped here, so they never fire.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener l) {
    }

    public void setOnNativeLogReportListener(OnNativeLogReportListener l) {
    }
}
