package com.garrora.abcplayer.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 *
 * ABCPlayerProvider 接口的ijkplayer实现
 */

public class IjkPlayerImpl implements ABCPlayerProvider, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IjkMediaPlayer.OnNativeInvokeListener, IjkMediaPlayer.OnNativeLogReportListener{

    public static String TAG = "IjkPlayerImpl";

    private IjkMediaPlayer mPlayer;

    private String mBlackUrl = "";




    private Context mApplicationContext;

    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnBufferingUpdateListener mBufferingUpdateListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnVideoSizeChangedListener mVideoSizeChangeListener;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;
    private OnNativeInvokeListener mNativeInvokeListener;
    private OnNativeLogReportListener mNativeLogReportListener;

    private MediaInfo mMediaInfo;

    public IjkPlayerImpl() {
        // The wrapper registers itself for every player callback and re-dispatches each one to the
        // listener set on it. Setting a listener later therefore needs no re-registration.
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnNativeInvokeListener(this);
        mPlayer.setOnNativeLogReportListener(this);
        //放开ijkplayer协议白名单，允许abcproxy前缀的链接
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
                "abcproxy,http,https,tls,rtp,tcp,udp,crypto,rtmp,rtmps,file,pipe,data");

    }

    /**
     * 设置上下文（该context为applicationcontext）
     * apply a context (the context may applicationcontext)
     */
    @Override
    public void setApplicationContext(Context applicationContext) {
        // The context is stored only while a player exists. It is kept, not passed to the player.
        if (mPlayer != null) {
            mApplicationContext = applicationContext;
        }
    }


    /**
     * 设置显示容器
     * apply a surface for display
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mPlayer != null) {
            mPlayer.setDisplay(sh);
        }
    }

    /**
     * 设置显示图层
     * Use the surface for display
     *
     * @param surface The {@link Surface} to be used for display
     */
    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    /**
     * 设置视频URI类型的数据源
     * Sets the data source (URI) to use
     *
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
        if (mPlayer != null) {
            // An IOException is printed and reported to the error listener, so the caller learns
            // that the source was rejected here.
            try {
                mPlayer.setDataSource(context, uri);
            } catch (IOException e) {
                e.printStackTrace();
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }


    /**
     * 设置视频URI类型的数据源（带请求头）
     * Sets the data source (URI) to use, with headers.
     *
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if (mPlayer != null) {
            // The IOException is printed and reported to the error listener, as in the URI overload.
            try {
                mPlayer.setDataSource(context, uri, headers);
            } catch (IOException e) {
                e.printStackTrace();
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }

    /**
     * 设置视频url类型的数据源
     * Sets the data source (file-path or URL) to use.
     *
     */
    @Override
    public void setDataSource(String path) {
        if (mPlayer != null) {
            try {
                mPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }


    /**
     * 设置视频file descriptor类型的数据源
     * Sets the data source (FileDescriptor) to use
     *
     */
    @Override
    public void setDataSource(FileDescriptor fd) {
        if (mPlayer != null) {
            try {
                mPlayer.setDataSource(fd);
            } catch (IOException e) {
                e.printStackTrace();
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }


    /**
     * 异步准备视频数据源
     * Prepares the player for playback, asynchronously.
     *
     */
    @Override
    public void prepareAsync() {
        if (mPlayer != null) {
            // Calling in the wrong state only prints the IllegalStateException, and the call
            // returns normally.
            try {
                mPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始播放
     * Starts or resumes playback.
     *
     */
    @Override
    public void start() {
        if (mPlayer != null) {
            // An IllegalStateException from the wrong state is printed and ignored, so start()
            // gives no signal that playback did not begin.
            try {
                mPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止播放
     * Stops playback.
     *
     */
    @Override
    public void stop() {
        if (mPlayer != null) {
            // An IllegalStateException is printed and ignored.
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 暂停播放
     * Pauses playback. Call start() to resume.
     *
     */
    @Override
    public void pause() {
        if (mPlayer != null) {
            // An IllegalStateException is printed and ignored.
            try {
                mPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置唤醒模式
     * Set the low-level power management behavior for this player.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        if (mPlayer != null) {
            mPlayer.setWakeMode(context, mode);
        }
    }


    /**
     * 设置播放时屏幕是否常亮
     * Control whether we should use the attached SurfaceHolder to keep the
     * screen on while video playback is occurring.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * 获取视频宽度
     * Returns the width of the video.
     */
    @Override
    public int getVideoWidth() {
        // This returns 0 when there is no player.
        int videoWidth = 0;
        if (mPlayer != null) {
            videoWidth = mPlayer.getVideoWidth();
        }
        return videoWidth;
    }

    /**
     * 获取视频高度
     * Returns the height of the video.
     */
    @Override
    public int getVideoHeight() {
        // This returns 0 when there is no player.
        int videoHeight = 0;
        if (mPlayer != null) {
            videoHeight = mPlayer.getVideoHeight();
        }
        return videoHeight;
    }


    /**
     * 是否在播放
     * Checks whether the player is playing.
     *
     * @return true if currently playing, false otherwise
     */
    @Override
    public boolean isPlaying() {
        // This reports false when there is no player.
        boolean isPlaying = false;
        if (mPlayer != null) {
            isPlaying = mPlayer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * seek到制定视频播放时间
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     *
     */
    @Override
    public void seekTo(long msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    /**
     * 获取当前播放位置
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    @Override
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mPlayer != null) {
            // The long position is narrowed to int. The value is kept only up to Integer.MAX_VALUE
            // ms (about 24.8 days), and larger values wrap.
            currentPosition = (int)mPlayer.getCurrentPosition();
        }
        return currentPosition;
    }


    /**
     * 获取视频时长
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds, 0 if there is no player
     */
    @Override
    public int getDuration() {
        int duration = 0;
        if (mPlayer != null) {
            // The duration is narrowed to int in the same way as the position.
            duration = (int)mPlayer.getDuration();
        }
        return duration;
    }


    /**
     * 释放播放器
     * Releases resources associated with this player object.
     */
    @Override
    public void release() {
        // The wrapper keeps its reference after release, so later calls still reach the released
        // player.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }



    /**
     * reset 播放器
     * Resets the player to its uninitialized state.
     */
    @Override
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }


    /**
     * 根据category，name设置option参数
     * Sets an option for the player.
     *
     * @param category Option-category.
     * @param name Option-name.
     * @param value Option value (long).
     */
    @Override
    public void setOption(int category, String name, long value) {
        if (mPlayer == null) {
            return;
        }

        // Every option is logged with its name and value before it is applied.
        Log.i("IjkPlayerImpl", "setOption: {" + name + "} <" + value + ">");
        mPlayer.setOption(category, name, value);
    }


    /**
     * 根据category，name设置option参数
     * Sets an option for the player.
     *
     * @param category Option-category.
     * @param name Option-name.
     * @param value Option value (String).
     */
    @Override
    public void setOption(int category, String name, String value) {
        if (mPlayer == null) {
            return;
        }

        // Every option is logged with its name and value before it is applied.
        Log.i("IjkPlayerImpl", "setOption: {" + name + "} <" + value + ">");
        mPlayer.setOption(category, name, value);
    }

    /**
     * 是否设置视频循环播放
     * Sets the player to be looping (or non-looping).
     *
     * @param looping Whether to loop or not.
     */
    @Override
    public void setLooping(boolean looping) {
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }


    /**
     * 视频当前是否在循环播放
     * Gets the condition of whether playback should loop at the end.
     *
     * @see #setLooping(boolean)
     * @return Whether looping is enabled
     */
    @Override
    public boolean isLooping() {
        // This reports false when there is no player.
        boolean isLooping = false;
        if (mPlayer != null) {
            isLooping = mPlayer.isLooping();
        }
        return isLooping;
    }


    /**
     * 设置音量
     * Sets the volume of the player.
     *
     * @param leftVolume left volume scalar
     * @param rightVolume right volume scalar
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }



    /**
     * 根据keystring获取long类型的ijk内部parameter值
     * */
    @Override
    public long getLongProperty(String keystring) {
        long longProperty = 0;
        // Switching on a String throws NullPointerException for a null key. An unknown key leaves
        // the result at 0.
        switch (keystring) {
            case "vcache-duration"://视频已缓存时长
                longProperty = getVideoCachedDuration();
                break;
            case "acache-duration"://音频已缓存时长
                longProperty = getAudioCachedDuration();
                break;
            case "bitrate"://比特率
                longProperty = getBitRate();
                break;
            case "filesize"://视频文件大小
                longProperty = getFileSize();
                break;
            case "tcp-speed"://tcp的瞬时速度
                longProperty = getTcpSpeed();
                // Each tcp-speed query is logged.
                Log.i(TAG, "getLongProperty <tcp-speed>:" + longProperty);
                break;
            case "seek-load-duration"://完成seek操作耗时
                longProperty = getSeekLoadDuration();
                break;
            case "audio-samplerate"://音频采样率
                longProperty = getAudioSampleRate();
                break;
            case "audio-bitrate"://音频比特率
                longProperty = getAudioBitrate();
                break;
            case "video-bitrate"://视频比特率
                longProperty = getVideoBitrate();
                break;
            // This case has no break, but it falls only into the empty default, so the result is
            // unchanged.
            case "audio-channel"://音频声道数目
                longProperty = getAudioChannelLayout();
            default:
                break;
        }
        return longProperty;
    }


    /**
     * 根据keystring获取float类型的ijk内部parameter值
     * */
    @Override
    public float getFloatProperty(String keystring) {
        float floatProperty = 0f;
        // An unknown key returns 0f. A null key throws NullPointerException.
        switch (keystring) {
            case "vframe-drop-rate"://丢帧率
                floatProperty = getFrameDropRate();
                break;
            case "play-rate"://播放速率
                floatProperty = getPlayRate();
                break;
            case "vframe-out-rate"://视频输出帧率
                floatProperty = getVideoOutputFramesPerSecond();
                break;
            case "vframe-decode-rate"://视频解码帧率
                floatProperty = getVideoDecodeFramesPerSecond();
                break;
            case "video-framerate":
                floatProperty = getVideoFramRate();
                break;
        }
        return floatProperty;
    }


    /**
     * 根据keystring获取String类型的ijk内部parameter值
     * */
    @Override
    public String getStringProperty(String keystring) {
        String stringProperty = null;
        // An unknown key returns null. A null key throws NullPointerException.
        switch (keystring) {
            case "video-decode-mode":
                stringProperty = getVideoDecodeMode();
                break;
            case "video-codec":
                stringProperty = getVideoDecoder();
                break;
            case "audio-codec":
                stringProperty = getAudioDecoder();
                break;
        }
        return stringProperty;
    }


    private float getVideoFramRate() {
        if (mMediaInfo == null) {
            return 0f;
        }
        // This returns 0 when the media has no video stream.
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mVideoStream != null) {
            int nFps_num = mMediaInfo.mMeta.mVideoStream.mFpsNum;
            int nFps_den = mMediaInfo.mMeta.mVideoStream.mFpsDen;
            if (nFps_num <= 0 || nFps_den <= 0) {
                return 0;
            }
            // The division is done in float, so the fraction is kept: 30000 / 1001 gives 29.97.
            // Both parts must be positive, which also keeps a zero denominator out of the division.
            return (float) nFps_num / nFps_den;
        }
        return 0f;
    }



    private float getFrameDropRate() {
        // This returns 0f when there is no player.
        return mPlayer == null ? 0f : mPlayer.getDropFrameRate();
    }



    private float getPlayRate() {
        // The speed is read with 1.0f as the argument, and 0f is returned when there is no player.
        return mPlayer == null ? 0f : mPlayer.getSpeed(1.0f);
    }



    private String getVideoDecodeMode() {
        String[] denoder_list = { "UNKNOWN", "AVCODEC", "MEDIACODEC", "VIDEOTOOLBOX" };
        // The decoder id from the player is used directly as an index, so it must be 0 to 3. Any
        // other value throws ArrayIndexOutOfBoundsException.
        return mPlayer == null ? null : denoder_list[mPlayer.getVideoDecoder()];
    }



    private String getVideoDecoder() {
        // This returns null before prepare or when there is no video stream.
        if (mMediaInfo == null) {
            return null;
        }
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mVideoStream != null) {
            return mMediaInfo.mMeta.mVideoStream.getCodecShortNameInline();
        }
        return null;
    }



    private String getAudioDecoder() {
        // This returns null before prepare or when there is no audio stream.
        if (mMediaInfo == null) {
            return null;
        }
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mAudioStream != null) {
            return mMediaInfo.mMeta.mAudioStream.getCodecShortNameInline();
        }
        return null;
    }



    private float getVideoOutputFramesPerSecond() {
        return mPlayer == null ? 0f : mPlayer.getVideoOutputFramesPerSecond();
    }



    private float getVideoDecodeFramesPerSecond() {
        return mPlayer == null ? 0f : mPlayer.getVideoDecodeFramesPerSecond();
    }



    private long getVideoCachedDuration() {
        return mPlayer == null ? 0 : mPlayer.getVideoCachedDuration();
    }



    private long getAudioCachedDuration() {
        return mPlayer == null ? 0 : mPlayer.getAudioCachedDuration();
    }


    private long getBitRate() {
        return mPlayer == null ? 0 : mPlayer.getBitRate();
    }


    private long getFileSize() {
        return mPlayer == null ? 0 : mPlayer.getFileSize();
    }



    private long getTcpSpeed() {
        if (mPlayer == null) {
            // This returns 0 and logs instead of throwing when there is no player.
            Log.i(TAG, "getTcpSpeed mPlayer is null");
            return 0;
        }
        return mPlayer.getTcpSpeed();
    }



    private long getSeekLoadDuration() {
        return mPlayer == null ? 0 : mPlayer.getSeekLoadDuration();
    }



    private long getAudioSampleRate() {
        // This returns 0 before prepare or when there is no audio stream.
        if (mMediaInfo == null) {
            return 0;
        }
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mAudioStream != null) {
            return mMediaInfo.mMeta.mAudioStream.mSampleRate;
        }
        return 0;
    }


    private int getAudioChannelLayout() {
        if (mMediaInfo == null) {
            return 0;
        }
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mAudioStream != null) {
            long channellayout = mMediaInfo.mMeta.mAudioStream.mChannelLayout;

            // A layout value of 4 is reported as 1 channel and 3 as 2 channels. Any other value is
            // reported as the number of channel bits set in the layout.
            if (channellayout == 4) {
                return 1;
            } else if (channellayout == 3) {
                return 2;
            } else {
                return Long.bitCount(channellayout);
            }
        }
        return 0;
    }


    private long getAudioBitrate() {
        // This returns 0 before prepare or when there is no audio stream.
        if (mMediaInfo == null) {
            return 0;
        }
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mAudioStream != null) {
            return mMediaInfo.mMeta.mAudioStream.mBitrate;
        }
        return 0;
    }


    private long getVideoBitrate() {
        // This returns 0 before prepare or when there is no video stream.
        if (mMediaInfo == null) {
            return 0;
        }
        if (mMediaInfo.mMeta != null
                && mMediaInfo.mMeta.mVideoStream != null) {
            return mMediaInfo.mMeta.mVideoStream.mBitrate;
        }
        return 0;
    }

    /**
     * 设置prepareListener监听器
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Each setter replaces the previous listener. Passing null stops forwarding of that event.
        this.mPreparedListener = listener;
    }


    /**
     * 设置completeListener监听器
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mCompletionListener = listener;
    }


    /**
     * 设置bufferinglistener监听器
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener) {
        this.mBufferingUpdateListener = bufferingUpdateListener;
    }


    /**
     * 设置seekCompleteListener监听器
     */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        this.mSeekCompleteListener = seekCompleteListener;
    }


    /**
     * 设置videoSizeChangeListener监听器
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener videoSizeChangedListener) {
        this.mVideoSizeChangeListener = videoSizeChangedListener;
    }


    /**
     * 设置errorListener监听器
     */
    @Override
    public void setOnErrorListener(OnErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }


    /**
     * 设置infoListener监听器
     */
    @Override
    public void setOnInfoListener(OnInfoListener infoListener) {
        this.mInfoListener = infoListener;
    }


    /**
     * 设置nativeinvokeListener监听器
     */
    @Override
    public void setOnNativeInvokeListener(OnNativeInvokeListener nativeInvokeListener) {
        this.mNativeInvokeListener = nativeInvokeListener;
    }


    /**
     * 设置nativeLogReportListener监听器
     */
    @Override
    public void setOnNativeLogReportListener(OnNativeLogReportListener logReportListener) {
        this.mNativeLogReportListener = logReportListener;
    }



    /**
     * see IMediaPlayer.OnPreparedListener
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {

        // Stream details are captured once here. Codec names, bitrates, sample rate, channel
        // layout and frame rate all read this snapshot, so they return 0 or null until the first
        // onPrepared arrives.
        mMediaInfo = mPlayer.getMediaInfo();

        if (mPreparedListener != null) {
            // Listeners receive this wrapper rather than the underlying IMediaPlayer, so they can
            // call back through ABCPlayerProvider.
            mPreparedListener.onPrepared(this);
        }
    }


    /**
     * see IMediaPlayer.OnCompletionListener
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }


    /**
     * see IMediaPlayer.OnBufferingUpdateListener
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this,percent);
        }
    }


    /**
     * see IMediaPlayer.OnSeekCompleteListener
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(this);
        }
    }


    /**
     * see IMediaPlayer.OnVideoSizeChangedListener
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
        if (mVideoSizeChangeListener != null) {
            // The sample aspect ratio (sar_num/sar_den) is not forwarded. Listeners get only the
            // width and height.
            mVideoSizeChangeListener.onVideoSizeChanged(this,width,height);
        }
    }


    /**
     * the player of error
     *
     * @param mp the player instance that error
     * @param what The type of error that has occurred:
     * @param extra An extra code, specific to the error.
     * @return the error listener's result, false if no listener is set
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError what:" + what);
        if (mErrorListener != null) {
            // The fourth argument is always null here. The listener's return value is passed back
            // to ijkplayer unchanged.
            return mErrorListener.onError(this, what, extra, null);
        }
        return false;
    }


    /**
     * see IMediaPlayer.OnInfoListener
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mInfoListener != null) {
            // The fourth argument is always null. Without a listener the info event is reported as
            // not handled.
            return mInfoListener.onInfo(this, what, extra, null);
        }
        return false;
    }


    /**
     * see IjkMediaPlayer.OnNativeInvokeListener
     */
    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        if (mNativeInvokeListener != null) {
            return mNativeInvokeListener.onNativeInvoke(this, what, args);
        }
        // Without a listener every native invoke is answered true.
        return true;
    }


    /**
     * see IjkMediaPlayer.OnNativeLogReportListener
     */
    @Override
    public void onNativeLogReport(String level, String log) {
        if (mNativeLogReportListener != null) {
            // Native log lines are dropped when no listener is set.
            mNativeLogReportListener.onNativeLogReport(this, level, log);
        }
    }

}
