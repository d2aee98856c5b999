/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. getTotalCacheSizeFlt sums both trees with sizeOf and formats the total.
 * clearAllCache deletes each tree's contents with deleteDir and leaves the two directories in
 * place.
 */
package com.garrora.sylanix.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache dirs (internal and external).
 */
public class CacheUtils {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Total size as text, e.g. "0.00KB", "1.25MB".
     */
    public static String getTotalCacheSizeFlt(Context context) {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Bytes become KB first, then the unit steps up while the value is at least 1024, stopping
        // at GB. For example, 1,310,720 bytes gives 1280 KB, then 1.25 MB, and an empty cache
        // gives "0.00KB".
        size /= 1024;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        // A null directory, as getExternalCacheDir gives when external storage is unavailable,
        // counts as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes what is inside dir; dir itself stays.
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, so a subdirectory is already empty when delete is called
            // on it. A failed delete is not reported.
            deleteDir(child);
            child.delete();
        }
    }
}
