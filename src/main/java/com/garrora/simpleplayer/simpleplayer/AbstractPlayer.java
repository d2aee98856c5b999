/*
 * Base for player adapters. It holds the shared state code and the nine IPlayer listener fields.
 * Each setter only stores its listener, replacing the previous one. Subclasses read these fields
 * when their underlying player reports an event and invoke the listener with themselves as the
 * player.
 */
package com.garrora.simpleplayer.simpleplayer;

/**
 * 封装播放器接口,方便统一
 */
public abstract class AbstractPlayer implements IPlayer {

    /**
     * Written by subclasses; ABCPlayerWraper uses 0 idle, 1 preparing, 2 prepared, 3 playing, 4
     * paused, 5 completed and -1 error.
     */
    protected int mCurrentState = 0;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener mCompletionListener) {
        this.mCompletionListener = mCompletionListener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener mBufferingUpdateListener) {
        this.mBufferingUpdateListener = mBufferingUpdateListener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener mSeekCompleteListener) {
        this.mSeekCompleteListener = mSeekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener mVideoSizeChangeListener) {
        this.mVideoSizeChangeListener = mVideoSizeChangeListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener mErrorListener) {
        this.mErrorListener = mErrorListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener mInfoListener) {
        this.mInfoListener = mInfoListener;
    }

    @Override
    public void setOnNativeInvokeListener(OnNativeInvokeListener mOnNativeInvokeListener) {
        this.mOnNativeInvokeListener = mOnNativeInvokeListener;
    }

    @Override
    public void setOnNativeLogReportListener(OnNativeLogReportListener mOnNativeLogReportListener) {
        this.mOnNativeLogReportListener = mOnNativeLogReportListener;
    }

    /**
     * Listener fields are null until their setter runs; ABCPlayerWraper checks each one for null
     * before calling it, except the native log report listener.
     */
    protected IPlayer.OnPreparedListener mPreparedListener;

    protected IPlayer.OnCompletionListener mCompletionListener;

    protected IPlayer.OnBufferingUpdateListener mBufferingUpdateListener;

    protected IPlayer.OnSeekCompleteListener mSeekCompleteListener;

    protected IPlayer.OnVideoSizeChangedListener mVideoSizeChangeListener;

    protected IPlayer.OnErrorListener mErrorListener;

    protected IPlayer.OnInfoListener mInfoListener;

    protected IPlayer.OnNativeInvokeListener mOnNativeInvokeListener;

    protected IPlayer.OnNativeLogReportListener mOnNativeLogReportListener;

}
