/*
 * Streams queued microphone PCM chunks through a native pronunciation-assessment decoder on a
 * handler thread, optionally encoding the same audio to an MP3 file. Callers queue audio and
 * marker tasks, and each periodic AudioRecord callback drains the queue, decoding every chunk in
 * streaming mode. Each decoder reply is parsed into a ResultEntity whose status is 1 for
 * intermediate, 0 for final or -100 for error, and is passed to the listener. A final or error
 * result stops processing and closes the MP3 file. A stop message forces an end-of-stream decode
 * when no final result has arrived. Every task is also kept for reSubmit to replay, and start must
 * run before sendStopMessage or getHandler.
 */
package com.garrora.speech.offline;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.czt.mp3recorder.util.LameUtil;
import com.garrora.speech.android.CFunUtil;
import com.garrora.speech.asr.JavaTalAsrJni;
import com.garrora.speech.asr.SpeechLog;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.PCMFormat;
import com.garrora.speech.speechrecognizer.PhoneScore;
import com.garrora.speech.speechrecognizer.ResultEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    /**
     * Each instance takes the next value of the static index counter, so log lines from successive
     * threads carry distinct tags such as AssessEncodeThread0 and AssessEncodeThread1.
     */
    String TAG = "AssessEncodeThread" + index++;

    private static final int FRAME_COUNT = 8000;
    /**
     * What code handled by StopHandler; sendStopMessage posts the literal 400, so the two values
     * must stay equal.
     */
    private static final int PROCESS_STOP = 400;
    private static final int RE_RECORD_CODE = 302;
    private static final int RECORD_TIME_OUT = 95 * 1000;
    private static final int ON_BEGIN_OF_SPEECH = 200;
    private static final int ON_VOLUME_UPDATE = 202;
    private static final int ON_RESULT = 201;

    private static final int DEFAULT_AUDIO_SOURCE = 1;
    private static final int DEFAULT_SAMPLING_RATE = 44100;
    private static final int DEFAULT_CHANNEL_CONFIG = 1;
    private static final PCMFormat DEFAULT_AUDIO_FORMAT = PCMFormat.PCM_16BIT;
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 128;

    private EvaluatorListener mEvaluatorListener;
    private Map<String, String> mParams;
    private StopHandler mHandler;
    private String mUrl;
    private boolean isRepeat = false;
    private Task mMemoryTaskBody;
    /**
     * Pending work, consumed from the front by processData and emptied on a final or error result,
     * on reSubmit and after a stop; the synchronized wrapper makes each single add, remove or
     * clear call atomic.
     */
    private List<Task> mTasks = Collections.synchronizedList(new ArrayList<Task>());
    /**
     * Copy of every task ever queued, never drained, so reSubmit can replay the whole session from
     * its first chunk.
     */
    private List<Task> mMemoryTasks = Collections.synchronizedList(new ArrayList<Task>());
    // 此次评测结果
    private ResultEntity mResultEntity;
    /**
     * Set by a stop request or by a final or error result; while true, beginSendEncode and
     * processData consume nothing.
     */
    private boolean isFinish;
    private UUID mSid;
    private static int index = 0;
    boolean multRef = false;
    CFunUtil readCFun;
    private long beginStamp;
    private long endStamp;
    private int mIdx = 0;

    private FileOutputStream mFileOutputStream;

    private byte[] mMp3Buffer;
    private byte[] mMp3FlushBuffer;

    private byte[] mMp3Total;

    JavaTalAsrJni javaTalAsrJni;

    /**
     * With null params it returns before storing the decoder, listener or MP3 buffers, leaving
     * them null. An audio_path entry opens the output file at once, so construction throws
     * FileNotFoundException if it cannot be created. multiple_ref equal to "1" selects the keyword
     * decoder and the multi-reference result layout.
     */
    public AssessEncodeThread(Map<String, String> params, EvaluatorListener evaluatorListener, int frameCount, JavaTalAsrJni javaTalAsrJni) throws FileNotFoundException {
        super("SpeechRecognizerThread");
        mSid = UUID.randomUUID();
        byte[] buffer = new byte[8192];
        // CFunUtil is sized to 8192 / 2 = 4096, half the byte length of the buffer.
        readCFun = new CFunUtil(buffer.length / 2);
        Arrays.fill(buffer, (byte) 0);
        if (params == null) {
            return;
        }

        this.javaTalAsrJni = javaTalAsrJni;
        mParams = params;
        mEvaluatorListener = evaluatorListener;
        String kws = params.get("multiple_ref");
        multRef = "1".equals(kws);
        String filePath = mParams.get("audio_path");
        if (!TextUtils.isEmpty(filePath)) {
            mFileOutputStream = new FileOutputStream(new File(filePath));
        }

        // For frameCount 8000 each buffer gets 7200 + 8000 * 2 * 1.25 = 27200 bytes, and mMp3Total
        // gets 20000 + 14400 = 34400, larger than mMp3Buffer, so the copy in processData fits.
        int mp3BufferSize = (int) (7200 + (frameCount * 2 * 1.25));
        mMp3Buffer = new byte[mp3BufferSize];
        mMp3FlushBuffer = new byte[mp3BufferSize];
        mMp3Total = new byte[(int) (frameCount * 2 * 1.25 + 14400)];
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Each periodic position callback drains whatever has been queued since the last one.
        beginSendEncode();
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // Do nothing
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until this thread's looper exists, so the handler is bound to this
        // thread; mHandler stays null until start runs.
        mHandler = new StopHandler(getLooper(), this);
    }

    public void sendStopMessage() {
        // Setting isFinish before posting stops the streaming loop, so no further chunk is decoded
        // with eof false while the stop message waits to be handled.
        isFinish = true;
        mHandler.sendEmptyMessage(400);
        isRepeat = true;
    }

    /**
     * 开始处理数据
     */
    private void beginSendEncode() {
        // Runs on whichever thread calls it, the recorder callback or reSubmit, and loops until
        // the queue empties or a stop or a final result sets isFinish.
        SpeechLog.d(TAG, "lee---beginSendEncode= " + System.currentTimeMillis());
        // 有任务数据并且未结束录音
        while (mTasks.size() > 0 && !isFinish) {
            this.processData();
        }
    }

    /**
     * Takes the head task; a marker task (type 1 or 2) is removed and dropped with a return of 0,
     * while an audio task is decoded as a streaming chunk and its sample count is returned.
     */
    private int processData() {
        if (mTasks.size() > 0 && !isFinish) {
            int length = 0;
            Task task = mTasks.remove(0);
            short[] src = null;
            if (task.mType == 0) {
                src = task.getData();
                length = task.getReadSize();
                String out;
                if (multRef) {
                    // The decoder and the encoder below both use only readSize samples. Mode 1
                    // with eof false is a streaming call.
                    out = javaTalAsrJni.KWSDecodeJava(1, 0, src, length, false);
                } else {
                    out = javaTalAsrJni.AssessDecode(1, 0, src, length, false);
                }
                SpeechLog.d(TAG, "processData:out=" + out);

                if (mFileOutputStream != null) {
                    // The same mono samples are given as both left and right input.
                    int mp3length = LameUtil.encode(src, src, length, mMp3Buffer);
                    System.arraycopy(mMp3Buffer, 0, mMp3Total, 0, mp3length);
                    try {
                        mFileOutputStream.write(mMp3Total, 0, mp3length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // 解析返回结果
                ResultEntity resultEntity = parseResultJson(out);
                // A null result, from unparsable output or a -30 code in multi-reference mode, is
                // skipped without notifying the listener.
                if (resultEntity != null) {
                    // 关闭mp3复制文件流
                    if (resultEntity.getStatus() != 1) {
                        // Any status other than 1 ends the stream: LAME is flushed and the file
                        // closed.
                        closeMp3Stream();
                    }

                    // Statuses 0 and -100 both stop processing and discard queued tasks; since
                    // parseResultJson also stored the result in mResultEntity, the stop handler
                    // later skips its own final decode.
                    if (resultEntity.getStatus() == 0) {
                        isFinish = true;
                        mTasks.clear();
                    } else if (resultEntity.getStatus() == -100) {
                        isFinish = true;
                        mTasks.clear();
                    }

                    if (resultEntity.getStatus() != 1) {
                        SpeechLog.d(TAG, "processData:onResult");
                    }
                    SpeechLog.d(TAG, "processData:out2= " + resultEntity.getScore());
                    // Intermediate status-1 results are reported as well, so the listener sees
                    // every parsed result in order.
                    mEvaluatorListener.onResult(resultEntity);
                }
            }
            return length;
        }
        return 0;
    }

    /**
     * Nulling the stream makes later calls, from processData or the stop handler, do nothing.
     */
    private void closeMp3Stream() {
        if (mFileOutputStream != null) {
            try {
                int flushLength = LameUtil.flush(mMp3FlushBuffer);
                if (flushLength > 0) {
                    mFileOutputStream.write(mMp3FlushBuffer, 0, flushLength);
                }
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileOutputStream = null;
        }
    }


    /**
     * Task clones the array, so the caller may reuse its buffer; two separate copies are made, one
     * to process and one kept for reSubmit.
     */
    public void addTask(short[] bytes, int length, boolean eof) {
        SpeechLog.i("lee---addTask", "lee---addTask0");
        mTasks.add(new Task(bytes, length, eof));
        mMemoryTasks.add(new Task(bytes, length, eof));
        SpeechLog.i("lee---addTask", "lee---addTask1");
    }

    /**
     * Replays every task ever queued, on the calling thread, with cleared state and a new session
     * id; if closeMp3Stream already ran, the stream is null and the replay writes no MP3 data.
     */
    public void reSubmit() {
        SpeechLog.i("TalTestDemo", "尝试重发");
        mTasks.clear();
        mTasks.addAll(mMemoryTasks);
        isFinish = false;
        mResultEntity = null;
        mIdx = 0;
        mSid = UUID.randomUUID();
        beginSendEncode();
    }

    /**
     * Queues a marker task carrying no audio; type 1 records beginStamp, type 2 records endStamp,
     * and other types are only queued.
     */
    public void addTask(int taskType, long stamp) {
        mTasks.add(new Task(taskType));
        mMemoryTasks.add(new Task(taskType));
        if (taskType == 1) {
            beginStamp = stamp;
        } else if (taskType == 2) {
            endStamp = stamp;
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    // 解析NBest结果
    private ResultEntity parseResultJson(String out) {
        // Starts as an error entity with status -100; the decoder reply lacks outer braces, so
        // they are added before parsing.
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.setStatus(-100);
        resultEntity.setMultRef(multRef);

        try {
            JSONObject json = new JSONObject("{" + out + "}");
            // getInt throws when result is missing, so the catch returns null.
            int result = json.getInt("result");

            // Positive codes are final results with status 0, except code 2, which is reported as
            // status -100 with the code kept in result.
            if (result > 0) {
                // 判断是否是多成语模式
                if (multRef) {
                    resultEntity.setScores(new int[0]);
                    resultEntity.setCurStatus(result);
                } else {
                    resultEntity.setScore(json.optInt("total_score"));
                }
                resultEntity.setStatus(0);
                if (result == 2) {
                    resultEntity.setStatus(-100);
                    // 覆盖原结果
                    resultEntity.setResult(result);
                }
                // 全局分数额外传参
                resultEntity.setLevel(json.optInt("level"));
                resultEntity.setContScore(json.optInt("cont_score"));
                resultEntity.setPronScore(json.optInt("pron_score"));
                resultEntity.setNewIdx(json.optInt("new_idx"));
                resultEntity.setNewSenIdx(json.optInt("new_sen_idx"));
                resultEntity.setSpeechDuration(json.optDouble("speech_duration",0.0));
                // getJSONArray throws when nbest is missing, so the catch returns null and
                // mResultEntity is left unchanged.
                JSONArray nbest = json.getJSONArray("nbest");
                if (nbest != null) {
                    // 判断是否是多成语模式
                    if (multRef) {
                        // In multi-reference mode each nbest entry becomes one PhoneScore with an
                        // empty first field.
                        for (int i = 0; i < nbest.length(); i++) {
                            String str = nbest.optString(i);
                            PhoneScore phoneScore = new PhoneScore("", str);
                            resultEntity.getLstPhonemeScore().add(phoneScore);
                        }
                    } else {
                        String res = nbest.getString(0);
                        if (!TextUtils.isEmpty(res)) {
                            // Only the first entry is read, as comma-separated name:score pairs;
                            // "ai:85,b:90,x" yields two scores and skips "x".
                            String[] scores = res.split(",");
                            // 此时音素级别的评分
                            for (int i = 0; i < scores.length; i++) {
                                String[] score = scores[i].split(":");
                                if (score.length == 2) {
                                    PhoneScore phoneScore = new PhoneScore(score[0], score[1]);
                                    resultEntity.getLstPhonemeScore().add(phoneScore);
                                }
                            }
                        }
                    }
                }

                mResultEntity = resultEntity;
                return resultEntity;
            } else {
                // Code -30 is an intermediate result; any other non-positive code is an error with
                // status -100, where -4 is reported as error 1302 and other codes pass through as
                // errorNo.
                if (result != -30) {
                    mResultEntity = resultEntity;
                    resultEntity.setStatus(-100);
                    if (result == -4) {
                        resultEntity.setErrorNo(1302);
                        // 覆盖原结果
                        resultEntity.setResult(result);
                    } else {
                        resultEntity.setErrorNo(result);
                    }

                    return resultEntity;
                } else {
                    // 结果码为-30时，非多成语模式返回中间结果
                    if (!multRef) {
                        if (multRef) {
                            resultEntity.setScores(new int[0]);
                            resultEntity.setCurStatus(result);
                        } else {
                            resultEntity.setScore(json.optInt("total_score"));
                        }

                        resultEntity.setStatus(0);
                        resultEntity.setNewIdx(json.optInt("new_idx"));
                        resultEntity.setNewSenIdx(json.optInt("new_sen_idx"));
                        // 全局分数额外传参
                        resultEntity.setLevel(json.optInt("level"));
                        resultEntity.setContScore(json.optInt("cont_score"));
                        resultEntity.setPronScore(json.optInt("pron_score"));
                        resultEntity.setSpeechDuration(json.optDouble("speech_duration",0.0));
                        JSONArray nbest = json.getJSONArray("nbest");
                        String res = nbest.getString(0);
                        if (!TextUtils.isEmpty(res)) {
                            String[] scores = res.split(",");
                            // 此时音素级别的评分
                            for (int i = 0; i < scores.length; i++) {
                                String[] score = scores[i].split(":");
                                if (score.length == 2) {
                                    PhoneScore phoneScore = new PhoneScore(score[0], score[1]);
                                    resultEntity.getLstPhonemeScore().add(phoneScore);
                                }
                            }
                        }

                        // Status is overridden to 1 so processData keeps the MP3 stream open and
                        // continues; mResultEntity is not set, so a later stop still forces a
                        // final decode.
                        resultEntity.setStatus(1);
                        return resultEntity;

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached on a parse failure, or on a -30 code in multi-reference mode, where no
        // intermediate result is reported.
        return null;
    }

    /**
     * Either an audio chunk (type 0) holding a private copy of its samples and their valid count,
     * or a marker of the given type with no data.
     */
    private class Task {
        private short data[];
        private int readSize;
        private boolean isEof;
        private int mType;

        public Task(short data[], int length, boolean eof) {
            this.data = data.clone();
            readSize = length;
            isEof = eof;
            mType = 0;
        }

        public Task(int mType) {
            this.mType = mType;
        }

        public void addData(short[] data, int length, boolean isEof) {

        }

        public short[] getData() {
            return data;
        }

        public int getReadSize() {
            return readSize;
        }

        public boolean isEof() {
            return isEof;
        }

    }

    /**
     * Runs on this thread's looper and copies the decoder reference and log tag at creation, so
     * both must be set before start.
     */
    private static class StopHandler extends Handler {
        String TAG = "";
        private AssessEncodeThread encodeThread;

        JavaTalAsrJni javaTalAsrJni;

        public StopHandler(Looper looper, AssessEncodeThread thread) {
            super(looper);
            encodeThread = thread;
            this.javaTalAsrJni = encodeThread.javaTalAsrJni;

            TAG = encodeThread.TAG;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROCESS_STOP) {
                // A stored result means a final or error result was already delivered, so only the
                // queue is cleared.
                ResultEntity resultEntity = encodeThread.mResultEntity;
                SpeechLog.i(TAG, "onProcessEnd:mTasks=" + encodeThread.mTasks.size() + ",Result=" + (resultEntity == null));
                if (resultEntity == null) {
                    Task task = null;
                    try {
                        if (!encodeThread.mTasks.isEmpty()) {
                            // Finds the first pending audio chunk, whose samples are fed to the
                            // end-of-stream call.
                            for (int i = 0; i < encodeThread.mTasks.size(); i++) {
                                Task candidate = encodeThread.mTasks.get(i);
                                if (candidate.mType == 0) {
                                    task = candidate;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        SpeechLog.e(TAG, "onProcessEnd:mTasks=" + encodeThread.mTasks.size(), e);
                    }
                    SpeechLog.i(TAG, "onProcessEnd:task=" + (task == null));
                    short[] nData;
                    if (task != null) {
                        nData = task.getData();
                    } else {
                        // With no pending audio, a single zero sample is passed so the decoder
                        // still gets its end-of-stream call.
                        nData = new short[1];
                    }
                    SpeechLog.d(TAG, "processData:out1");

                    String out1;
                    if (encodeThread.multRef) {
                        // Mode 2 with eof true ends the utterance; the full array length is passed
                        // rather than the chunk's readSize.
                        out1 = javaTalAsrJni.KWSDecodeJava(2, 0, nData, nData.length, true);
                    } else {
                        out1 = javaTalAsrJni.AssessDecode(2, 0, nData, nData.length, true);
                    }
                    SpeechLog.d(TAG, "processData:out1=" + out1);
                    // The MP3 file is flushed and closed before the final result is parsed and
                    // delivered.
                    encodeThread.closeMp3Stream();
                    resultEntity = encodeThread.parseResultJson(out1);
                    if (resultEntity != null) {
                        SpeechLog.d(TAG, "handleMessage:onResult");
                        encodeThread.mEvaluatorListener.onResult(resultEntity);
                    }
                }
                // Runs on every stop, so chunks still queued are never decoded unless reSubmit
                // restores them.
                encodeThread.mTasks.clear();
            }
        }
    }

}
