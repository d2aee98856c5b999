/*
 * Records 16-bit PCM from the microphone and feeds it to an AAC-LC MediaCodec, whose output the
 * base class drains into the shared muxer. prepare reads sample-rate, channels and bitrate
 * (defaults 44100, 1 and 64000), then configures and starts the codec. startRecording adds a
 * capture thread beside the base drain thread. The capture loop runs while mIsCapturing is set
 * and, once it clears, queues an end-of-stream buffer so the drain loop can finish.
 */
package com.garrora.faceroom.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 麦克风 AAC 编码，参数 sample-rate、channels、bitrate
 */
public class MediaAudioEncoder extends MediaEncoder {

    private static final String TAG = "MediaAudioEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private int mSampleRate, mChannels;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        mSampleRate = getParameter("sample-rate", 44100);
        mChannels = getParameter("channels", 1);
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, mSampleRate, mChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, getParameter("bitrate", 64000));
        mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    void startRecording() {
        super.startRecording();
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecord").start();
    }

    /**
     * 录音并送入编码器，停止后送出输入结束标志
     */
    private void record() {
        // Only a channel count of exactly 2 selects stereo; any other value records mono.
        int channelConfig = mChannels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minSize = AudioRecord.getMinBufferSize(mSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // At 44100 Hz mono 16-bit, 2048 bytes hold 1024 samples, about 23 ms per read.
        byte[] buffer = new byte[2048];
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, buffer.length) * 2);
            recorder.startRecording();
            while (mIsCapturing) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read > 0) {
                    queueInput(buffer, read, 0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "record:", e);
        } finally {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }
                recorder.release();
            }
        }
        queueInput(buffer, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private void queueInput(byte[] data, int length, int flags) {
        try {
            // Data chunks wait at most TIMEOUT_US (10 ms) for a free input buffer and are dropped
            // if none comes. The end-of-stream call waits without limit, so the flag is not lost.
            int index = mCodec.dequeueInputBuffer(flags == 0 ? TIMEOUT_US : -1);
            if (index >= 0) {
                ByteBuffer input = mCodec.getInputBuffer(index);
                input.clear();
                // A chunk larger than the codec's input buffer is cut to fit, and the rest is
                // discarded.
                length = Math.min(length, input.remaining());
                input.put(data, 0, length);
                // Timestamps are microseconds derived from nanoTime, the unit queueInputBuffer
                // takes.
                mCodec.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, flags);
            }
        } catch (Exception e) {
            Log.e(TAG, "queueInput:", e);
        }
    }
}
