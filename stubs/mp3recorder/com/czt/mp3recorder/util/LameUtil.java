// Stand-in for AndroidMp3Recorder's native LAME encoder: no MP3 encoding; encode writes the left channel as raw 16-bit little-endian PCM.
package com.czt.mp3recorder.util;

public class LameUtil {

    /** Returns the number of bytes written to mp3buf: two per sample, as many samples as fit. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int n = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < n; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return 2 * n;
    }

    /** Nothing is buffered between calls, so nothing is left to flush. */
    public static int flush(byte[] mp3buf) {
        return 0;
    }
}
