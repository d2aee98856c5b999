/*
 * Runs offline batch tests of the native assessment and language-identification engines on a
 * background thread. Each assessment test reads a list file whose lines hold an audio path and a
 * text separated by two spaces. For each line it builds the assessment for the text and streams
 * the raw audio in 8192-byte chunks, converted to shorts, to the decoder. It then decodes one
 * zero-filled block flagged as the end, and appends decoder outputs longer than 11 characters to
 * final_result.txt. The volatile isAutoTest flag, cleared by autoStopAssess, stops these loops
 * before the next list line. The language test follows the same pattern with fixed paths, a reset
 * per file and log-only output.
 */
package com.garrora.speech.asr;

import com.garrora.speech.android.CFunUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * 离线测试类
 */
public class OfflineAssess {

    private static String TAG = "OfflineAssess";

    /**
     * Checked once per list line by the assessment loops, so clearing it stops a run before the
     * next utterance, not in the middle of one; volatile makes a write from another thread visible
     * to the worker.
     */
    private static volatile boolean isAutoTest = false;

    /**
     * In this class it is only ever set to true, so a started language test runs until its list
     * file ends.
     */
    private static boolean isIsAutoTestLang = false;

    /**
     * Affects only the assessment loops; the language test checks its own flag.
     */
    public static void autoStopAssess() {
        isAutoTest = false;
    }

