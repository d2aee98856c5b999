/*
 * Wraps an OSS client and a bucket name to fetch and upload single objects asynchronously. The
 * client and bucket come from the constructor and can be swapped later through setBucketName and
 * initOss. An optional callback address, once set, is attached to every later put request.
 * asyncPutImage checks its inputs, sends the file and reports back through picResultCallback, with
 * a retry flag taken from a failure counter that all uploads on one instance share. asyncGetImage
 * only issues the request and logs failures.
 */
package com.garrora.sylanix.oos;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garrora.abctimesdk.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * OOS通过Bucket来规范存储空间，一个bucket下可能有多个Object，通过 OOSClient.putObject上传一个Object，生成Object时指定一个ObjectKey，
 */
public class OssService {
    public OSS mOss;
    private String mBucket;

    /**
     * Failure counter shared by every upload on this instance and guarded by this object's monitor
     * in onFailure. It only holds 0 or 1, and a successful upload never resets it.
     */
    int retryCount  = 0;

    /**
     * Null means uploads carry no server callback. The value is read when each put request is
     * built, so set it before calling asyncPutImage.
     */
    private String mCallbackAddress;

    private static String mResumableObjectKey = "resumableObject";

    /**
     * Receives the outcome of asyncPutImage, but is not called when the input checks there return
     * early.
     */
    public interface picResultCallback {
        /**
         *
         * @param result
         * @param fileLoaded 本地文件路径
         */
        abstract void uploadSuccessed(PutObjectResult result, String fileLoaded);

        /**
         *
         * @param errorMsg
         * @param localName 本地文件路径
         * @param retry 是否重试
         */
        abstract void uploadFailed(String errorMsg, String localName, boolean retry);
    }


    public OssService(OSS oss, String bucket) {
        mOss = oss;
        this.mBucket = bucket;
    }

    public void setBucketName(String name) {
        this.mBucket = name;
    }

    public void initOss(OSS oss) {
        mOss = oss;
    }

    public void setCallbackAddress(String callbackAddress) {
        this.mCallbackAddress = callbackAddress;
    }


    /**
     * Fetches the object named obj from the current bucket and closes its content stream unread,
     * so the caller gets no data back, and failures are only logged. A null or empty key sends no
     * request and logs a warning.
     */
    public void asyncGetImage(String obj) {
        System.currentTimeMillis();
        if (obj != null && !obj.equals("")) {
            GetObjectRequest get = new GetObjectRequest(mBucket, obj);
            mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    try {
                        result.getObjectContent().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        clientExcepion.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        serviceException.toString();
                    }
                }
            });
        } else {
            Log.w("AsyncGetImage", "ObjectNull");
        }

    }


    /**
     * objectKey must not be null, because equals is called on it before any other check. localFile
     * is a filesystem path whose contents are sent as the object stored under objectKey in the
     * current bucket.
     */
    public void asyncPutImage(final String objectKey, final String localFile,final picResultCallback resultCallback) {
        long timeNow = System.currentTimeMillis();
        // An empty key or a missing file returns without calling resultCallback, so the caller is
        // never told about these cases.
        if (objectKey.equals("")) {
            LogUtils.d("AsyncPutImage ObjectNull");
            return;
        }
        if (!new File(localFile).exists()) {
            LogUtils.d("AsyncPutImage FileNotExist :" +localFile);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, localFile);
        // After storing the object, the service posts filename=<object key> to the callback
        // address. Its reply is what result.getServerCallbackReturnBody returns on success.
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d("SylaNixApplication","UploadSuccess:Bucket: " + mBucket + "\nObject: " + request.getObjectKey()
                        + "\nETag: " + result.getETag() + "\nRequestId: " + result.getRequestId()
                        + "\nCallback: " + result.getServerCallbackReturnBody() + ", \nlocalFile:"+localFile);
                LogUtils.d("PutObject", "UploadSuccess");
                LogUtils.d("ETag", result.getETag());
                LogUtils.d("RequestId", result.getRequestId());
                if (resultCallback != null){
                    resultCallback.uploadSuccessed(result, localFile);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtils.d("SylaNixApplication","Upload onFailure:localFile="+localFile);
                // Stays empty if neither exception is set. When both are set, the service
                // exception's text replaces the client one.
                String errorMessage = "";
                if (clientExcepion != null) {
                    LogUtils.d("SylaNixApplication","clientExcepion:"+clientExcepion.toString());
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                    errorMessage = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    errorMessage = serviceException.toString();
                    LogUtils.e("SylaNixApplication","onFailure:ErrorCode:" + serviceException.getErrorCode());
                    LogUtils.e("SylaNixApplication","onFailure:RequestId:" + serviceException.getRequestId());
                    LogUtils.e("SylaNixApplication","onFailure:HostId:" + serviceException.getHostId());
                    LogUtils.e("SylaNixApplication","onFailure:RawMessage:" + serviceException.getRawMessage());
                }

                // Failures alternate between retry true and false across the instance. With the
                // counter at 0, a failure gives true and sets it to 1; the next failure gives
                // false and resets it to 0. Because the counter is shared, one file's failure can
                // flip the flag reported for another.
                boolean retry;
                synchronized (OssService.this) {
                    retry = retryCount < 1;
                    if (retry) {
                        retryCount++;
                    } else {
                        retryCount = 0;
                    }
                }
                // Only the flag is passed on, and this class never resends the request, so the
                // caller decides whether to call asyncPutImage again.
                if (retry){
                    if (resultCallback != null){
                        resultCallback.uploadFailed(errorMessage, localFile, true);
                    }
                }else{
                    Log.d("SylaNixApplication","Upload onFailure twice");
                    if (resultCallback != null){
                        resultCallback.uploadFailed(errorMessage, localFile, false);
                    }
                }
            }
        });

    }




}
