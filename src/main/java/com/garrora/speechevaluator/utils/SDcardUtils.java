/*
 * Builds directory paths for cache, license, log and config files by appending one of the relative
 * subpaths below to a storage root. getCachePath picks the shared external storage root when it is
 * mounted and otherwise the app's internal files directory. It also creates the directory if it is
 * missing. getFileCachePath uses the app-specific external files directory and falls back to
 * internal storage when that call throws.
 */
package com.garrora.speechevaluator.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDcardUtils {

    public static final String rootDir = "/com.garrora.abctimesdk/.nomedia/cache";
    public static final String photoCache = "/photos";
    public static final String imageCache = "/cacheImg";
    public static final String imageUpLoad = "/imageUpLoad";

    public static final String ASYNC_FILE = "/async/";
    public static final String audioCache = "/cacheMusic";

    // 评测版权文件路径
    public static final String SPEECH_LICENSE = "/license/";

    // 日志根目录
    public static final String LOG_FILE = "/com.garrora.abctimesdk/tallog/";

    // config.xml
    public static final String xmladdress = "/xml/";

    public static String getCachePath(Context context, String fileDir) {
        // Only a MEDIA_MOUNTED state counts as usable external storage.
        boolean ifCanCreat = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        String externalStorageState = "";

        if (ifCanCreat) {
            externalStorageState = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            try {
                externalStorageState = context.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // If the internal files directory can't be read, the external storage root is used
                // anyway.
                externalStorageState = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        File temp = new File(externalStorageState + fileDir);
        // The path is returned whether or not mkdirs succeeds.
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return temp.getAbsolutePath();
    }


    /**
     * 获取应用外部存储中的目录路径，失败时退回到内部存储
     *
     * @param context
     * @param fileDir
     * @return
     */
    public static String getFileCachePath(Context context, String fileDir) {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // resulting exception sends control to the fallback below.
            return context.getExternalFilesDir(fileDir).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback path is only built as a string; this method doesn't create the
            // directory.
            return context.getFilesDir() + "/" + fileDir;
        }
    }
}
