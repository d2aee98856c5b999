/*
 * Measures microphone loudness by opening a 16-bit PCM AudioRecord at 8000 Hz and reading from it
 * on a background thread. Each read yields 10·log10 of the mean squared sample value, and that
 * number goes to the registered VolumeListner. The loop runs only while isGetVoiceRun is true, so
 * setVoiceRun(true) must come before getNoiseLevel and a listener must already be set. Calling
 * setVoiceRun(false) ends the loop, and the thread then stops and releases the recorder.
 */
package com.garrora.speechevaluator.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioHelper {
    private static final String TAG = "AudioRecord";
    static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Minimum buffer size the platform reports for this rate and format, also used as the length
     * of the short read buffer.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    AudioRecord mAudioRecord;
    Object mLock = new Object();

    /**
     * Volatile so that a change made through setVoiceRun on another thread is seen by the
     * recording loop.
     */
    volatile boolean isGetVoiceRun;

    private VolumeListner listener;

    public void setVolumeListener(VolumeListner listener){
        this.listener = listener;
    }
    public AudioHelper() {

    }

    public void setVoiceRun(boolean isRun) {
        this.isGetVoiceRun = isRun;
    }
    public interface VolumeListner{
        void onVolume(int volume);
    }

    public void getNoiseLevel() {
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        // On failed initialization no thread is started and the recorder is released at once.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("sound", "mAudioRecord初始化失败");
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        Log.d("lee","AudioHelper= "+mAudioRecord.getRecordingState());
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAudioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];

                while (isGetVoiceRun) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        // The sum is a long, so many squared samples can add up without overflow;
                        // a sample of 1000 adds 1,000,000.
                        v += buffer[i] * buffer[i];
                    }
                    // Guarding on r > 0 skips the division when read returns nothing or a negative
                    // error code.
                    if (r > 0) {
                        // 平方和除以数据总长度，得到音量大小。
                        double db = 10 * Math.log10(v / (double) r);
                        listener.onVolume((int) db);
                        Log.d(TAG, "分贝值:" + db);
                    }
                    synchronized (mLock) {
                        try {
                            // Nothing in this class notifies mLock, so this only paces the loop to
                            // one reading per read plus about 100 ms.
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }).start();
    }

}
