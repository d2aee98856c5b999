/*
 * Adapts the ABCPlayer engine to the IPlayer interface. The wrapper registers itself as every
 * engine listener, updates the inherited mCurrentState as engine events arrive, and then forwards
 * each event to the matching IPlayer listener stored in AbstractPlayer, passing itself as the
 * player. Playback calls are gated by that state: start has effect only outside the error, idle
 * and preparing states, and pause only while the engine is playing. setDataSource with a token
 * rewrites the URL's last path segment before handing it to the engine.
 */
package com.garrora.tutorroom.player;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.garrora.abcplayer.sdk.ABCPlayer;

import java.util.List;
import java.util.Map;

public class ABCPlayerWraper extends AbstractPlayer implements
        ABCPlayer.OnPreparedListener,
        ABCPlayer.OnCompletionListener,
        ABCPlayer.OnVideoSizeChangedListener,
        ABCPlayer.OnSeekCompleteListener,
        ABCPlayer.OnBufferingUpdateListener,
        ABCPlayer.OnErrorListener,
        ABCPlayer.OnInfoListener {

    private ABCPlayer mPlayer;
    private String TAG = "ABCPlayerImp";

    public ABCPlayerWraper(Context context) {
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        //init ABC player
        mPlayer = new ABCPlayer();
        // Starts idle so start and pause are ignored until prepareAsync and onPrepared move the
        // state forward.
        mCurrentState = STATE_IDLE;
        String abc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/save_cache";

        // Registering this object for each engine callback is what lets the wrapper track state
        // and relay events.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);

        Log.i(TAG, "initPlayer ok ...");
    }


    @Override
    public void onBufferingUpdate(ABCPlayer player, int percent) {

        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(ABCPlayer player) {
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(ABCPlayer player, int i, int i1, Object o) {

        // The error state is set first so later start and pause calls are ignored; with no IPlayer
        // listener the error is reported as handled by returning true.
        mCurrentState = STATE_ERROR;
        if (mErrorListener != null) {
            return mErrorListener.onError(this, i, i1, o);
        }
        return true;
    }

    @Override
    public boolean onInfo(ABCPlayer player, int i, int i1, Object o) {

        if (mInfoListener != null) {
            return mInfoListener.onInfo(this, i, i1, o);
        }
        return true;
    }

    @Override
    public void onPrepared(ABCPlayer player) {
        Log.d(TAG, "onPrepared ...");
        mCurrentState = STATE_PREPARED;
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(ABCPlayer player) {
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onVideoSizeChanged(ABCPlayer player, int i, int i1) {

        if (mVideoSizeChangeListener != null) {
            // The engine gives no sample aspect ratio, so both sar values are passed as 0.
            mVideoSizeChangeListener.onVideoSizeChanged(this, i, i1, 0, 0);
        }
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void setVolume(int volume) {
        mPlayer.setVolume(volume, volume);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {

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
        // Back to idle, so playback calls are refused until the next prepare.
        mCurrentState = STATE_IDLE;
        mPlayer.reset();
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(String path) {
        // A missing engine or a null path is ignored without any error.
        if (mPlayer != null && path != null) {
            mPlayer.setDataSource(path);
            Log.d(TAG, "setDataSource");
        }
    }

    public void setDataSource(String path, String token) {
        if (mPlayer != null && path != null) {
            Log.d(TAG, "setDataSource url:" + path);
            // A null or empty token means the plain URL is used; otherwise urlEncode rewrites it
            // first.
            if (token == null || token.isEmpty()) {
                setDataSource(path);
            } else {
                setDataSource(urlEncode(path, token));
            }
        }
    }

    /**
     * Builds the token URL by prefixing the last path segment with "voddrm.token." + token + ".".
     * Example: "a/b/v.m3u8" with token "t" splits into 3 parts, and the last part "v.m3u8" sits at
     * index 4, giving "a/b/voddrm.token.t.v.m3u8". With no slash the split has one part and null
     * is returned, which setDataSource then ignores. Because split drops trailing empty strings,
     * "a/b/" rewrites segment "b" and yields "a/voddrm.token.t.b/".
     */
    private String urlEncode(String input, String token) {
        //for drm
        int splitCount = input.split("/").length;
        String prefixPath = null;
        if (splitCount > 1) {

            prefixPath = "voddrm.token." + token + "." + input.split("/")[splitCount - 1];

        } else {
            prefixPath = null;
        }
        if (prefixPath != null) {
            String lastInputData = input.split("/")[splitCount - 1];
            int lastIndex = input.lastIndexOf(lastInputData);
            String url = input.substring(0, lastIndex) + prefixPath + input.substring(lastIndex + lastInputData.length());
            return url;
        } else {
            return null;
        }
    }

    @Override
    public void prepareAsync() {
        if (mPlayer != null) {
            // The state is set before the engine call, so isInPlaybackState rejects start until
            // onPrepared arrives.
            mCurrentState = STATE_PREPARING;
            mPlayer.prepareAsync();
            Log.d(TAG, "prepareAsync");
        }
    }

    @Override
    public void changeResolution(String res) {
    }

    /**
     * True in the prepared, playing, paused and completed states, and for any other value such as
     * STATE_CUSTOM.
     */
    private boolean isInPlaybackState() {
        return (mPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }


    @Override
    public void stopPlay() {
        Log.d(TAG, "stopPlay ...");
        // After stopping, the idle state makes start refuse to run until a new prepare.
        mCurrentState = STATE_IDLE;
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "start mCurrentState:" + mCurrentState);
        if (isInPlaybackState()) {
            mCurrentState = STATE_PLAYING;
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause mCurrentState:" + mCurrentState);
        // Pause is skipped when nothing is playing, so the paused state is only recorded after
        // real playback.
        if (isInPlaybackState() && mPlayer.isPlaying()) {
            mCurrentState = STATE_PAUSED;
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        // Unlike start, resume skips the state check and always calls the engine's start.
        mCurrentState = STATE_PLAYING;
        mPlayer.start();
    }

    @Override
    public int getPlayState() {
        return mCurrentState;
    }

    @Override
    public long getCurrentPlaybackTime() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void setOption(String name, Object value) {
    }

    @Override
    public void setOption(String name, long value) {
        mPlayer.setOption(name, value);
    }

    @Override
    public void setOption(String name, String value) {
        mPlayer.setOption(name, value);
    }

    @Override
    public void setOption(int category, String name, long value) {
        mPlayer.setOption(category, name, value);
    }

    @Override
    public void setOption(int category, String name, String value) {
        mPlayer.setOption(category, name, value);
    }

    @Override
    public Map<String, String> getDebugInfo() {
        return null;
    }

    @Override
    public String getQuality() {
        return null;
    }

    @Override
    public List<String> getQualitys() {
        return null;
    }

    @Override
    public long getLongProperty(String property) {
        return mPlayer.getLongProperty(property);
    }

    @Override
    public float getFloatProperty(String property) {
        return mPlayer.getFloatProperty(property);
    }

    @Override
    public String getStringProperty(String property) {
        return mPlayer.getStringProperty(property);
    }
}
