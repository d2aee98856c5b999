/*
 * Resolves a directory from the storage root plus a subpath and creates the directory if it is
 * missing. The root is external storage when it is mounted and app-private storage otherwise. The
 * constants are subpaths meant to be passed as addpath.
 */
package com.garrora.abcutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDcardUtils {
    public static final String photoCache = "/photos";
    public static final String xmladdress = "/xml/";
    public static final String imageCache = "/cacheImg";
    public static final String audioCache = "/cacheMusic";
    public static final String imageUpLoad = "/imageUpLoad";
    public static final String ASYNC_FILE = "/async/";

    public static final String LOG_FILE = "/com.garrora.abctimesdk/tallog/";

    public static final String rootDir = "/com.garrora.abctimesdk/.nomedia/cache";

    public static String getCachePath(Context context, String addpath) {

        String path = null;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            // If getFilesDir throws, the exception is printed and the external storage root is
            // used instead.
            try {
                path = context.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        }
        // addpath is appended with no separator, so it must start with '/', as each constant here
        // does. On mounted storage, imageCache gives <external root>/cacheImg.
        File file = new File(path + addpath);
        // The absolute path is returned whether or not mkdirs succeeded.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
