package com.garrora.speech.offline;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garrora.speech.android.CFunUtil;
import com.garrora.speech.asr.JavaTalAsrJni;
import com.garrora.speech.asr.SpeechLog;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speech.speechrecognizer.SpeechEvaluatorInter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone, or from the file set by setInputFile, and
 * streams it in 100 ms chunks to an AssessEncodeThread, which decodes and encodes it.
 */
public class TalOfflineSpeech implements SpeechEvaluatorInter {

    private static final String TAG = "TalOfflineSpeech";
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_COUNT = SAMPLE_RATE / 10;

    private static volatile File sInputFile;

    private Context mContext;
    private Map<String, String> mParams = new HashMap<String, String>();
    private JavaTalAsrJni mJavaTalAsrJni;
    private AssessEncodeThread mEncodeThread;
    private volatile Thread mRecordThread;

    public TalOfflineSpeech(Context context) {
        mContext = context;
    }

    /**
     * When set, the next recordings read this WAV (or raw PCM) file, 16 kHz mono 16-bit, instead
     * of the microphone. Null goes back to the microphone.
     */
    public static void setInputFile(File wavOrPcm) {
        sInputFile = wavOrPcm;
    }

    public void setJavaTalAsrJni(JavaTalAsrJni javaTalAsrJni) {
        mJavaTalAsrJni = javaTalAsrJni;
    }

    @Override
    public void setParameter(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public synchronized void start(final EvaluatorListener listener) throws IOException {
        cancel();
        final AssessEncodeThread encodeThread = new AssessEncodeThread(new HashMap<String, String>(mParams), listener, FRAME_COUNT, mJavaTalAsrJni);
        encodeThread.start();
        mEncodeThread = encodeThread;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(encodeThread, listener);
            }
        }, TAG);
        mRecordThread.start();
    }

    /**
     * Ends the recording; the encode thread makes its closing decode and then quits. The page and
     * the engine's own result may both stop it, from different threads.
     */
    @Override
    public synchronized void stop() {
        mRecordThread = null;
        if (mEncodeThread != null) {
            mEncodeThread.sendStopMessage();
            mEncodeThread.quitSafely();
            mEncodeThread = null;
        }
    }

    /**
     * Ends the recording and drops what is still queued, so no result follows.
     */
    @Override
    public synchronized void cancel() {
        mRecordThread = null;
        if (mEncodeThread != null) {
            mEncodeThread.quit();
            mEncodeThread = null;
        }
    }

    @Override
    public void reSubmit() {
        if (mEncodeThread != null) {
            mEncodeThread.reSubmit();
        }
    }

    private void record(final AssessEncodeThread encodeThread, EvaluatorListener listener) {
        File inputFile = sInputFile;
        DataInputStream in = null;
        AudioRecord audioRecord = null;
        try {
            if (inputFile != null) {
                in = openPcm(inputFile);
            } else {
                int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_COUNT * 2));
                audioRecord.startRecording();
            }
            listener.onBeginOfSpeech();
            long begin = System.nanoTime() / 1000000;
            encodeThread.addTask(1, System.currentTimeMillis());
            short[] samples = new short[FRAME_COUNT];
            byte[] bytes = new byte[FRAME_COUNT * 2];
            CFunUtil cFunUtil = new CFunUtil(FRAME_COUNT);
            for (long chunks = 1; mRecordThread == Thread.currentThread(); chunks++) {
                int read;
                if (in != null) {
                    read = in.read(bytes) / 2;
                    if (read <= 0) {
                        break;
                    }
                    samples = cFunUtil.byteToShortArray(bytes);
                } else {
                    read = audioRecord.read(samples, 0, FRAME_COUNT);
                    if (read < 0) {
                        break;
                    }
                }
                if (read > 0) {
                    encodeThread.addTask(Arrays.copyOf(samples, read), read, false);
                    listener.onVolumeUpdate(volume(samples, read));
                    encodeThread.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            encodeThread.onPeriodicNotification(null);
                        }
                    });
                }
                // Keeps to real time, for a file and for a recorder that does not block.
                long wait = begin + chunks * 1000 * FRAME_COUNT / SAMPLE_RATE - System.nanoTime() / 1000000;
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
            encodeThread.addTask(2, System.currentTimeMillis());
        } catch (Exception e) {
            SpeechLog.e(TAG, "record failed", e);
            // The encode thread waits for no more audio, and the listener hears of it.
            encodeThread.quit();
            ResultEntity error = new ResultEntity();
            error.setStatus(ResultEntity.ERROR);
            listener.onResult(error);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        }
    }

    /**
     * Level 0..30 from the mean power of the chunk in dB, a third per step.
     */
    private static int volume(short[] samples, int length) {
        if (length <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += samples[i] * samples[i];
        }
        return (int) Math.max(0, 10 * Math.log10(sum / length) / 3);
    }

    /**
     * Opens the file positioned at its samples: after the "data" chunk header of a WAV file, at
     * the start of anything else.
     */
    private static DataInputStream openPcm(File file) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] id = new byte[4];
            in.mark(12);
            if (in.read(id) != 4 || !"RIFF".equals(new String(id, "US-ASCII"))) {
                in.reset();
                return in;
            }
            in.skipBytes(8);
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                if ("data".equals(new String(id, "US-ASCII"))) {
                    return in;
                }
                in.skipBytes(size + (size & 1));
            }
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }
}
