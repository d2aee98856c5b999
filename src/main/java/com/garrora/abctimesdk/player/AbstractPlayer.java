/*
 * Holds the listener references and the shared state code used by the IPlayer implementations in
 * this package. Each setter only stores its argument, replacing any earlier listener. Passing null
 * clears the slot, and the subclasses check each slot for null before dispatching to it.
 */
package com.garrora.abctimesdk.player;

import com.garrora.simpleplayer.simpleplayer.IPlayer;

public abstract class AbstractPlayer implements IPlayer {
    protected OnPreparedListener mPreparedListener;
    protected OnCompletionListener mCompletionListener;
    protected OnBufferingUpdateListener mBufferingUpdateListener;
    protected OnSeekCompleteListener mSeekCompleteListener;
    protected OnVideoSizeChangedListener mVideoSizeChangeListener;
    protected OnErrorListener mErrorListener;
    protected OnInfoListener mInfoListener;
    /**
     * State code read and written by the subclasses: 0 idle, 1 preparing, 2 prepared, 3 started, 4
     * paused, 5 completed, -1 error, as labelled there. A new instance starts at 0.
     */
    protected int mCurrentState = 0;
    /**
     * These two listeners receive native callbacks in ABCPlayerImp; AliPlayerImp does not dispatch
     * to them.
     */
    protected OnNativeInvokeListener mOnNativeInvokeListener;
    protected OnNativeLogReportListener mOnNativeLogReportListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangeListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnNativeInvokeListener(OnNativeInvokeListener onNativeInvokeListener) {
        mOnNativeInvokeListener = onNativeInvokeListener;
    }

    @Override
    public void setOnNativeLogReportListener(OnNativeLogReportListener onNativeLogReportListener) {
        mOnNativeLogReportListener = onNativeLogReportListener;
    }

}
