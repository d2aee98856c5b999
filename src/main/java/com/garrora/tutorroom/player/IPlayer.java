package com.garrora.tutorroom.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.Map;

/**
 * Player abstraction. Callers go through these methods and listeners, never the engine's own API.
 */
public interface IPlayer {
    /**
     * Values stored in mCurrentState. The lifecycle runs 0..5, ERROR is negative, and STATE_CUSTOM
     * sits far above both.
     */
    public static final int STATE_ERROR              = -1;
    public static final int STATE_IDLE               = 0;
    public static final int STATE_PREPARING          = 1;
    public static final int STATE_PREPARED           = 2;
    public static final int STATE_PLAYING            = 3;
    public static final int STATE_PAUSED             = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_CUSTOM             = 1000;


    /**
     * Engine selectors. ABCPlayerWraper implements MODE_ABC.
     */
    public static final int MODE_ABC = 0; //ABC
    public static final int MODE_ALI = 1; //ALI

    /**
     * Returns one of the STATE_ constants.
     */
    int getPlayState();

    /**
     * Readiness arrives later through OnPreparedListener. In ABCPlayerWraper, start() before that
     * has no effect.
     */
    void prepareAsync();
    void start();
    void pause();
    void resume();
    /**
     * Position in milliseconds.
     */
    void seekTo(int msec);
    void reset();
    void release();
    void stopPlay();

    boolean isPlaying();

    long getCurrentPlaybackTime();

    // 清晰度切换
    void changeResolution(String res);

    long getDuration();
    int getVideoWidth();
    int getVideoHeight();

    int getVolume();

    // 设置播放音量
    void setVolume(int vol);

    void setDisplay(SurfaceHolder surfaceHolder);
    void setSurface(Surface surface);

    /**
     * ABCPlayerWraper ignores a null path.
     */
    void setDataSource(String path);

    /**
     * 设置播放器参数
     *
     * @param category Player选项类型
     * @param type     Player选项名称
     * @param value    Player选项值
     */
    void setOption(int category, String type, long value);

    /**
     * 设置播放器参数
     *
     * @param category Player选项类型
     * @param type     Player选项名称
     * @param value    Player选项值
     */
    void setOption(int category, String type, String value);

    /**
     * 设置播放器参数
     *
     * @param name  Player选项名称
     * @param value Player选项值
     */
    void setOption(String name, long value);

    /**
     * 设置播放器参数
     *
     * @param name  Player选项名称
     * @param value Player选项值
     */
    void setOption(String name, String value);

    /**
     * 设置播放器参数
     *
     * @param name  Player选项名称
     * @param value Player选项值
     */
    void setOption(String name, Object value);

    /**
     * 获取播放器长整型属性
     *
     * @param property 整型属性
     * @return 返回属性值
     */
    long getLongProperty(String property);

    /**
     * 获取播放器Float型属性
     *
     * @param property Float型属性
     * @return 返回属性值
     */
    float getFloatProperty(String property);

    /**
     * 获取播放器String型属性
     *
     * @param property String型属性
     * @return 返回属性值
     */
    String getStringProperty(String property);


    /**
     * 获取播放质量信息
     */
    String getQuality();

    /**
     * 获取播放清晰度列表
     */
    List<String> getQualitys();

    /**
     * 获取播放时相关调试信息
     */
    Map<String, String> getDebugInfo();

    /**
     * One listener per type. Each call replaces the previous listener.
     */
    void setOnPreparedListener(IPlayer.OnPreparedListener listener);
    void setOnCompletionListener(IPlayer.OnCompletionListener listener);
    void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener);
    void setOnErrorListener(IPlayer.OnErrorListener listener);
    void setOnInfoListener(IPlayer.OnInfoListener listener);


    // Error types
    public static final int MEDIA_ERROR_UNKNOWN = 1; // Unknown error
    public static final int MEDIA_ERROR_SERVER_DIED = 100; // Media server died.
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200; // The video is streamed and its container is not valid for progressive playback.
    public static final int MEDIA_ERROR_IO = -1004; // File or network related operation errors.
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010; // Bitstream is not conforming to the related coding standard or file spec.
    public static final int MEDIA_ERROR_TIMED_OUT = -110; // Some operation takes too long to complete.

    /**
     * Codes for OnInfoListener's what argument. The values below 1000 match
     * android.media.MediaPlayer. The values from 10000 upward are not MediaPlayer codes.
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    public static final int MEDIA_INFO_AUDIO_DECODED_START = 10003;
    public static final int MEDIA_INFO_CUSTOM = 101000;


    /**
     * Constant for {@link OnInfoListener#onInfo} to indicate that the
     * video is seeking accurately ended.
     * @hide
     */
    public static final int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;


    /**
     * Constant for {@link OnInfoListener#onInfo} to indicate that the
     * average interval of calling native decode video frames.
     * @hide
     */
    public static final int MEDIA_INFO_MEDIA_VIDEO_DECODE_AVG_INTERVAL = 100002;

    /**
     * Constant for {@link OnInfoListener#onInfo} to indicate that
     * video decode mode changed.
     * @hide
     */
    public static final int MEDIA_INFO_MEDIA_VIDEO_DECODE_MODE_CHANGED = 100001;
    public static final int MEDIA_INFO_MEDIA_VIDEO_RENDER_BLOCKED = 100003;
    public static final int MEDIA_INFO_MEDIA_VIDEO_STREAM_BLOCKED = 100004;

    /**
     * Constant for {@link OnInfoListener#onInfo} to indicate that the
     * downloading procedure of subtitle timed out.
     * @hide
     */
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /**
     * Constant for {@link OnInfoListener#onInfo} to indicate that the
     * subtitle format is unsupported.
     * @hide
     */
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;

    public static final int MEDIA_INFO_PROGRESS = 101002;
    /**
     * Buffering is reported as a START/END pair. A listener showing a spinner needs to handle
     * both.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_QUALITY_CHANGED = 101001;

    /**
     * Constant for {@link OnInfoListener#onInfo} to indicate that
     * something went wrong in parsing timed text.
     */
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    public static final int MEDIA_INFO_FIND_STREAM_INFO = 10006;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

    public static final int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;

    public static final int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;
    public static final int MEDIA_INFO_COMPONENT_OPEN = 10007;

    public static final int MEDIA_INFO_OPEN_INPUT = 10005;
    public static final int MEDIA_INFO_VIDEO_DECODED_START = 10004;

    /**
     * Every callback receives the IPlayer wrapper, not the engine object.
     */
    interface OnPreparedListener {
        void onPrepared(IPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer mp);
    }

    /**
     * sar_num and sar_den can be 0. ABCPlayerWraper never fills them.
     */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer mp, int width, int height, int sar_num, int sar_den);
    }

    /**
     * ABCPlayerWraper hands this return value back to the engine unchanged.
     */
    interface OnErrorListener {
        boolean onError(IPlayer mp, int what, int extra, Object args);
    }

    interface OnInfoListener {
        boolean onInfo(IPlayer mp, int what, int extra, Object args);
    }
}
