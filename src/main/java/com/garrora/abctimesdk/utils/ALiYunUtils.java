/*
 * Uploads local files to one fixed OSS bucket; each public method only builds the object key and
 * hands off to upload. setOssInfo stores the STS credentials in BaseApplication's static fields
 * and drops the cached client. On the next upload, getClient builds a fresh client from those
 * fields, so uploads fail until setOssInfo has run. upload checks the client and the file,
 * registers progress and reports the end through the listener, always with the object key.
 */
package com.garrora.abctimesdk.utils;

import android.net.Uri;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.bean.OssTokenInfo;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.sylanix.utils.ProxyHost;

import java.io.File;

/**
 * Uploads files to Aliyun OSS with the STS token from setOssInfo. Every upload ends with
 * onComplete(success, objectKey); without a token or a file it fails at once.
 */
public class ALiYunUtils {
    private static volatile ALiYunUtils instance;
    /**
     * Cached client: null until the first upload after credentials exist, and reset by setOssInfo
     * so new credentials take effect.
     */
    private OSS oss;

    private ALiYunUtils() {
    }

    public static ALiYunUtils getInstance() {
        if (instance == null) {
            synchronized (ALiYunUtils.class) {
                if (instance == null) {
                    instance = new ALiYunUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the credentials; the next upload builds a client with them. A null info is ignored.
     */
    public synchronized void setOssInfo(OssTokenInfo info) {
        if (info == null) {
            return;
        }
        BaseApplication.ossId = info.getId();
        BaseApplication.ossSecret = info.getSecret();
        BaseApplication.ossToken = info.getToken();
        // Clearing the client forces getClient to rebuild with the new token; without this, the
        // earlier credentials would keep being used.
        oss = null;
    }

    /**
     * Answer audio: audio/<lessonId>/<id>/<bizId>.<ext>
     */
    public void startUpLoad(String filePath, String id, String lessonId, String bizId, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        // Example: filePath /x/a.mp3, id 7, lessonId 12, bizId 3 gives audio/12/7/3.mp3.
        upload(filePath, "audio/" + lessonId + "/" + id + "/" + bizId + suffix(filePath), complete, progress);
    }

    /**
     * Audio stored under the object key the caller gives.
     */
    public void startUpLoadAppAudio(String filePath, String savePath, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        upload(filePath, savePath, complete, progress);
    }

    /**
     * Lesson log: log/<lessonId>/<uid>/<file name>
     */
    public void startUpLoadLog(String uid, String lessonId, String filePath, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        upload(filePath, "log/" + lessonId + "/" + uid + "/" + new File(filePath).getName(), complete, progress);
    }

    /**
     * Speech log of one question: log/audio/<lessonId>/<qid>/<key>.<ext>
     */
    public void startUpLoadAudioLog(String filePath, String qid, String lessonId, String key, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        upload(filePath, "log/audio/" + lessonId + "/" + qid + "/" + key + suffix(filePath), complete, progress);
    }

    private String suffix(String filePath) {
        // String.valueOf turns a null path into the text "null", so the name has no dot and the
        // suffix is empty instead of an exception.
        String name = new File(String.valueOf(filePath)).getName();
        int dot = name.lastIndexOf('.');
        // The suffix keeps the dot: "rec.wav" gives ".wav" and "rec" gives "". A dot only in a
        // directory name is ignored, since only the file name is searched.
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Synchronized like setOssInfo, so a client is not built while the three credential fields are
     * being replaced. Returns null while there is no token or no application.
     */
    private synchronized OSS getClient() {
        if (oss == null && BaseApplication.ossToken != null && BaseApplication.getApplication() != null) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(2);
            // The client connects through the ProxyHost form of the endpoint, while the real OSS
            // host name goes in the request header.
            conf.setIpWithHeader(Uri.parse(Constant.OSS_ENDPOINT).getHost());
            oss = new OSSClient(BaseApplication.getApplication(), ProxyHost.of(Constant.OSS_ENDPOINT),
                    new OSSStsTokenCredentialProvider(BaseApplication.ossId, BaseApplication.ossSecret, BaseApplication.ossToken), conf);
        }
        return oss;
    }

    private void upload(String filePath, final String objectKey, final ALiYunCompleteListener complete, final ALiYunProgressListener progress) {
        OSS client = getClient();
        // A missing client, a null path or an absent file all fail here, so the listener hears
        // back exactly once in each case.
        if (client == null || filePath == null || !new File(filePath).exists()) {
            LogUtils.d("ALiYunUtils upload skipped, token or file missing: " + filePath);
            complete.onComplete(false, objectKey);
            return;
        }
        PutObjectRequest request = new PutObjectRequest(Constant.OSS_BUCKET, objectKey, filePath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // progress is called without a null check, so callers must pass a listener; it
                // runs on whatever thread the OSS SDK calls back on.
                progress.onProgress(currentSize, totalSize);
            }
        });
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                complete.onComplete(true, objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Whichever exception is present is logged; the listener gets only the key, not
                // the cause.
                LogUtils.d("ALiYunUtils upload failed: " + objectKey + " " + (clientException != null ? clientException : serviceException));
                complete.onComplete(false, objectKey);
            }
        });
    }
}
