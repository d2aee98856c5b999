/*
 * Splits a file name at its last dot.
 */
package com.garrora.abcutils;

public class FileUtils {
    /**
     * "a.b.txt" gives "txt". With no dot or a trailing dot, the whole name is returned, and null
     * stays null.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * "a.b.txt" gives "a.b", "a." gives "a" and ".rc" gives "". A name with no dot is returned
     * unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
}
