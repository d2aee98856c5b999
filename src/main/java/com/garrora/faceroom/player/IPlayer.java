/*
 * Declares the player contract. It holds state codes for getPlayState, error and info codes
 * carried by OnErrorListener and OnInfoListener, methods for playback control, options and
 * properties, and the callback interfaces. Implementations report events through these interfaces
 * and pass themselves as the player argument, except for the native-invoke and native-log
 * callbacks, which take no player.
 */
package com.garrora.faceroom.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.Map;

public interface IPlayer {
    int MODE_ALI = 1;
    int MODE_ABC = 0;
    /**
     * State codes returned by getPlayState; ABCPlayerWraper lets start and pause act only outside
     * STATE_ERROR, STATE_IDLE and STATE_PREPARING.
     */
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_PLAYBACK_COMPLETED = 5;
    int STATE_CUSTOM = 1000;
    /**
     * Error codes for the what and extra arguments of OnErrorListener; ABCPlayerWraper passes the
     * engine's values through unchanged.
     */
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_MALFORMED = -1007;
    int MEDIA_ERROR_UNSUPPORTED = -1010;
    int MEDIA_ERROR_TIMED_OUT = -110;
    /**
     * Info codes for the what argument of OnInfoListener, which ABCPlayerWraper also forwards
     * unchanged from the engine.
     */
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_STARTED_AS_NEXT = 2;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    int MEDIA_INFO_BAD_INTERLEAVING = 800;
    int MEDIA_INFO_NOT_SEEKABLE = 801;
    int MEDIA_INFO_METADATA_UPDATE = 802;
    int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_AUDIO_DECODED_START = 10003;
    int MEDIA_INFO_VIDEO_DECODED_START = 10004;
    int MEDIA_INFO_OPEN_INPUT = 10005;
    int MEDIA_INFO_FIND_STREAM_INFO = 10006;
    int MEDIA_INFO_COMPONENT_OPEN = 10007;
    int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;
    int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;
    int MEDIA_INFO_MEDIA_VIDEO_DECODE_MODE_CHANGED = 100001;
    int MEDIA_INFO_MEDIA_VIDEO_DECODE_AVG_INTERVAL = 100002;
    int MEDIA_INFO_MEDIA_VIDEO_RENDER_BLOCKED = 100003;
    int MEDIA_INFO_MEDIA_VIDEO_STREAM_BLOCKED = 100004;
    int MEDIA_INFO_QUALITY_CHANGED = 101001;
    int MEDIA_INFO_PROGRESS = 101002;
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;
    int MEDIA_INFO_CUSTOM = 101000;

    void changeResolution(String resolution);

    Map<String, String> getDebugInfo();

    long getCurrentPlaybackTime();

    String getQuality();

    int getVideoHeight();

    int getVideoWidth();

    int getVolume();

    void setDataSource(String path);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnNativeInvokeListener(OnNativeInvokeListener listener);

    void setOnNativeLogReportListener(OnNativeLogReportListener listener);

    boolean isPlaying();

    long getDuration();

    void pause();

    /**
     * Preparation finishes later and is reported through OnPreparedListener; only then does
     * ABCPlayerWraper move to STATE_PREPARED.
     */
    void prepareAsync();

    void reset();

    void resume();

    void seekTo(int position);

    void setDisplay(SurfaceHolder holder);

    void setOption(String name, Object value);

    void setSurface(Surface surface);

    void setVolume(int volume);

    void release();

    /**
     * In ABCPlayerWraper, start acts only once preparation is done, while resume starts the engine
     * with no state check.
     */
    void start();

    void stopPlay();

    /**
     * Returns the implementation's current STATE_ code.
     */
    int getPlayState();

    void setOption(String name, long value);

    void setOption(String name, String value);

    void setOption(int category, String name, long value);

    void setOption(int category, String name, String value);

    /**
     * May return null; ABCPlayerWraper always does.
     */
    List<String> getQualitys();

    long getLongProperty(String name);

    float getFloatProperty(String name);

    String getStringProperty(String name);

    public interface OnCompletionListener {
        void onCompletion(IPlayer player);
    }

    public interface OnPreparedListener {
        void onPrepared(IPlayer player);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer player, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer player);
    }

    public interface OnVideoSizeChangedListener {
        /**
         * ABCPlayerWraper always passes 0 for sarNum and sarDen.
         */
        void onVideoSizeChanged(IPlayer player, int width, int height, int sarNum, int sarDen);
    }

    public interface OnErrorListener {
        /**
         * ABCPlayerWraper returns this result to the engine, and returns true itself when no
         * listener is set.
         */
        boolean onError(IPlayer player, int what, int extra, Object arg);
    }

    public interface OnInfoListener {
        boolean onInfo(IPlayer player, int what, int extra, Object arg);
    }

    public interface OnNativeInvokeListener {
        /**
         * Unlike the player callbacks, this receives no player reference, only the event code and
         * a Bundle of arguments.
         */
        boolean onNativeInvoke(int what, Bundle args);
    }

    public interface OnNativeLogReportListener {
        /**
         * Like OnNativeInvokeListener, this receives no player reference.
         */
        void onNativeLogReport(String tag, String message);
    }
}
