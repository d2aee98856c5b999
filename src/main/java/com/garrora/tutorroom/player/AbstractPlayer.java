/*
 * Shared base for IPlayer implementations that holds the current playback state and one listener
 * per event type. The setters only store the listener, replacing any earlier one. Subclasses such
 * as ABCPlayerWraper read these fields and call them when their engine reports an event, and they
 * also update the state, which starts at STATE_IDLE.
 */
package com.garrora.tutorroom.player;

public abstract class AbstractPlayer implements IPlayer {
    protected int mCurrentState = STATE_IDLE;


    // ----------------------------------------
    // callback attribution
    // ----------------------------------------
    protected OnPreparedListener mPreparedListener;
    protected OnCompletionListener mCompletionListener;
    protected OnBufferingUpdateListener mBufferingUpdateListener;
    protected OnSeekCompleteListener mSeekCompleteListener;
    protected OnVideoSizeChangedListener mVideoSizeChangeListener;
    protected OnErrorListener mErrorListener;
    protected OnInfoListener mInfoListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // A null listener is accepted; ABCPlayerWraper checks for null before calling each one.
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
}
