/*
 * Converts recorded WAV files to MP3 and hands them to ALiYunUtils for upload, logging upload
 * progress along the way. uploadAudio and uploadAppAudio check their inputs, derive the MP3 path,
 * run AudioEncodeUtils.wavToMp3 and start the upload only from its success callback.
 * uploadToALiYun and uploadAudioToALiYun upload an existing file directly. All upload methods are
 * static, so the lazily created singleton holds no state they use.
 */
package com.garrora.abctimesdk.utils;

import android.text.TextUtils;

import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.abcutils.ossupload.ossinterface.EncodeCompleteListener;

import java.io.File;

public class UploadAudioUtils {

    /**
     * Marked volatile so the double-checked locking in getInstance cannot publish a partly
     * constructed object to another thread.
     */
    private static volatile UploadAudioUtils instance;

    private UploadAudioUtils() {
    }

    public static UploadAudioUtils getInstance() {
        if (null == instance) {
            synchronized (UploadAudioUtils.class) {
                if (null == instance) {
                    instance = new UploadAudioUtils();
                }
            }
        }
        return instance;
    }

    /**
     * bizId is passed through without a check. On an empty argument, a missing file or a failed
     * encode the method only logs and returns, so aliYunCompleteListener is never called in those
     * cases.
     */
    public static void uploadAudio(final String fileName, final String id, final String lessonId, final String bizId, final ALiYunCompleteListener aliYunCompleteListener) {
        LogUtils.d("fileName: " + fileName + "\tid: " + id + "\tlessonId: " + lessonId);
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(id) || TextUtils.isEmpty(lessonId)) {
            LogUtils.d("音频上传参数异常！");
            return;
        }
        File wavFile = new File(fileName);
        if (!wavFile.exists()) {
            LogUtils.d("音频文件不存在！");
            return;
        }
        // Replaces every ".wav" occurrence, so "/rec/a.wav" becomes "/rec/a.mp3". A name without
        // ".wav" maps to itself.
        final String mp3FileName = fileName.replace(".wav", ".mp3");
        AudioEncodeUtils.getInstance().wavToMp3(fileName, mp3FileName, new EncodeCompleteListener() {
            @Override
            public void onComplete(boolean success, String mp3FilePath) {
                LogUtils.d(mp3FilePath);
                if (success) {
                    // Uploads the path the encoder reports rather than mp3FileName, keyed by id,
                    // lessonId and bizId.
                    uploadToALiYun(mp3FilePath, id, lessonId, bizId, aliYunCompleteListener);
                }
            }
        });
    }

    /**
     * Uses the same checks and conversion as uploadAudio, but the MP3 goes to startUpLoadAppAudio
     * under savePath instead of being keyed by lesson.
     */
    public static void uploadAppAudio(final String fileName, final String savePath, final ALiYunCompleteListener aliYunCompleteListener) {
        LogUtils.d("uploadAppAudio: " + fileName + "\tsavePath: " + savePath);
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(savePath)) {
            LogUtils.d("音频上传参数异常！");
            return;
        }
        File wavFile = new File(fileName);
        if (!wavFile.exists()) {
            LogUtils.d("音频文件不存在！");
            return;
        }
        final String mp3FileName = fileName.replace(".wav", ".mp3");
        AudioEncodeUtils.getInstance().wavToMp3(fileName, mp3FileName, new EncodeCompleteListener() {
            @Override
            public void onComplete(boolean success, String mp3FilePath) {
                LogUtils.d(mp3FilePath);
                if (success) {
                    ALiYunUtils.getInstance().startUpLoadAppAudio(mp3FilePath, savePath, aliYunCompleteListener, new ALiYunProgressListener() {
                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                            LogUtils.d("上传阿里云进度：c: " + currentSize + "t: " + totalSize);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads the file as is, with no conversion or argument checks. Progress is only logged;
     * completion goes to the caller's listener.
     */
    public static void uploadToALiYun(String filePath, String id, String lessonId, String bizId, final ALiYunCompleteListener aliYunCompleteListener) {
        ALiYunUtils.getInstance().startUpLoad(filePath, id, lessonId, bizId, aliYunCompleteListener, new ALiYunProgressListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                LogUtils.d("上传阿里云进度：c: " + currentSize + "t: " + totalSize);
            }
        });
    }

    /**
     * App-audio counterpart of uploadToALiYun: uploads localPath to savePath without conversion
     * and logs progress.
     */
    public static void uploadAudioToALiYun(String localPath, String savePath, final ALiYunCompleteListener aliYunCompleteListener) {
        ALiYunUtils.getInstance().startUpLoadAppAudio(localPath, savePath, aliYunCompleteListener, new ALiYunProgressListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                LogUtils.d("上传阿里云进度：c: " + currentSize + "t: " + totalSize);
            }
        });
    }

}
