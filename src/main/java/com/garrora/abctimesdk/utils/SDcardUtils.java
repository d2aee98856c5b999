/*
 * Resolves and creates storage directories for the SDK and holds the path fragments passed to
 * them. getCachePath appends a fragment to the external storage root when it is mounted, or else
 * to the app's internal files directory, and creates the folder. getFileCachePath asks the Context
 * for an app-specific external directory and drops to internal storage if that throws.
 */
package com.garrora.abctimesdk.utils;

import android.content.Context;
import android.os.Environment;

import com.garrora.abctimesdk.application.BaseApplication;

import java.io.File;

public class SDcardUtils {
    public static final String ASYNC_FILE = "/async/";
    public static final String LOG_FILE = "/com.garrora.abctimesdk/tallog/";
    public static final String rootDir = "/com.garrora.abctimesdk/.nomedia/cache";
    public static final String imageCache = "/cacheImg";
    public static final String photoCache = "/photos";
    public static final String audioCache = "/cacheMusic";
    public static final String xmladdress = "/xml/";
    public static final String imageUpLoad = "/imageUpLoad";
    public static final String LOCAL_CACHE_PATH = "/com.garrora.abctimesdk/cache/";

    /**
     * dirPath is joined by plain concatenation, so it needs a leading separator:
     * getCachePath(imageCache) yields "<root>/cacheImg". The path is returned even if mkdirs
     * fails.
     */
    public static String getCachePath(String dirPath) {
        String cachePath = "";
        String ext = Environment.getExternalStorageState();
        if (ext.equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            try {
                File defaultPath = BaseApplication.getApplication().getFilesDir();
                cachePath = defaultPath.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        File file = new File(cachePath + dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getFileCachePath(Context context, String dirPath) {
        String cachePath = "";
        try {
            String ext = Environment.getExternalStorageState();
            LogUtils.d("lee---getFileCachePath= " + ext.equals(Environment.MEDIA_MOUNTED));
            File defaultPath = context.getExternalFilesDir(dirPath);
            // The mount state logged above does not affect the choice. A null from
            // getExternalFilesDir makes this line throw and selects the internal fallback, where a
            // null dirPath means the bare files directory.
            cachePath = defaultPath.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            File fallback = dirPath == null ? context.getFilesDir() : new File(context.getFilesDir(), dirPath);
            fallback.mkdirs();
            cachePath = fallback.getAbsolutePath();
        }
        return cachePath;
    }
}
