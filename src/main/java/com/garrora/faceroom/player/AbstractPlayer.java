/*
 * Holds the listeners and the current state that IPlayer implementations share. Each setter keeps
 * one listener per event type and replaces any earlier one. Subclasses such as ABCPlayerWraper
 * read these fields when they forward engine events to the caller.
 */
package com.garrora.faceroom.player;

public abstract class AbstractPlayer implements IPlayer {

  protected OnBufferingUpdateListener mBufferingUpdateListener;
  protected OnCompletionListener mCompletionListener;
  protected OnErrorListener mErrorListener;
  protected OnInfoListener mInfoListener;
  protected OnNativeInvokeListener mOnNativeInvokeListener;
  protected OnNativeLogReportListener mOnNativeLogReportListener;
  protected OnPreparedListener mPreparedListener;
  protected OnSeekCompleteListener mSeekCompleteListener;
  protected OnVideoSizeChangedListener mVideoSizeChangeListener;
  /**
   * Holds an IPlayer STATE_ code. It starts at STATE_IDLE, and subclasses change it as control
   * calls and engine callbacks arrive.
   */
  protected int mCurrentState = STATE_IDLE;
  @Override
  public void setOnPreparedListener(OnPreparedListener listner) {
    // Passing null clears the listener; ABCPlayerWraper checks for null before calling it.
    mPreparedListener = listner;
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listner) {
    mCompletionListener = listner;
  }

  @Override
  public void setOnBufferingUpdateListener(OnBufferingUpdateListener listner) {
    mBufferingUpdateListener = listner;
  }

  @Override
  public void setOnSeekCompleteListener(OnSeekCompleteListener listner) {
    mSeekCompleteListener = listner;
  }

  @Override
  public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listner) {
    mVideoSizeChangeListener = listner;
  }

  @Override
  public void setOnErrorListener(OnErrorListener listner) {
    mErrorListener = listner;
  }

  @Override
  public void setOnInfoListener(OnInfoListener listner) {
    mInfoListener = listner;
  }

  @Override
  public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    mOnNativeInvokeListener = listener;
  }

  @Override
  public void setOnNativeLogReportListener(OnNativeLogReportListener listener) {
    mOnNativeLogReportListener = listener;
  }
}