    public static void autoTestAssess2(final File testFile, final File fileName) {

        // Parameters are set on the calling thread before the worker starts, while AssessInitial
        // runs later on the worker.
        talAsrJni.AssessSetParam(0, "1");
        talAsrJni.AssessSetParam(1, "1");
        isAutoTest = true;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // fileName is the engine resource path; a negative result ends the thread before
                // any result file is opened.
                if (talAsrJni.AssessInitial(0, fileName.getPath()) < 0) {
                    SpeechLog.i(TAG, "AssessInitial failed!");
                    return;
                }

                // 分配空间
                byte[] btAudioData = new byte[8192];
                // The converter is created with 4096, half the byte buffer length, matching one
                // short per two bytes.
                CFunUtil cFunUtil = new CFunUtil(btAudioData.length / 2);
                Arrays.fill(btAudioData, (byte)0x0);
                // Results go to a fixed absolute path whatever testFile is, and FileWriter without
                // append truncates that file at each run.
                try (FileWriter fileWriter = new FileWriter("/parentsmeeting/record/final_result.txt");
                     InputStream inputStream = new FileInputStream(testFile)) {
                    // 写入识别结果
                    SpeechLog.d(TAG, "thread start!");

                    // 逐行读取文件
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String lineTxt;

                    // 逐行开始测试
                    while ((lineTxt = bufferedReader.readLine()) != null && isAutoTest) {
                        // A line needs the two-space separator; without it split yields one
                        // element, strList[1] throws ArrayIndexOutOfBoundsException, which neither
                        // catch handles, and the thread ends.
                        String[] strList = lineTxt.split("  ");

                        SpeechLog.i(TAG, strList[0] + "  " + strList[1]);
                        SpeechLog.i(TAG, "AssessBuild start!");
                        // A negative build result skips this line's audio entirely, so nothing is
                        // written for it.
                        int iRet = talAsrJni.AssessBuild(0, strList[1]);
                        if (iRet < 0) {
                            continue;
                        }

                        SpeechLog.i(TAG, "AssessBuild success!");

                        // 开始音频文件测试
                        FileInputStream  audioFileInputStream = new FileInputStream(strList[0]);
                        int size;
                        // read may fill less than the buffer; size / 2 tells the decoder how many
                        // samples are valid, e.g. a 3000-byte last read gives 1500 of the 4096
                        // converted.
                        while ((size = audioFileInputStream.read(btAudioData)) != -1) {
                            short[] shortAudioData = cFunUtil.byteToShortArray(btAudioData);
                            // Results of 11 characters or fewer are dropped; a 12-character result
                            // is logged and written as its own line.
                            String decodeRtn = talAsrJni.AssessDecode(0, shortAudioData, size / 2, false);
                            if (decodeRtn.length() > 11){
                                SpeechLog.i(TAG, "decode: " + decodeRtn + "\n");
                                fileWriter.write(decodeRtn + "\n");
                            }
                            // Zeroing after each chunk leaves zeros, not the previous chunk's
                            // bytes, in the unused part of a short read.
                            Arrays.fill(btAudioData,(byte)0x0);
                        }
                        audioFileInputStream.close();

                        // 尾字测试
                        Arrays.fill(btAudioData,(byte)0x0);
                        // After the audio, a zero-filled block with isEnd true is decoded to close
                        // the utterance; 512 of its 4096 converted samples are declared valid.
                        String decodeRtn = talAsrJni.AssessDecode(0, cFunUtil.byteToShortArray(btAudioData), 512, true);
                        if (decodeRtn.length() > 11){
                            SpeechLog.i(TAG, "decode: " + decodeRtn + "\n");
                            fileWriter.write(decodeRtn + "\n");
                        }
                    }
                    inputStream.close();
                    fileWriter.close();
                } catch (FileNotFoundException e) {
                    // Any missing list or audio file ends the whole thread here; lines already
                    // written stay, as try-with-resources closes the writer.
                    SpeechLog.d("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    SpeechLog.d("TestFile", e.getMessage());
                }
            }

        }).start();
    }

    /**
     * Same flow as autoTestAssess2, but it first sets the native log level to 0 and writes
     * final_result.txt beside testFile.
     */
    public static void autoTestAssess(final File testFile, final File fileName) {

        talAsrJni.SetLogLevel(0);
        talAsrJni.AssessSetParam(0, "1");
        talAsrJni.AssessSetParam(1, "1");
        isAutoTest = true;

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (talAsrJni.AssessInitial(0, fileName.getPath()) < 0) {
                    SpeechLog.i(TAG, "AssessInitial failed!");
                    return;
                }

                // 分配空间
                byte[] btAudioData = new byte[8192];
                CFunUtil cFunUtil = new CFunUtil(btAudioData.length / 2);
                Arrays.fill(btAudioData, (byte)0x0);
                // For a bare file name getParent() is null, and File(null, name) then resolves
                // final_result.txt against the working directory.
                try (FileWriter fileWriter = new FileWriter(new File(testFile.getParent(), "final_result.txt"));
                     InputStream inputStream = new FileInputStream(testFile)) {
                    // 写入识别结果
                    SpeechLog.d(TAG, "thread start!");

                    // 逐行读取文件
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String lineTxt;

                    // 逐行开始测试
                    while ((lineTxt = bufferedReader.readLine()) != null && isAutoTest) {
                        // Same "audioPath  text" format as in autoTestAssess2.
                        String[] strList = lineTxt.split("  ");

                        SpeechLog.i(TAG, strList[0] + "  " + strList[1]);
                        SpeechLog.i(TAG, "AssessBuild start!");
                        int iRet = talAsrJni.AssessBuild(0, strList[1]);
                        if (iRet < 0) {
                            continue;
                        }

                        SpeechLog.i(TAG, "AssessBuild success!");

                        // 开始音频文件测试
                        FileInputStream  audioFileInputStream = new FileInputStream(strList[0]);
                        int size;
                        while ((size = audioFileInputStream.read(btAudioData)) != -1) {
                            short[] shortAudioData = cFunUtil.byteToShortArray(btAudioData);
                            // length is size / 2, so a partial last read reports only its valid
                            // samples.
                            String decodeRtn = talAsrJni.AssessDecode(0, shortAudioData, size / 2, false);
                            if (decodeRtn.length() > 11){
                                SpeechLog.i(TAG, "decode: " + decodeRtn + "\n");
                                fileWriter.write(decodeRtn + "\n");
                            }
                            Arrays.fill(btAudioData,(byte)0x0);
                        }
                        audioFileInputStream.close();

                        // 尾字测试
                        Arrays.fill(btAudioData,(byte)0x0);
                        // End-of-utterance block, as in autoTestAssess2: zeros, 512 samples, isEnd
                        // true.
                        String decodeRtn = talAsrJni.AssessDecode(0, cFunUtil.byteToShortArray(btAudioData), 512, true);
                        if (decodeRtn.length() > 11){
                            SpeechLog.i(TAG, "decode: " + decodeRtn + "\n");
                            fileWriter.write(decodeRtn + "\n");
                        }
                    }
                    inputStream.close();
                    fileWriter.close();
                } catch (FileNotFoundException e) {
                    SpeechLog.d("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    SpeechLog.d("TestFile", e.getMessage());
                }
            }

        }).start();
    }


    /**
     * Language-ID variant: the list and resource paths are fixed, each list line is an audio path
     * with no text, and results are only logged.
     */
    public static void autoTestLang() {

        // Set on the calling thread before the worker initializes the engine.
        talAsrJni.LangIDSetParam(1);

        File testFile = new File("/sdcard/record/test6.scp");
        isIsAutoTestLang = true;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // A failed initial ends the thread before the list file is opened.
                if (talAsrJni.LangIDInitial("/sdcard/record/s_language") < 0) {
                    SpeechLog.d(TAG, "LangInitial failed!");
                    return;
                }

                // 分配空间
                byte[] btAudioData = new byte[8192];
                CFunUtil cFunUtil = new CFunUtil(btAudioData.length / 2);
                Arrays.fill(btAudioData, (byte)0x0);
                try {
                    InputStream inputStream = new FileInputStream(testFile);
                    SpeechLog.d(TAG, "thread start!");

                    // 逐行读取文件
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String lineTxt;

                    // 逐行开始测试
                    while ((lineTxt = bufferedReader.readLine()) != null && isIsAutoTestLang) {

                        SpeechLog.d(TAG, lineTxt);
                        // Reset per file so each decode run starts fresh; a negative result skips
                        // that file.
                        int iRet = talAsrJni.LangIDReset(0);
                        if (iRet < 0) {
                            continue;
                        }

                        SpeechLog.d(TAG, "LangID success!");

                        // 开始音频文件测试
                        FileInputStream  audioFileInputStream = new FileInputStream(lineTxt);
                        int size;
                        while ((size = audioFileInputStream.read(btAudioData)) != -1) {
                            short[] shortAudioData = cFunUtil.byteToShortArray(btAudioData);
                            // Every chunk's result is logged whatever its length, and nothing is
                            // written to a file.
                            String decodeRtn = talAsrJni.LangIDDecode(0, shortAudioData, size / 2, false);
                            SpeechLog.d(TAG, "decode: " + decodeRtn + "\n");

                            Arrays.fill(btAudioData,(byte)0x0);
                        }
                        audioFileInputStream.close();

                        // 尾字测试
                        Arrays.fill(btAudioData,(byte)0x0);
                        // Final zero block with isEnd true, mirroring the assessment tests.
                        String decodeRtn = talAsrJni.LangIDDecode(0, cFunUtil.byteToShortArray(btAudioData), 512, true);
                        SpeechLog.d(TAG, "decode: " + decodeRtn + "\n");
                    }

                    inputStream.close();
                } catch (FileNotFoundException e) {
                    SpeechLog.d("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    SpeechLog.d("TestFile", e.getMessage());
                }
            }

        }).start();
    }
}
