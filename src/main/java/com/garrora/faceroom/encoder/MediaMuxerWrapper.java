/*
 * Coordinates several encoder threads around one MP4 MediaMuxer, which accepts tracks only before
 * start and samples only after it. Two counters, compared with the number of registered encoders,
 * decide when the last track has been added and when the last encoder has finished. Every method
 * touching them is synchronized on this object, so wait and notifyAll share that monitor.
 */
package com.garrora.faceroom.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 录屏用的 MP4 封装：音视频编码器各自加入轨道，全部加入后开始写入，全部结束后关闭文件
 */
public class MediaMuxerWrapper {

    private final MediaMuxer mMuxer;
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private int mStartedCount, mStoppedCount;
    private boolean mIsStarted;

    public MediaMuxerWrapper(String path) throws IOException {
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void addEncoder(MediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        return mMuxer.addTrack(format);
    }

    /**
     * 每个编码器加入轨道后调用一次，最后一个到达时启动封装
     */
    synchronized void start() {
        mStartedCount++;
        // With two encoders, the first call only raises the count to 1. The second reaches 2,
        // starts the muxer and wakes threads blocked in waitStarted.
        if (mStartedCount == mEncoders.size()) {
            mMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
    }

    /**
     * 等待所有轨道就绪，最多等待 timeoutMs
     */
    synchronized boolean waitStarted(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!mIsStarted && System.currentTimeMillis() < end) {
            try {
                // Waiting in 100 ms slices rechecks the deadline. An interrupt ends the wait
                // early, and the current state is returned either way.
                wait(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return mIsStarted;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples arriving before the muxer starts are discarded.
        if (mIsStarted) {
            mMuxer.writeSampleData(track, data, info);
        }
    }

    /**
     * 编码器结束时调用，返回 true 表示文件已写完关闭（最后一个编码器）
     */
    synchronized boolean stop() {
        mStoppedCount++;
        if (mStoppedCount < mEncoders.size()) {
            return false;
        }
        // The muxer is stopped only if it was started, but released in either case.
        if (mIsStarted) {
            mMuxer.stop();
            mIsStarted = false;
        }
        mMuxer.release();
        return true;
    }
}
