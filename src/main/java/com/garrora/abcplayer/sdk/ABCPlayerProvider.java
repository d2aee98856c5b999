/*
 * Declares the operations and callbacks a player engine offers to the ABC player SDK: data source,
 * output surface, prepare/start/pause/stop, seeking, position queries, options and properties.
 * Compared with ABCPlayer it adds a SurfaceHolder display, a file-descriptor source, wake mode and
 * looping. Every listener here, including the native-invoke and native-log ones, receives the
 * provider as its first argument.
 */
package com.garrora.abcplayer.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * A media player engine behind the ABC player SDK. Its callbacks name the provider as the source.
 */
public interface ABCPlayerProvider {

    void setApplicationContext(Context applicationContext);

    /**
     * The output can be given as a SurfaceHolder here or as a bare Surface through setSurface.
     */
    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setDataSource(Context context, Uri uri);

    void setDataSource(Context context, Uri uri, Map<String, String> headers);

    /**
     * A source can be named by Uri (with optional request headers), by path string or by an open
     * file descriptor.
     */
    void setDataSource(String path);

    void setDataSource(FileDescriptor fd);

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void setWakeMode(Context context, int mode);

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(long msec);

    int getCurrentPosition();

    int getDuration();

    void release();

    void reset();

    /**
     * Options come in long and string forms under a numeric category. ABCPlayer also accepts
     * options without a category.
     */
    void setOption(int category, String name, long value);

    void setOption(int category, String name, String value);

    void setLooping(boolean looping);

    boolean isLooping();

    void setVolume(float leftVolume, float rightVolume);

    long getLongProperty(String key);

    float getFloatProperty(String key);

    String getStringProperty(String key);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnNativeInvokeListener(OnNativeInvokeListener listener);

    void setOnNativeLogReportListener(OnNativeLogReportListener listener);

    interface OnPreparedListener {
        void onPrepared(ABCPlayerProvider player);
    }

    interface OnCompletionListener {
        void onCompletion(ABCPlayerProvider player);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(ABCPlayerProvider player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ABCPlayerProvider player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ABCPlayerProvider player, int width, int height);
    }

    /**
     * onError and onInfo return a boolean to the engine, with the same signatures as in ABCPlayer
     * apart from the source type.
     */
    interface OnErrorListener {
        boolean onError(ABCPlayerProvider player, int what, int extra, Object obj);
    }

    interface OnInfoListener {
        boolean onInfo(ABCPlayerProvider player, int what, int extra, Object obj);
    }

    interface OnNativeInvokeListener {
        boolean onNativeInvoke(ABCPlayerProvider player, int what, Bundle args);
    }

    interface OnNativeLogReportListener {
        void onNativeLogReport(ABCPlayerProvider player, String level, String log);
    }
}
