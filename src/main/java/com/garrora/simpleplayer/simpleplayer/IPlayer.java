/*
 * Declares the contract for a media player: integer state, mode, error and info codes, playback
 * and volume controls, quality switching, option setters, property getters and listener callbacks.
 * Every callback except the native invoke and native log listeners receives the IPlayer that
 * raised it as its first argument, so one listener object can serve several players. No behaviour
 * is defined here, so call order and threading depend on the implementing class.
 */
package com.garrora.simpleplayer.simpleplayer;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.Map;

public interface IPlayer {
    /**
     * Lifecycle codes as plain ints. STATE_ERROR is the only negative value, and STATE_CUSTOM at
     * 1000 sits well above the built-in 0 to 5 range, leaving room for extra states.
     */
    int STATE_ERROR              = -1;
    int STATE_IDLE               = 0;
    int STATE_PREPARING          = 1;
    int STATE_PREPARED           = 2;
    int STATE_PLAYING            = 3;
    int STATE_PAUSED             = 4;
    int STATE_PLAYBACK_COMPLETED = 5;
    int STATE_CUSTOM = 1000;

    int MODE_ABC = 0;
    int MODE_ALI = 1;

    /**
     * Error codes are both positive and negative (for example 100 and -1004), so callers must
     * compare against each constant rather than test the sign.
     */
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_MALFORMED = -1007;
    int MEDIA_ERROR_UNSUPPORTED = -1010;
    int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * Info codes fall into separate, non-overlapping bands: 1 to 902, then 10001 and up, 100001
     * and up, and 101000 and up. A value's band can therefore be found from its magnitude alone.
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

    // 10001 - 10099为调试事件
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;  // ijkplayer video rotation
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;   // ijkplayer audio rendering
    int MEDIA_INFO_AUDIO_DECODED_START = 10003;
    int MEDIA_INFO_VIDEO_DECODED_START = 10004;
    int MEDIA_INFO_OPEN_INPUT = 10005;
    int MEDIA_INFO_FIND_STREAM_INFO = 10006;
    int MEDIA_INFO_COMPONENT_OPEN = 10007;
    int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;
    int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;

    /**
     * 10100 lies just past the 10001 to 10099 debug band marked above, so a range check on that
     * band excludes it.
     */
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;

    // 100001 - 100099为视频信息类事件
    int MEDIA_INFO_MEDIA_VIDEO_DECODE_MODE_CHANGED = 100001;//软硬解码变化
    int MEDIA_INFO_MEDIA_VIDEO_DECODE_AVG_INTERVAL = 100002;//平均的到的视频帧间隔
    int MEDIA_INFO_MEDIA_VIDEO_RENDER_BLOCKED = 100003;
    int MEDIA_INFO_MEDIA_VIDEO_STREAM_BLOCKED = 100004;

    // 101000-101099自定义事件
    int MEDIA_INFO_CUSTOM = 101000;
    int MEDIA_INFO_QUALITY_CHANGED = 101001;
    int MEDIA_INFO_PROGRESS = 101002;

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder display);

    void setDataSource(String path);

    void prepareAsync();

    void start();

    void stopPlay();

    void pause();

    void resume();

    /**
     * The seek target is an int of milliseconds, while getCurrentPlaybackTime and getDuration
     * return long. An int reaches at most 2,147,483,647 ms, about 24.8 days.
     */
    void seekTo(int msec);

    boolean isPlaying();

    void reset();

    void release();

    long getCurrentPlaybackTime();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    List<String> getQualitys();

    String getQuality();

    void changeResolution(String resolution);

    void setVolume(int volume);

    int getVolume();

    void setOnPreparedListener(OnPreparedListener listener);

    interface OnPreparedListener {
        void onPrepared(IPlayer mp);
    }

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnCompletionListener {
        void onCompletion(IPlayer mp);
    }

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer mp, int percent);
    }

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer mp);
    }

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer mp, int width, int height, int sar_num, int sar_den);
    }

    void setOnErrorListener(OnErrorListener listener);

    interface OnErrorListener {
        /**
         * obj carries a payload beyond the two ints. Because it is typed Object, the receiver must
         * cast it to whatever the implementation sends.
         */
        boolean onError(IPlayer mp, int what, int extra, Object obj);
    }

    void setOnInfoListener(OnInfoListener listener);

    interface OnInfoListener {
        boolean onInfo(IPlayer mp, int what, int extra, Object obj);
    }

    void setOnNativeInvokeListener(OnNativeInvokeListener listener);

    interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }


    void setOption(int category, String name, String var);

    void setOption(int category, String name, long var);

    /**
     * With an int argument such as setOption("x", 5), Java picks setOption(String, long) by
     * widening before it considers boxing into the Object overload.
     */
    void setOption(String key, Object obj);

    void setOption(String name, String var);

    void setOption(String name, long var);

    void setOnNativeLogReportListener(OnNativeLogReportListener listener);

    interface OnNativeLogReportListener {
        void onNativeLogReport(String tag, String message);
    }

    int getPlayState();

    long getLongProperty(String filed);

    float getFloatProperty(String filed);

    String getStringProperty(String filed);

    /**
     * 获取调试信息
     */
    Map<String , String> getDebugInfo();
}
