// Stand-in for azhon AppUpdate: downloads the apk over HttpURLConnection to downloadPath/apkName; it shows no notification and starts no install.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private static final String TAG = "AppUpdate";
    private static DownloadManager sInstance;

    private String mApkName;
    private String mApkUrl;
    private String mDownloadPath;

    private DownloadManager(Context context) {
        mDownloadPath = context.getApplicationContext().getCacheDir().getPath();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public DownloadManager setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        mDownloadPath = downloadPath;
        return this;
    }

    /** The notification icon; this stand-in shows no notification. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    /** The FileProvider authority for the install step; this stand-in does not install. */
    public DownloadManager setAuthorities(String authorities) {
        return this;
    }

    /**
     * Nothing checks the url, name or icon before starting, unlike the library, which logs an
     * error and starts no download when they are missing; here a null apk name throws at once on
     * the calling thread, and a bad url only fails inside the worker thread.
     */
    public void download() {
        final String url = mApkUrl;
        final File file = new File(mDownloadPath, mApkName);
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                file.getParentFile().mkdirs();
                conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                Log.d(TAG, "downloaded " + url + " to " + file + " (" + file.length() + " bytes)");
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + url, e);
                file.delete();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, TAG).start();
    }
}
