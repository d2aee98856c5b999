/*
 * Adapts the ABCPlayer SDK to the AbstractPlayer interface. It registers itself as the SDK's
 * listener for each event and forwards each callback to the matching listener held by the base
 * class, passing itself as the player. Each forward is skipped when no listener is set. It also
 * keeps mCurrentState in step with calls and events: 0 idle, 1 preparing, 2 prepared, 3 playing, 4
 * paused, 5 completed, -1 error. The expected order is construction, setDataSource, prepareAsync,
 * then start once onPrepared has moved the state to 2.
 */
package com.garrora.simpleplayer.simpleplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.garrora.abcplayer.sdk.ABCPlayer;
import com.garrora.core.loader.CommonLoader;

import java.util.List;
import java.util.Map;

public class ABCPlayerWraper extends AbstractPlayer implements ABCPlayer.OnPreparedListener,
        ABCPlayer.OnCompletionListener,
        ABCPlayer.OnVideoSizeChangedListener,
        ABCPlayer.OnSeekCompleteListener,
        ABCPlayer.OnBufferingUpdateListener,
        ABCPlayer.OnErrorListener,
        ABCPlayer.OnNativeInvokeListener,
        ABCPlayer.OnNativeLogReportListener,
        ABCPlayer.OnInfoListener {

    private ABCPlayer mPlayer;
    private String TAG = "ABCPlayerImp";

    public ABCPlayerWraper(Context context) {
        // CommonLoader.loadCOnce runs before the ABCPlayer is created.
        loaderCommon();
        initPlayer(context);
    }

    private void loaderCommon() {
        CommonLoader.loadCOnce();
    }

    private void initPlayer(Context context) {
        mPlayer = new ABCPlayer();
        mCurrentState = 0; // 空闲
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cacheDir = dir + "/save_cache";
        //绑定事件
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnNativeInvokeListener(this);

        Log.i(TAG, "initPlayer ok ...");
    }


    @Override
    public void onBufferingUpdate(ABCPlayer player, int i) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this, i);
        }
    }

    @Override
    public void onCompletion(ABCPlayer player) {
        mCurrentState = 5; // 播放完成
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(ABCPlayer player, int i, int i1, Object obj) {
        // State -1 makes isInPlaybackState false, so start and pause do nothing until reset and a
        // new prepare.
        mCurrentState = -1; // 出错
        if (mErrorListener != null) {
            // Returns the listener's answer, or true when no listener is set; onInfo follows the
            // same rule.
            return mErrorListener.onError(this, i, i1, obj);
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
        mCurrentState = 2; // 准备完成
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
            // Passes zeros for the last two arguments.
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
    public void setVolume(int i) {
        // The int is widened to float and used for both left and right channels, e.g. 1 becomes
        // 1.0f.
        float volume = i;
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
        // State returns to idle after the SDK call, so a new prepareAsync is needed before start
        // has any effect.
        mCurrentState = 0; // 空闲
    }

    @Override
    public void reset() {
        mPlayer.reset();
        mCurrentState = 0; // 空闲
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(String date) {
        if (mPlayer != null && date != null) {
            mPlayer.setDataSource(date);
            Log.d(TAG, "setDataSource");
        }
    }

    public void setDataSource(String date, String token) {
        if (mPlayer != null && date != null) {

            Log.d(TAG, "setDataSource url:" + date + " token:" + token);

            // A null or empty token uses the URL unchanged; otherwise the URL is rewritten by
            // urlEncode.
            if (token == null || token.isEmpty()) {
                setDataSource(date);
            } else {
                setDataSource(urlEncode(date, token));
            }
        }
    }

    private String urlEncode(String date, String token) {
        String urlt1 = null;
        int len = date.split("/").length;
        if (len > 1) {
            String[] strings = date.split("/");
            String last = strings[strings.length - 1];
            // split drops trailing empty parts, so for "h/v/" last is "v" and the trailing "/" is
            // kept by the final substring.
            int idx = date.lastIndexOf(last);
            urlt1 = date.substring(0, idx) + "voddrm.token." + token + "." + last
                    + date.substring(idx + last.length());
        }
        return urlt1;
    }

    @Override
    public void setOption(String key, long value) {
        mPlayer.setOption(key, value);
    }

    @Override
    public void setOption(String key, String value) {
        mPlayer.setOption(key, value);
    }

    @Override
    public void setOption(int cat, String name, long value) {
        mPlayer.setOption(cat, name, value);
    }

    @Override
    public void setOption(int cat, String name, String value) {
        mPlayer.setOption(cat, name, value);
    }

    @Override
    public void setOption(String key, Object value) {

    }

    @Override
    public void prepareAsync() {
        if (mPlayer != null) {
            // The state becomes 1 before the SDK call; onPrepared later moves it to 2.
            mCurrentState = 1; // 准备中
            mPlayer.prepareAsync();
            Log.d(TAG, "prepareAsync");
        }
    }

    //是否播放状态：非出错、非空闲、非准备中
    private boolean isInPlaybackState() {
        // True only for states 2, 3, 4 and 5 with a player present, so start also works after
        // completion.
        return (mPlayer != null
                &&
                mCurrentState != -1
                &&
                mCurrentState != 0
                &&
                mCurrentState != 1);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    @Override
    public void stopPlay() {
        Log.d(TAG, "stopPlay ...");
        // Idle is set before stopping, so start is ignored until the player is prepared again.
        mCurrentState = 0; // 空闲
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "start mCurrentState:" + mCurrentState);
        if (isInPlaybackState()) {
            mCurrentState = 3; // 播放中
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause mCurrentState:" + mCurrentState);
        // Pausing needs a playback state and the SDK reporting that it is playing; otherwise the
        // state stays unchanged.
        if (!isInPlaybackState() || !mPlayer.isPlaying()) {
            return;
        }
        mCurrentState = 4; // 暂停
        mPlayer.pause();
    }

    @Override
    public void resume() {
        // Unlike start, this skips isInPlaybackState and always sets state 3 before calling start
        // on the SDK.
        mCurrentState = 3; // 播放中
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
    public long getLongProperty(String id) {
        return mPlayer.getLongProperty(id);
    }

    @Override
    public float getFloatProperty(String id) {
        return mPlayer.getFloatProperty(id);
    }

    @Override
    public String getStringProperty(String id) {
        return mPlayer.getStringProperty(id);
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        if (mOnNativeInvokeListener == null) {
            // Returns false when no listener is set.
            return false;
        }
        return mOnNativeInvokeListener.onNativeInvoke(what, args);
    }

    @Override
    public void onNativeLogReport(String tag, String msg) {
        mOnNativeLogReportListener.onNativeLogReport(tag, msg);
    }

    @Override
    public String getQuality() {
        return null;
    }

    @Override
    public Map<String, String> getDebugInfo() {
        return null;
    }

    @Override
    public List<String> getQualitys() {
        return null;
    }

    @Override
    public void changeResolution(String quality) {

    }

    @Override
    public int getVolume() {
        return 0;
    }
}
