package com.garrora.speech.android;

/**
 * Converts 16-bit little-endian PCM bytes to samples into one reused array of the given size.
 */
public class CFunUtil {

    private final short[] mShorts;

    public CFunUtil(int size) {
        mShorts = new short[size];
    }

    /**
     * Fills the reused array from the bytes and returns it. Samples the bytes do not cover are 0.
     */
    public short[] byteToShortArray(byte[] bytes) {
        int n = Math.min(mShorts.length, bytes.length / 2);
        for (int i = 0; i < n; i++) {
            mShorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        for (int i = n; i < mShorts.length; i++) {
            mShorts[i] = 0;
        }
        return mShorts;
    }
}
