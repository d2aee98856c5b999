/*
 * Adapts the ABCPlayer engine to the IPlayer interface. The constructor creates the engine and
 * registers this object as its listener for prepare, error, completion, seek, buffering, info,
 * video-size and native-invoke events. Each callback updates mCurrentState where needed and
 * forwards the event to the IPlayer listener stored in AbstractPlayer, passing this wrapper as the
 * source instead of the engine. Control calls go to the engine, and start and pause first check
 * mCurrentState through isInPlaybackState. The working order is setDataSource, then prepareAsync,
 * then start once onPrepared has set STATE_PREPARED.
 */
package com.garrora.faceroom.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.garrora.abcplayer.sdk.ABCPlayer;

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
  /**
   * Tag for every Log call in this class.
   */
  private  String TAG = "ABCPlayerImp";

  /**
   * Created once in initPlayer; every control, query and option method below delegates to it.
   */
  private ABCPlayer mPlayer;

  public ABCPlayerWraper(Context ctx)
  {
    initPlayer(ctx);
  }

  private void initPlayer(Context ctx) {
    mPlayer = new ABCPlayer();
    // Starting in STATE_IDLE makes start and pause no-ops until prepareAsync has run and
    // onPrepared has fired.
    mCurrentState = STATE_IDLE;

    String savedCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/save_cache";


    // Each engine event comes back to the callbacks below, which re-issue it as an IPlayer event
    // with this wrapper as the source.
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
  public void onBufferingUpdate(ABCPlayer iMediaPlayer, int percent) {
    if (mBufferingUpdateListener != null) {
      mBufferingUpdateListener.onBufferingUpdate(this, percent);
    }
  }

  @Override
  public void onCompletion(ABCPlayer iMediaPlayer) {
    // The state is set before notifying, so a listener reading getPlayState sees
    // STATE_PLAYBACK_COMPLETED; this state still passes isInPlaybackState, so start is not
    // blocked.
    mCurrentState = STATE_PLAYBACK_COMPLETED;
    if(mCompletionListener != null)
    {
      mCompletionListener.onCompletion(this);
    }
  }

  @Override
  public boolean onError(ABCPlayer iMediaPlayer, int what, int extra, Object arg) {
    // STATE_ERROR makes start and pause no-ops until reset, prepareAsync and a new onPrepared;
    // with no listener set this returns true.
    mCurrentState = STATE_ERROR;
    return mErrorListener != null ? mErrorListener.onError(this, what, extra, arg) : true;
  }

  @Override
  public boolean onInfo(ABCPlayer iMediaPlayer, int what, int extra, Object arg) {
    // Info events change no state; true is returned when no listener is set.
    return mInfoListener != null ? mInfoListener.onInfo(this, what, extra, arg) : true;
  }

  @Override
  public void onPrepared(ABCPlayer iMediaPlayer) {
    Log.d(TAG,  "onPrepared ...");
    // Leaving STATE_PREPARING is what lets start and pause pass isInPlaybackState.
    mCurrentState = STATE_PREPARED;
    if(mPreparedListener != null)
    {
      mPreparedListener.onPrepared(this);
    }
  }

  @Override
  public void onSeekComplete(ABCPlayer iMediaPlayer) {
    if(mSeekCompleteListener != null)
    {
      mSeekCompleteListener.onSeekComplete(this);
    }
  }

  @Override
  public void onVideoSizeChanged(ABCPlayer iMediaPlayer, int width, int height) {
    if(mVideoSizeChangeListener != null)
    {
      // The engine callback carries only width and height, so 0 is passed for both sarNum and
      // sarDen.
      mVideoSizeChangeListener.onVideoSizeChanged(this, width, height, 0, 0);
    }
  }

  @Override
  public void changeResolution(String resolution) {

  }

  @Override
  public Map<String, String> getDebugInfo() {
    return null;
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
  public String getQuality() {
    return null;
  }

  @Override
  public int getVideoHeight() {
    return mPlayer.getVideoHeight();
  }

  @Override
  public int getVideoWidth() {
    return mPlayer.getVideoWidth();
  }

  @Override
  public int getVolume() {
    return 0;
  }

  @Override
  public boolean isPlaying() {
    // In STATE_IDLE, STATE_PREPARING or STATE_ERROR this returns false without asking the engine.
    return isInPlaybackState() && mPlayer.isPlaying();
  }

  @Override
  public void pause() {
    Log.d(TAG,  "pause mCurrentState:" + mCurrentState);
    // Only a prepared, non-errored player that the engine reports as playing is paused; otherwise
    // both the engine and the state are left as they are.
    if (isInPlaybackState()) {
      if (mPlayer.isPlaying()) {
        mCurrentState = STATE_PAUSED;
        mPlayer.pause();
      }
    }
  }

  @Override
  public void prepareAsync() {
    if(mPlayer != null)
    {
      // Until onPrepared fires, isInPlaybackState is false, so start and pause calls made in this
      // window are ignored.
      mCurrentState = STATE_PREPARING;
      mPlayer.prepareAsync();
      Log.d(TAG,  "prepareAsync");
    }
  }

  /**
   * True for STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED and any other
   * code that is not error, idle or preparing.
   */
  private boolean isInPlaybackState() {
    return mPlayer != null &&
        mCurrentState != STATE_ERROR &&
        mCurrentState != STATE_IDLE &&
        mCurrentState != STATE_PREPARING;
  }

  @Override
  public void reset() {
    // After this, start is ignored until prepareAsync runs again and onPrepared fires.
    mCurrentState = STATE_IDLE;
    mPlayer.reset();
  }

  @Override
  public void resume() {
    // Unlike start, this skips isInPlaybackState: it always sets STATE_PLAYING and calls the
    // engine.
    mCurrentState = STATE_PLAYING;
    mPlayer.start();
  }

  @Override
  public void seekTo(int position) {
    mPlayer.seekTo(position);
  }

  @Override
  public void setDataSource(String path) {
    // A null path is ignored. That includes the null urlEncode returns for a url with no '/'.
    if(mPlayer != null && path != null)
    {
      mPlayer.setDataSource(path);
      Log.d(TAG, "setDataSource");
    }
  }

  public void setDataSource(String url, String token) {
    if (mPlayer == null || url == null)
      return;
    Log.d(TAG, "setDataSource url:" + url);
    // A null or empty token leaves the url unchanged.
    if (token != null && !token.isEmpty()) {
      setDataSource(urlEncode(url, token));
    } else {
      setDataSource(url);
    }
  }

  // Prefixes the last path segment with the DRM token; returns null if the url has no '/'.
  private String urlEncode(String url, String token) {
    int subLength = url.split("\\/").length;
    String ret = null;
    if (subLength > 1) {
      String last = url.split("\\/")[subLength - 1];
      int idx = url.lastIndexOf(last);
      ret = url.substring(0, idx) + "voddrm.token." + token + "." + url.substring(idx);
    }

    return ret;
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {

  }

  @Override
  public void setOption(String name, Object value) {

  }

  @Override
  public void setSurface(Surface surface) {
    mPlayer.setSurface(surface);
  }

  @Override
  public void setVolume(int volume) {
    // The one volume value is applied to both the left and the right channel.
    mPlayer.setVolume(volume, volume);
  }

  @Override
  public void release() {
    mPlayer.release();
  }


  @Override
  public void start() {
    Log.d(TAG,  "start mCurrentState:" + mCurrentState);
    // Ignored while idle, preparing or in error, so start called right after prepareAsync does
    // nothing.
    if(isInPlaybackState())
    {
      mCurrentState = STATE_PLAYING;
      mPlayer.start();
    }
  }

  @Override
  public void stopPlay() {
    Log.d(TAG, "stopPlay ...");
    // The state becomes STATE_IDLE even when there is no engine, so start is ignored until the
    // next prepare completes.
    mCurrentState = STATE_IDLE;
    if(mPlayer != null)
    {
      mPlayer.stop();
    }
  }

  @Override
  public int getPlayState() {
    // One of the IPlayer STATE_ codes, kept current by the callbacks and control methods above.
    return mCurrentState;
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
  public List<String> getQualitys() {
    return null;
  }

  @Override
  public long getLongProperty(String name) {
    return mPlayer.getLongProperty(name);
  }

  @Override
  public float getFloatProperty(String name) {
    return mPlayer.getFloatProperty(name);
  }

  @Override
  public String getStringProperty(String name) {
    return mPlayer.getStringProperty(name);
  }

  @Override
  public boolean onNativeInvoke(int what, Bundle args) {
    // Returns false when no listener is set.
    return mOnNativeInvokeListener != null && mOnNativeInvokeListener.onNativeInvoke(what, args);
  }

  @Override
  public void onNativeLogReport(String tag, String message) {
    mOnNativeLogReportListener.onNativeLogReport(tag, message);
  }
}
