/*
 * Keeps one shared OSS client, built lazily from the last credentials, and sends every upload
 * through upload(), which picks a bucket, an object key and an optional content type. setOssInfo
 * must run with non-null credentials before any upload can succeed: until then getClient returns
 * null, and every upload reports failure at once. Replacing the credentials drops the cached
 * client, so the next upload builds a new one. Both methods lock the same instance, so a client
 * build cannot interleave with a credential change. Completion reaches the listener either
 * synchronously, when an upload is skipped, or later from the SDK's asynchronous callback.
 */
package com.garrora.faceroom.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garrora.abctimesdk.bean.OssTokenInfo;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.faceroom.impl.ALiYunCompleteListener;
import com.garrora.faceroom.impl.ALiYunProgressListener;
import com.garrora.sylanix.utils.ProxyHost;

import java.io.File;

/**
 * 伙伴课上传阿里云 OSS：合照、录屏传到图片 bucket，评测音频、日志和轨迹文件传到音频 bucket。
 * 凭证来自 setOssInfo；结束时 onComplete(是否成功, "/" + objectKey)，即文件在对应域名下的路径。
 */
public class ALiYunUtils {

    private static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    private static final String IMAGE_BUCKET = "online-image-me";
    private static final String VOICE_BUCKET = "online-voice-me";

    /**
     * volatile is required by the double-checked locking below: without it, another thread could
     * see a reference to an instance that is not yet fully constructed.
     */
    private static volatile ALiYunUtils instance;
    private OssTokenInfo ossInfo;
    /**
     * Cached client. It is null until the first upload after setOssInfo, and every non-null
     * setOssInfo sets it back to null.
     */
    private OSS oss;

    private ALiYunUtils() {
    }

    public static ALiYunUtils getInstance() {
        // The unlocked check avoids taking the lock once the instance exists; the second check
        // inside the lock stops two racing threads from both constructing one.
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
     * 保存凭证，下次上传时用它新建客户端；null 被忽略
     */
    public synchronized void setOssInfo(OssTokenInfo info) {
        if (info != null) {
            ossInfo = info;
            oss = null;
        }
    }

    /**
     * 合照或录屏，key 为对象路径
     */
    public void startUpLoadRec(Context context, String mimeType, String filePath, String key, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        // Only this entry passes a content type; the other entries pass null, so no Content-Type
        // metadata is set by this code for them.
        upload(context, IMAGE_BUCKET, mimeType, filePath, key, complete, progress);
    }

    /**
     * 课堂日志：log/<lessonId>/<appUid>/<文件名>
     */
    public void startUpLoadLog(Context context, String appUid, String lessonId, String filePath, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        // For example, lessonId "L1", appUid "u9" and "/sdcard/a.log" give the key
        // "log/L1/u9/a.log", reported as "/log/L1/u9/a.log".
        upload(context, VOICE_BUCKET, null, filePath, "log/" + lessonId + "/" + appUid + "/" + new File(filePath).getName(), complete, progress);
    }

    /**
     * 评测音频，name 为课件给出的对象路径
     */
    public void startUpLoadAudio(Context context, String filePath, String name, ALiYunCompleteListener complete, ALiYunProgressListener progress) {
        upload(context, VOICE_BUCKET, null, filePath, name, complete, progress);
    }

    /**
     * The same as startUpLoadAudio, but without progress reporting.
     */
    public void startUpLoad(Context context, String filePath, String key, ALiYunCompleteListener complete) {
        upload(context, VOICE_BUCKET, null, filePath, key, complete, null);
    }

    /**
     * Builds a client only when none is cached and credentials exist. Otherwise it returns the
     * cached client, or null if setOssInfo never received a non-null value.
     */
    private synchronized OSS getClient(Context context) {
        if (oss == null && ossInfo != null) {
            ClientConfiguration conf = new ClientConfiguration();
            // Timeouts are in milliseconds: 15 * 1000 gives 15 s.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(2);
            conf.setIpWithHeader(Uri.parse(ENDPOINT).getHost());
            // The client is cached in a singleton that outlives any screen, so it holds the
            // application context rather than the passed one.
            oss = new OSSClient(context.getApplicationContext(), ProxyHost.of(ENDPOINT),
                    new OSSStsTokenCredentialProvider(ossInfo.getId(), ossInfo.getSecret(), ossInfo.getToken()), conf);
        }
        return oss;
    }

    private void upload(Context context, String bucket, String mimeType, String filePath, String key,
                        final ALiYunCompleteListener complete, final ALiYunProgressListener progress) {
        // The path is built before the checks, so a skipped upload still reports the key it was
        // meant for.
        final String path = "/" + key;
        OSS client = getClient(context);
        if (client == null || filePath == null || key == null || !new File(filePath).exists()) {
            LogUtils.d("ALiYunUtils upload skipped, token, key or file missing: " + filePath);
            // On this path complete runs on the caller's thread before upload returns; on the
            // success and failure paths it runs later from the SDK callback.
            complete.onComplete(false, path);
            return;
        }
        PutObjectRequest request = new PutObjectRequest(bucket, key, filePath);
        if (mimeType != null) {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(mimeType);
            request.setMetadata(metadata);
        }
        // Progress is optional; a null listener means no callback is registered.
        if (progress != null) {
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    progress.onProgress(currentSize, totalSize);
                }
            });
        }
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                complete.onComplete(true, path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.d("ALiYunUtils upload failed: " + path + " " + (clientException != null ? clientException : serviceException));
                complete.onComplete(false, path);
            }
        });
    }
}
