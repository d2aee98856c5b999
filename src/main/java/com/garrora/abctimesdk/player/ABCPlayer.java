/*
 * Wraps an IPlayer made by PlayerFactory for a given player type, and exposes that wrapper as an
 * IPlayer in its own right. The constructor registers the wrapper as every listener of the inner
 * player. Each event from the inner player is passed to the listener the client set on the
 * wrapper, with the wrapper given as the source instead of the inner player. Control and query
 * calls such as start, seekTo and setDataSource go straight to the inner player. The wrapper keeps
 * no playback state of its own, only the client listeners.
 */
package com.garrora.abctimesdk.player;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.garrora.simpleplayer.simpleplayer.IPlayer;

import java.util.List;
import java.util.Map;

public class ABCPlayer implements IPlayer, IPlayer.OnBufferingUpdateListener, IPlayer.OnCompletionListener,
        IPlayer.OnErrorListener, IPlayer.OnInfoListener, IPlayer.OnPreparedListener,
        IPlayer.OnSeekCompleteListener, IPlayer.OnVideoSizeChangedListener,
        IPlayer.OnNativeInvokeListener, IPlayer.OnNativeLogReportListener {
    public static final String TAG = "VideoPlayer";
    /**
     * Set once in the constructor and never reassigned, so every delegating call reaches the same
     * player object.
     */
    private IPlayer mPlayer = null;
    /**
     * Client listeners stay null until their setter is called, and events of that kind are dropped
     * until then.
     */
    private IPlayer.OnPreparedListener mPreparedListener;
    private IPlayer.OnCompletionListener mCompletionListener;
    private IPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private IPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private IPlayer.OnVideoSizeChangedListener mVideoSizeChangeListener;
    private IPlayer.OnErrorListener mErrorListener;
    private IPlayer.OnInfoListener mInfoListener;
    private IPlayer.OnNativeInvokeListener mOnNativeInvokeListener;
    private IPlayer.OnNativeLogReportListener mOnNativeLogReportListener;


    /**
     * playerType and context go to PlayerFactory. The wrapper then subscribes to all nine event
     * kinds, so the client sees events only through the forwarding methods below.
     */
    public ABCPlayer(int playerType, Context context) {
        this.mPlayer = PlayerFactory.getInstance().create(playerType, context);
        this.mPlayer.setOnPreparedListener(this);
        this.mPlayer.setOnCompletionListener(this);
        this.mPlayer.setOnBufferingUpdateListener(this);
        this.mPlayer.setOnSeekCompleteListener(this);
        this.mPlayer.setOnVideoSizeChangedListener(this);
        this.mPlayer.setOnErrorListener(this);
        this.mPlayer.setOnInfoListener(this);
        this.mPlayer.setOnNativeInvokeListener(this);
        this.mPlayer.setOnNativeLogReportListener(this);
    }

    @Override
    public void onPrepared(IPlayer mp) {
        // The identity check drops events raised by any player other than the wrapped one. The
        // listener receives this wrapper, so client code can compare the source with the object it
        // holds.
        if (mPlayer != null && mPlayer == mp && mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(IPlayer mp) {
        if (mPlayer != null && mPlayer == mp && mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void onBufferingUpdate(IPlayer mp, int percent) {
        if (mPlayer != null && mPlayer == mp && mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onSeekComplete(IPlayer mp) {
        if (mPlayer != null && mPlayer == mp && mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onVideoSizeChanged(IPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (mPlayer != null && mPlayer == mp && mVideoSizeChangeListener != null) {
            mVideoSizeChangeListener.onVideoSizeChanged(this, width, height, sar_num, sar_den);
        }
    }

    @Override
    public boolean onError(IPlayer mp, int what, int extra, Object obj) {
        // Returns the client listener's answer, or false when no listener is set or when the event
        // came from another player.
        if (mPlayer != null && mPlayer == mp && mErrorListener != null) {
            return mErrorListener.onError(this, what, extra, obj);
        }
        return false;
    }

    @Override
    public boolean onInfo(IPlayer mp, int what, int extra, Object obj) {
        // Same rule as onError: the client's return value is passed back, and false is returned
        // when nothing handles the event.
        if (mPlayer != null && mPlayer == mp && mInfoListener != null) {
            return mInfoListener.onInfo(this, what, extra, obj);
        }
        return false;
    }

    /**
     * This call and the delegating methods after it pass straight to the inner player, with no
     * check or state in the wrapper.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        this.mPlayer.setDisplay(sh);
    }

    @Override
    public Map<String, String> getDebugInfo() {
        return this.mPlayer.getDebugInfo();
    }

    @Override
    public String getQuality() {
        return this.mPlayer.getQuality();
    }

    @Override
    public List<String> getQualitys() {
        return this.mPlayer.getQualitys();
    }

    @Override
    public void changeResolution(String title) {
        this.mPlayer.changeResolution(title);
    }

    @Override
    public void setVolume(int leftVolume) {
        this.mPlayer.setVolume(leftVolume);
    }

    @Override
    public int getVolume() {
        return this.mPlayer.getVolume();
    }

    @Override
    public void setSurface(Surface surface) {
        this.mPlayer.setSurface(surface);
    }

    @Override
    public void release() {
        this.mPlayer.release();
    }

    @Override
    public void reset() {
        this.mPlayer.reset();
    }

    @Override
    public void seekTo(int msec) {
        this.mPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(String path) {
        this.mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        this.mPlayer.prepareAsync();
    }

    @Override
    public boolean isPlaying() {
        return this.mPlayer.isPlaying();
    }

    @Override
    public void stopPlay(){
        this.mPlayer.stopPlay();
    }
    @Override
    public void start() {
        this.mPlayer.start();
    }

    @Override
    public void pause() {
        this.mPlayer.pause();
    }

    @Override
    public void resume(){
        this.mPlayer.resume();
    }

    @Override
    public int getPlayState() {
        return this.mPlayer.getPlayState();
    }

    @Override
    public long getCurrentPlaybackTime() {
        return this.mPlayer.getCurrentPlaybackTime();
    }

    @Override
    public long getDuration() {
        return this.mPlayer.getDuration();
    }

    @Override
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setOption(int category, String name, String value) {
    }

    /**
     * Only the name-based setOption overloads reach the inner player.
     */
    @Override
    public void setOption(String name, long value) {
        this.mPlayer.setOption(name, value);
    }

    @Override
    public void setOption(String name, String value) {
        this.mPlayer.setOption(name, value);
    }

    @Override
    public void setOption(String name, Object value) {
        this.mPlayer.setOption(name, value);
    }

    @Override
    public String getStringProperty(String name) {
        return this.mPlayer.getStringProperty(name);
    }

    @Override
    public float getFloatProperty(String name) {
        return 0;
    }

    @Override
    public long getLongProperty(String name) {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * A listener set here only affects events that arrive afterwards, and passing null stops
     * forwarding for that kind of event.
     */
    @Override
    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IPlayer.OnCompletionListener Listener) {
        mCompletionListener = Listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener Listener) {
        mBufferingUpdateListener = Listener;
    }

    @Override
    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener Listener) {
        mSeekCompleteListener = Listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener Listener) {
        mVideoSizeChangeListener = Listener;
    }

    @Override
    public void setOnErrorListener(IPlayer.OnErrorListener Listener) {
        mErrorListener = Listener;
    }

    @Override
    public void setOnInfoListener(IPlayer.OnInfoListener Listener) {
        mInfoListener = Listener;
    }

    @Override
    public void setOnNativeInvokeListener(IPlayer.OnNativeInvokeListener onNativeInvokeListener) {
        this.mOnNativeInvokeListener = onNativeInvokeListener;

    }

    @Override
    public void setOnNativeLogReportListener(IPlayer.OnNativeLogReportListener onNativeLogReportListener) {
        this.mOnNativeLogReportListener = onNativeLogReportListener;

    }

    /**
     * Native callbacks carry no player argument, so they are forwarded without the source check
     * that the other events use.
     */
    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        if(mOnNativeInvokeListener != null) {
            return mOnNativeInvokeListener.onNativeInvoke(what,args);
        }
        return false;
    }

    @Override
    public void onNativeLogReport(String tag, String msg) {
        if(mOnNativeLogReportListener != null) {
            mOnNativeLogReportListener.onNativeLogReport(tag,msg);
        }
    }


}
