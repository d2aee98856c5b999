/*
 * Keeps a locally unzipped copy of a web module in step with a server-side version. initLocalData
 * fetches a JSON module list for a uid. getResultInfo handles only the "aiCourseware" entry: it
 * records its use_native flag and decides whether a download is needed. downloadZip clears the
 * unzip directory, downloads the zip with FileDownloader, unzips it and stores the version in
 * SharedPreferences under the module name. The next check compares against that stored value.
 * initDownloader must run in Application.onCreate before any download starts.
 */
package com.garrora.abcutils.webproxy;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.garrora.abchttp.http.HttpCallback;
import com.garrora.abchttp.http.OkHttpUtils;
import com.garrora.abcutils.LogUtils;
import com.garrora.abcutils.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZipUtil {

    private int version;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ZipUtil mInstance;

    public static ZipUtil getInstance() {
        if (mInstance == null) {
            synchronized (ZipUtil.class) {
                if (mInstance == null) {
                    mInstance = new ZipUtil();
                }
            }
        }

        return mInstance;
    }

    /**
     * Sets up FileDownloader with 15-second connect and read timeouts, in milliseconds.
     */
    public static void initDownloader(Application application) {
        //配置连接超时时间
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }


    /**
     * 删除文件
     */
    public void deleteDir(String dir) {
        deleteDirWihtFile(new File(dir));
    }

    /**
     * 删除文件
     */
    public  void deleteDirWihtFile(File dir) {
        // Returns silently for null, missing or non-directory input, so a plain file path is never
        // deleted.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        try {
            // If listFiles returns null, the exception it causes is caught and nothing more is
            // deleted.
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
            // Succeeds only if every child was removed; the results of the delete calls are
            // ignored.
            dir.delete();// 删除目录本身
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void initLocalData(final Context context, String uid, String location) {
        OkHttpUtils.initOkHttp(context);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The uid is sent as the only query parameter; the response is handled asynchronously in
        // the callback.
        OkHttpUtils.getAsync(location, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.d("dev", "dev---initLocalData= " + data);
                super.onSuccess(data);
                // An empty response body makes Gson return null, which getResultInfo ignores.
                WebViewLocalBean mWebViewLocalBean = new Gson().fromJson(data, WebViewLocalBean.class);
                getResultInfo(context, mWebViewLocalBean);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // Failure is only passed to the base callback; there is no retry and the stored
                // state is unchanged.
                super.onFailure(statusCode, errorMsg);
            }
        });
    }

    private void getResultInfo(Context context, WebViewLocalBean mWebViewLocalBean) {
        if (mWebViewLocalBean == null || mWebViewLocalBean.getData() == null) {
            return;
        }
        List<WebViewLocalBean.DataBean> mDataBeanList = mWebViewLocalBean.getData();
        for (WebViewLocalBean.DataBean mDataBean : mDataBeanList) {
            //添加判断项
            String modual_name = mDataBean.getModual_name();
            // Entries with any other module name are skipped.
            if ("aiCourseware".equals(modual_name)) {
                // The flag is stored for every aiCourseware entry, whether or not a download
                // follows.
                SharedPreferencesUtils.getInstance(context).put("aiCourseware_isNative", mDataBean.getUse_native());
                Log.d("dev", "dev---getResultInfo= " + SharedPreferencesUtils.getInstance(context).getInt("aiCourseware", 0));
                if (mDataBean.getUse_native() == 1) {//  说明用本地的开始下载
                    //存储要解压的地址
                    String unzipPath = SDcardUtils.getFileCachePath(context, SDcardUtils.WEBVIEW_CACHE_PATH);
                    Log.d("dev", "ZipUtil--- unzipPath:" + unzipPath+"  "+checkFileExist(unzipPath + "/aiCourseware"));
                    //判断是否需要下载
                    if (checkFileExist(unzipPath + "/aiCourseware") && SharedPreferencesUtils.getInstance(context).getInt("aiCourseware", 0) >= mDataBean.getModual_version()) {
                        continue;
                    }
                    //存储zip的地址
                    String path = SDcardUtils.getFileCachePath(context, SDcardUtils.WEBVIEW_CACHE_PATH + mDataBean.getModual_name() + ".zip");
                    // The unzip path passed here is the whole web_cache directory, so downloadZip
                    // clears that entire directory, not only the module folder.
                    downloadZip(context, mDataBean.getModual_url(), mDataBean.getModual_name(), mDataBean.getModual_version(), path, unzipPath);
                }
            }
        }
    }

    //检查文件是否存在
    private boolean checkFileExist(String unzipPath) {
        File destFile  = new File(unzipPath);
        // True only for an existing directory; a plain file with that name counts as missing.
        if(destFile.exists()&&destFile.isDirectory()){
            return true;
        }
        return false;
    }


    public void downloadZip(Context context, String url, String moduleName, int version, String path, final String unzipPath) {
        Log.d("dev", "dev---downloadZip= " + url);
        Log.d("dev", "ZipUtil---= " + path);
//        先把老版本删掉
        deleteDir(unzipPath);
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("dev", "ZipUtil---progress= " + soFarBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        try {
                            Log.d("dev", "ZipUtil---completed= " + unzipPath + " zip= " + task.getTargetFilePath());
                            ZipUtils.unzipFile(task.getTargetFilePath(), unzipPath);
                            // The version is saved only after unzipFile returns without an
                            // IOException, so an unzip failure is retried on the next check.
                            SharedPreferencesUtils.getInstance(context).put(moduleName, version);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A download error is only logged; the stored version stays unchanged and
                        // the caller is not notified.
                        LogUtils.d("ZipUtil---progress= " + e.toString());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

}
