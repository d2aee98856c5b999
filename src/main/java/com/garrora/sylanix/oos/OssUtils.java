/*
 * Builds an OssService from STS credentials and fixed network settings, and uploads a user avatar
 * through it. beginUploadAvatar makes a dated object key, starts the upload and returns the public
 * URL at once, then relays the outcome to OnPhotoUploadListenner. The remaining helpers supply
 * local paths, a default avatar URL and resource URIs.
 */
package com.garrora.sylanix.oos;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.content.res.Resources;
import android.os.Environment;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.garrora.sylanix.utils.ProxyHost;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garrora.sylanix.callback.OnPhotoUploadListenner;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.MLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OssUtils {
    /**
     * The timestamp is taken once, at class initialization, so this path stays the same for the
     * whole life of the process.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/appfiles/"+System.currentTimeMillis() + ".jpg";
    public static final String DEFAULT_AVATAR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/appfiles/img_avatar_default.png";
    
    /**
     * id must hold at least three entries, passed in order as access key id, secret key and
     * security token.
     */
    public static OssService initOSS(Context context,String endPoint,String bucketName,String[] id) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(id[0],id[1],id[2]);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        conf.setIpWithHeader(Uri.parse(endPoint).getHost()); // Host header when the setting points at an IP address
        // Built with the application context, so the client does not keep the caller's context
        // alive.
        OSS oss = new OSSClient(context.getApplicationContext(), ProxyHost.of(endPoint), credentialProvider, conf);
        OSSLog.enableLog(); // 开启OSS日志
        return new OssService(oss, bucketName);
    }

    /**
     * Returns the object URL before the upload finishes, so the URL may point at nothing if the
     * upload fails. The key has the form yyyy/MM/dd/<serial id><millis>.jpg, and the URL uses
     * Config.bucket rather than the bucket held by service. onPhotoUploadListenner must not be
     * null.
     */
    public static String beginUploadAvatar(Context context,String userId, String localAVatarPath, OssService service, final OnPhotoUploadListenner onPhotoUploadListenner){
        long timp = System.currentTimeMillis();
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy/MM/dd");
        String avatarFile = sdf1.format(new Date(timp))+"/"+DeviceUtils.getSerialId(context) + timp + ".jpg";
        MLogUtils.i("localAvatarPath:"+localAVatarPath+",avatarFile="+avatarFile);
        final String path = ProxyHost.url("https://"+Config.bucket+".oss-cn-shenzhen.aliyuncs.com/"+avatarFile);
        service.asyncPutImage(avatarFile,localAVatarPath,new OssService.picResultCallback(){
            @Override
            public void uploadSuccessed(PutObjectResult result, String fileLoaded) {
                MLogUtils.i("uploadSuccessed:" + result.getServerCallbackReturnBody());
                onPhotoUploadListenner.uploadSuccess(result.getServerCallbackReturnBody(), path);

            }

            @Override
            public void uploadFailed(String errorMsg, String localName, boolean retry) {
                // The retry flag is dropped, so every failure is reported and nothing is resent
                // here.
                onPhotoUploadListenner.uploadFailed(errorMsg);

            }

        });
        MLogUtils.i("path="+path);
        return path;
    }


    public static String getResourcesUri(Context context, int id) {
        Resources resources = context.getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(id)
                + "/" + resources.getResourceTypeName(id)
                + "/" + resources.getResourceEntryName(id);
        return uriPath;
    }

    public static  String getDefaultAvatarPath(){
        return "https://courses.example/share/default_avatar_boy.png";
    }


}
