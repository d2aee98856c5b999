/*
 * Every encoder must be constructed before the muxer's prepare or startRecording, since the muxer
 * counts registered encoders to know when all tracks are in and when the last one has stopped.
 * Values passed to setParameter are read in prepare, so they must be set before it. mIsCapturing
 * is the flag shared with subclass capture code; it is volatile because the caller writes it while
 * worker threads read it.
 */
package com.garrora.faceroom.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 录屏编码器基类：prepare 创建并启动 MediaCodec，startRecording 后在独立线程中把编码输出写入 MediaMuxerWrapper，
 * 编码结束(EOS)后释放。onStopped 只在最后一个编码器结束、文件写完时回调一次。
 */
public abstract class MediaEncoder {

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    private static final String TAG = "MediaEncoder";
    protected static final int TIMEOUT_US = 10000;

    protected final MediaMuxerWrapper mMuxer;
    protected final MediaEncoderListener mListener;
    private final Map<String, Integer> mParams = new HashMap<>();
    protected MediaCodec mCodec;
    protected volatile boolean mIsCapturing;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mMuxer = muxer;
        mListener = listener;
        // Registering here means a constructed encoder counts toward the muxer's start and stop
        // totals even if it is never prepared.
        muxer.addEncoder(this);
    }

    public void setParameter(String key, int value) {
        mParams.put(key, value);
    }

    protected int getParameter(String key, int defaultValue) {
        Integer value = mParams.get(key);
        // Missing keys fall back to the default, e.g. an unset "bitrate" in the audio encoder
        // yields 64000.
        return value != null ? value : defaultValue;
    }

    abstract void prepare() throws IOException;

    void startRecording() {
        mIsCapturing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, getClass().getSimpleName()).start();
    }

    /**
     * 子类在此之后送出输入结束标志
     */
    void stopRecording() {
        mIsCapturing = false;
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        try {
            while (true) {
                int index = mCodec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format-changed signal comes before real output, so the track is added
                    // first. The thread then blocks up to 3 s until the other encoders have added
                    // theirs.
                    track = mMuxer.addTrack(mCodec.getOutputFormat());
                    mMuxer.start();
                    mMuxer.waitStarted(3000);
                } else if (index >= 0) {
                    ByteBuffer data = mCodec.getOutputBuffer(index);
                    // Codec-config buffers are skipped because that data already travels in the
                    // track format, and samples are dropped while no track exists.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        mMuxer.writeSampleData(track, data, info);
                    }
                    // The buffer is returned before the end-of-stream check, so the last one is
                    // also released when the loop exits.
                    mCodec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "drain:", e);
        }
        // Cleanup runs even after a failed drain, so the muxer's stop count still advances.
        try {
            mCodec.stop();
            mCodec.release();
        } catch (Exception e) {
            Log.e(TAG, "release:", e);
        }
        if (mMuxer.stop() && mListener != null) {
            mListener.onStopped(this);
        }
    }
}
