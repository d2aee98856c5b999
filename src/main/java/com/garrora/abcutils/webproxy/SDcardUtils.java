/*
 * Resolves and creates storage directories and writes text logs. getFileCachePath prefers the
 * app-specific external files directory when external storage is mounted. Otherwise, or if that
 * lookup throws, it falls back to getCachePath. getCachePath uses the external storage root when
 * mounted, else the app's internal files directory, and creates the directory. saveLogFile2SDcard
 * writes a string into a named file under the LOG_FILE directory from getFileCachePath. The path
 * constants all begin with "/" because they are appended directly to a directory path.
 */
package com.garrora.abcutils.webproxy;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SDCard的工具类
 */
public class SDcardUtils {

    public static final String CHARSET = "UTF-8";
    public static final String LOG_FILE = "/com.garrora.abctimesdk/ai1V1/";

    public static final String LOCAL_CACHE_PATH = "/com.garrora.abctimesdk/cache/";
    public static final String WEBVIEW_CACHE_PATH = "/web_cache/";

    public static final String VIDEO_FILE_1 = "/tal/face_video/";
    public static final String VIDEO_FILE_2 = "/tal/face_video_1/";
    public static final String imageCache = "/cacheImage";
    public static final String videoCache = "/cacheVideo";
    public static final String audioCache = "/cacheMusic";

    /**
     * @description 获取内部缓存目录 mounted时返回SD卡的根目录 如果没有则返回系统提供的目录
     */
    public static String getCachePath(Context mContext, String str) {
        // The storage state is read again here, independently of the check in getFileCachePath.
        String path = "";
        // 判断SDCard是否存在
        boolean sdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExists) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            try {
                path = mContext.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // If getFilesDir throws, falls back to the external storage root even though it
                // was found not mounted.
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        File file = new File(path + str);
        // The result of mkdirs is ignored, so the path is returned even if creation failed.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 存储本地日志的
     *
     * @param a_sMsg
     * @param a_fileName
     * @param a_bAppend
     */

    public static String saveLogFile2SDcard(Context context, String a_sMsg, String a_fileName, boolean a_bAppend) {
        try {
            File file = new File(getFileCachePath(context,LOG_FILE));
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, a_fileName);
            // With a_bAppend true the text is added to the end; with false the file is truncated
            // first.
            FileOutputStream fos = new FileOutputStream(file, a_bAppend);
            try {
                fos.write(a_sMsg.getBytes(CHARSET));
            } finally {
                // Closing in finally releases the stream even when the write throws; any exception
                // then makes the method return null.
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取路径  文件的
     * @param context
     * @param str
     * @return
     */
    public static String getFileCachePath(Context context, String str) {
        try {
            Log.d("dev ","dev---getFileCachePath="+Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // getExternalFilesDir can return null; the resulting NullPointerException is
                // caught below and falls back to getCachePath.
                return context.getExternalFilesDir(str).getAbsolutePath();
            }else {
                return getCachePath(context, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getCachePath(context, str);
        }

    }
}
