/*
 * A GLSurfaceView that drives an ABCPlayer and draws its frames through an ABCRender. It keeps a
 * current state that mirrors the player and a target state that remembers what the caller asked
 * for, so start, pause and seekTo calls made before preparation finishes are held back and
 * replayed. setVideoURI stores the source and calls openVideo. openVideo frees any earlier player,
 * builds a new one with this view as all nine of its listeners, gives it a Surface over the
 * renderer's SurfaceTexture, applies the stored options and starts asynchronous preparation.
 * Player callbacks update state and size, then forward to any listeners registered on the view;
 * set the decode mode and options before setVideoURI so they affect the new player.
 */
package com.garrora.abcplayer.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.util.Map;

public class ABCVideoView extends GLSurfaceView implements
        ABCPlayer.OnPreparedListener, ABCPlayer.OnCompletionListener,
        ABCPlayer.OnVideoSizeChangedListener, ABCPlayer.OnSeekCompleteListener,
        ABCPlayer.OnBufferingUpdateListener, ABCPlayer.OnErrorListener,
        ABCPlayer.OnInfoListener, ABCPlayer.OnNativeInvokeListener,
        ABCPlayer.OnNativeLogReportListener {

    /**
     * Values passed to the ABCPlayer constructor; setDecodeMode accepts only 0 through 2.
     */
    public static final int DECODE_MODE_SYS = 0;
    public static final int DECODE_MODE_SW = 1;
    public static final int DECODE_MODE_MC = 2;

    private static final String TAG = "ABCVideoView";

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Read only when openVideo builds a player, so a change takes effect at the next setVideoURI.
     */
    private int mDecodeMode = DECODE_MODE_MC;
    /**
     * mCurrentState tracks the player itself, while mTargetState keeps the last requested state so
     * onPrepared can honour a start requested during PREPARING.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    // All the stuff we need for playing and showing a video
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private Surface mSurface = null;
    private Context mContext;
    private Uri mUri;
    private Map<String, String> mHeaders;
    /**
     * A value of 0 means no pending seek; setVideoURI resets it and onPrepared replays any nonzero
     * value.
     */
    private int mSeekWhenPrepared; // recording the seek position while
    // preparing
    private ABCPlayer mPlayer;
    private ABCPlayer.OnPreparedListener mOnPreparedListener;
    private ABCPlayer.OnCompletionListener mOnCompletionListener;
    private ABCPlayer.OnErrorListener mOnErrorListener;
    private ABCPlayer.OnInfoListener mOnInfoListener;
    private ABCPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private ABCPlayer.OnNativeInvokeListener mOnNativeInvokeListener;
    private ABCPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private ABCPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private ABCPlayer.OnNativeLogReportListener mOnNativeLogReportListener;


    /**
     * Applied through setOption on each new player, after the surface is set and before
     * setDataSource.
     */
    private Map<String, String> mOptions;

    public static String getSDKVersion() {
        return "1.0.0.0";
    }

    public static String getCoreVersion() {
        return "1.0.0.0";
    }

    /**
     * Keys intended for the map given to setOptions.
     */
    public static class Options {
        public static final String OPT_USER_URL = "video-url";
        public static final String OPT_WEB_URL = "web-url";
        public static final String OPT_USER_AGENT = "user-agent";
        public static final String OPT_MAX_FRAMES = "max-frames";
        public static final String OPT_FILE_MIN_SIZE = "file-min-size";
        public static final String OPT_FILE_MAX_SIZE = "file-max-size";
        public static final String OPT_LIVE_STREAM = "live-stream";
        public static final String OPT_BUFFER_SIZE = "max-buffer-size";
    }

    /**
     * Created in initVideoView; supplies the SurfaceTexture the player renders into and receives
     * each video size change.
     */
    private ABCRender mRender; // for GLSurfaceView

    public ABCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keep the application context
        mContext = context.getApplicationContext();
        initVideoView();
    }

    public ABCVideoView(Context context) {
        this(context, null);
    }

    /**
     * Out-of-range values fall back to DECODE_MODE_MC, for example 5 or -1 both become 2.
     */
    public void setDecodeMode(int decodeMode) {
        if (decodeMode < DECODE_MODE_SYS || decodeMode > DECODE_MODE_MC) {
            decodeMode = DECODE_MODE_MC;
        }

        mDecodeMode = decodeMode;
    }

    private void initVideoView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mVideoWidth = 0;
        mVideoHeight = 0;

        // Requests an OpenGL ES 2.0 context before the renderer is created and bound to this view.
        setEGLContextClientVersion(2);
        mRender = new ABCRender();
        mRender.bindVideoView(this);
    }

    /**
     * Without a URI this returns silently, leaving the view IDLE until setVideoURI supplies one.
     */
    private void openVideo() {
        if (mUri == null) {
            // not ready for playback just yet
            return;
        }

        // Release ABCPlayer
        release();

        try {
            mPlayer = new ABCPlayer(mDecodeMode);
            mPlayer.setContext(mContext);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnSeekCompleteListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnNativeInvokeListener(this);
            mPlayer.setOnNativeLogReportListener(this);
            // Render into the renderer's surface texture
            if (mRender != null) {
                SurfaceTexture surfaceTexture = mRender.getSurfaceTexture();
                // A new Surface is needed on every open because release() released the previous
                // one.
                mSurface = new Surface(surfaceTexture);
                mPlayer.setSurface(mSurface);
            }
            if (mOptions != null) {
                for (Map.Entry<String, String> option : mOptions.entrySet()) {
                    mPlayer.setOption(option.getKey(), option.getValue());
                }
            }
            mPlayer.setDataSource(mContext, mUri, mHeaders);
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.prepareAsync();

            // Set only after prepareAsync returns without throwing; onPrepared later moves this to
            // PREPARED.
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            // Any exception from construction through prepareAsync is reported as what=1, extra=0,
            // which moves the view to ERROR and notifies the error listener; mPlayer is still null
            // here if the constructor itself threw.
            onError(mPlayer, 1, 0, null);
        }
    }

    /**
     * Returns null before the first successful open and after release().
     */
    public ABCPlayer getPlayer() {
        return mPlayer;
    }

    public void setOnPreparedListener(ABCPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(ABCPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnVideoSizeChangedListener(ABCPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnBufferingUpdateListener(ABCPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(ABCPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnErrorListener(ABCPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(ABCPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnNativeInvokeListener(ABCPlayer.OnNativeInvokeListener l) { mOnNativeInvokeListener = l; }

    public void setOnNativeLogReportListener(ABCPlayer.OnNativeLogReportListener l) { mOnNativeLogReportListener = l; }

    /**
     * @param path the path of the video.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * @param uri the URI of the video.
     * @param headers the headers for the URI request.
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Clearing the pending seek means a seekTo made before this call is dropped, while one
        // made after it, during PREPARING, is kept.
        mUri = uri;
        mHeaders = headers;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void stopPlayback() {
        // The player is kept, not released; with the state IDLE, the getters return their defaults
        // until a new setVideoURI.
        if (mPlayer != null) {
            mPlayer.stop();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void start() {
        // Outside a playback state only the target is recorded. For example, setVideoURI followed
        // at once by start() leaves the view PREPARING with target PLAYING, and onPrepared then
        // calls start() again.
        if (isInPlaybackState()) {
            mPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // The player is paused only if it reports playing, but the target is always set to PAUSED,
        // so onPrepared will not start playback.
        if (isInPlaybackState()) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getDuration() {
        // Returns -1 for the duration and 0 for the position when no prepared player is available.
        return isInPlaybackState() ? mPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        // In a playback state the seek goes straight to the player; otherwise the position is
        // saved for onPrepared.
        if (isInPlaybackState()) {
            mPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    public void release() {
        // Release ABCPlayer
        if (mPlayer != null) {
            // reset precedes release; the state and size fields are cleared only when a player
            // existed.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            mVideoWidth = 0;
            mVideoHeight = 0;
        }

        // Release Surface
        if (mSurface != null) {
            Log.i(TAG, "release surface ...");
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a non-null player.
     */
    private boolean isInPlaybackState() {
        return (mPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }

    /**
     * The property getters return 0, 0 and null respectively outside a playback state.
     */
    public long getLongProperty(String key) {
        if (isInPlaybackState()) {
            return mPlayer.getLongProperty(key);
        }

        return 0;
    }

    public float getFloatProperty(String key) {
        if (isInPlaybackState()) {
            return mPlayer.getFloatProperty(key);
        }

        return 0;
    }

    public String getStringProperty(String key) {
        if (isInPlaybackState()) {
            return mPlayer.getStringProperty(key);
        }

        return null;
    }

    @Override
    public void onPrepared(ABCPlayer mp) {
        // The state is set before the listener runs, so that listener can call start or seekTo and
        // reach the player directly.
        mCurrentState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }

        int seekToPosition;
        seekToPosition = mSeekWhenPrepared;

        if (seekToPosition != 0) {
            // The state is now PREPARED, so this seekTo goes to the player and clears
            // mSeekWhenPrepared.
            seekTo(seekToPosition);
        }

        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onBufferingUpdate(ABCPlayer mp, int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(ABCPlayer mp) {
        // PLAYBACK_COMPLETED still counts as a playback state, so seekTo, start and the getters
        // keep reaching the player.
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;

        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(ABCPlayer mp, int what, int extra, Object obj) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;

        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mp, what, extra, obj);
        }

        // Always reports the error as handled, whatever the registered listener returns, and even
        // when no listener is set.
        return true;
    }

    @Override
    public boolean onInfo(ABCPlayer mp, int what, int extra, Object obj) {
        Log.d(TAG, "what = " + what);
        if (mOnInfoListener != null) {
            // The registered listener's return value is passed back; without a listener this
            // returns false.
            return mOnInfoListener.onInfo(mp, what, extra, obj);
        }

        return false;
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        Log.d(TAG, "onNativeInvoke what: " + what + " args: " + args);
        if (mOnNativeInvokeListener != null) {
            // As with onInfo, the result comes from the registered listener or is false without
            // one.
            return mOnNativeInvokeListener.onNativeInvoke(what, args);
        }

        return false;
    }

    @Override
    public void onNativeLogReport(String tag, String msg) {
        if (mOnNativeLogReportListener != null) {
            mOnNativeLogReportListener.onNativeLogReport(tag,msg);
        }
    }


    @Override
    public void onSeekComplete(ABCPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(ABCPlayer mp, int width, int height) {
        // The size is stored and pushed to the renderer before the user listener runs; release()
        // sets it back to 0 x 0.
        mVideoWidth = width;
        mVideoHeight = height;
        if (mRender != null) {
            mRender.setVideoSize(mVideoWidth, mVideoHeight);
        }

        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }

    public void setOptions(Map<String, String> options) {
        // Only the map reference is kept, and it is read at the next openVideo, so later changes
        // to the map affect the next player.
        mOptions = options;
    }
}
