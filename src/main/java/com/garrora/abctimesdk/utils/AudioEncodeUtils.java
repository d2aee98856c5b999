/*
 * Converts a WAV file to MP3 on a new thread for each call. It skips the header, turns each 8 KB
 * chunk of little-endian bytes into 16-bit samples, feeds them to LameUtil and appends the output,
 * then flushes the encoder. The listener runs on that worker thread. No LameUtil setup happens
 * here.
 */
package com.garrora.abctimesdk.utils;

import com.czt.mp3recorder.util.LameUtil;
import com.garrora.abcutils.ossupload.ossinterface.EncodeCompleteListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Encodes a 16-bit PCM WAV file to MP3 with LameUtil on a worker thread.
 */
public class AudioEncodeUtils {
    private static final int WAV_HEADER_SIZE = 44;
    private static volatile AudioEncodeUtils instance;

    private AudioEncodeUtils() {
    }

    public static AudioEncodeUtils getInstance() {
        if (instance == null) {
            synchronized (AudioEncodeUtils.class) {
                if (instance == null) {
                    instance = new AudioEncodeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The listener gets (true, mp3Path) when the file was written, otherwise (false, mp3Path).
     */
    public void wavToMp3(final String wavPath, final String mp3Path, final EncodeCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try (FileInputStream in = new FileInputStream(wavPath);
                     FileOutputStream out = new FileOutputStream(mp3Path)) {
                    // The PCM data is taken to start right after a 44-byte header.
                    in.skip(WAV_HEADER_SIZE);
                    byte[] pcm = new byte[8192];
                    short[] samples = new short[pcm.length / 2];
                    // 7200 + 1.25 × 8192 = 17440 bytes, more than LAME's usual 1.25 × samples +
                    // 7200 guideline for the 4096 samples of one chunk.
                    byte[] mp3 = new byte[(int) (7200 + pcm.length * 1.25)];
                    int read;
                    while ((read = in.read(pcm)) > 0) {
                        int count = read / 2;
                        for (int i = 0; i < count; i++) {
                            // Little-endian: the low byte is masked to 0–255 and the high byte
                            // keeps its sign when shifted, so the bytes 0x34, 0x12 give 0x1234.
                            samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                        }
                        // The same array goes in as both left and right channel.
                        int size = LameUtil.encode(samples, samples, count, mp3);
                        if (size > 0) {
                            out.write(mp3, 0, size);
                        }
                    }
                    // flush emits the encoder's buffered last frames; without it the end of the
                    // audio would be lost.
                    int flushed = LameUtil.flush(mp3);
                    if (flushed > 0) {
                        out.write(mp3, 0, flushed);
                    }
                    success = true;
                } catch (Exception e) {
                    LogUtils.e("AudioEncodeUtils", "wavToMp3 failed: " + e);
                }
                // success stays false if opening, reading, encoding or writing threw.
                if (listener != null) {
                    listener.onComplete(success, mp3Path);
                }
            }
        }).start();
    }
}
