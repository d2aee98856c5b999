/*
 * Writes to Logcat, gated by one static LEVEL threshold. The tag comes from the calling class's
 * source file, and each message gets a prefix naming the caller's class and line. Each level has a
 * variant that builds its own tag and one that takes a tag, falling back to the derived tag when
 * that one is empty. LEVEL starts at 10, above every level constant, so nothing is logged until
 * setDebugEnable(true) drops it to 0. saveLogFile2SDcard writes a message to a file instead of
 * Logcat.
 */
package com.garrora.abcutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtils {
    /**
     * Public and mutable. A call logs only when LEVEL is at or below its level constant; LEVEL 3
     * lets i, w and e through but not v or d.
     */
    public static int LEVEL = 10;
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;
    public static final String CHARSET = "UTF-8";
    public static final String SEPARATOR = ";";

    public static void v(String str) {
        if (LEVEL <= VERBOSE) {
            String tag = null;
            String msg = null;

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // On Android, frames 0 to 2 are the VM stack fetch, Thread.getStackTrace and this
            // method, so index 3 is the direct caller. Calling through another wrapper would
            // report the wrapper instead.
            StackTraceElement element = stackTrace[3];
            tag = getDefaultTag(element);
            msg = getLogInfo(element) + str;

            Log.v(tag, msg);

        }
    }

    /**
     * Unlike the other tagged variants, this one logs str without the class and line prefix.
     */
    public static void v(String tag, String str) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];

            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }

            android.util.Log.v(tag, str);

        }
    }

    public static void d(String str) {
        if (LEVEL <= DEBUG) {
            String tag = null;
            String msg = null;

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];
            tag = getDefaultTag(element);
            msg = getLogInfo(element) + str;
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String str) {
        if (LEVEL <= DEBUG) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];

            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }

            String msg = getLogInfo(element) + str;

            android.util.Log.d(tag, msg);

        }
    }

    public static void i(String str) {
        if (LEVEL <= INFO) {
            String tag = null;
            String msg = null;

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];
            tag = getDefaultTag(element);
            msg = getLogInfo(element) + str;

            Log.i(tag, msg);

        }
    }

    public static void i(String tag, String str) {
        if (LEVEL <= INFO) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];

            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }

            String msg = getLogInfo(element) + str;

            android.util.Log.i(tag, msg);

        }
    }

    public static void w(String str) {
        if (LEVEL <= WARN) {
            String tag = null;
            String msg = null;

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];
            tag = getDefaultTag(element);
            msg = getLogInfo(element) + str;

            Log.w(tag, msg);

        }
    }

    public static void w(String tag, String str) {
        if (LEVEL <= WARN) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];

            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }

            String msg = getLogInfo(element) + str;
            android.util.Log.w(tag, msg);

        }
    }

    /**
     * The only error variant. It always takes a tag; pass null or empty to get the derived one.
     */
    public static void e(String tag, String str) {
        if (LEVEL <= ERROR) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement element = stackTrace[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }

            String msg = getLogInfo(element) + str;
            android.util.Log.e(tag, msg);

        }
    }

    /**
     * "MainActivity.java" becomes "MainActivity". Inner and anonymous classes report their outer
     * file's name, and a frame without file information gives an empty tag.
     */
    public static String getDefaultTag(StackTraceElement element) {
        String callerClazzName = element.getFileName();
        if (TextUtils.isEmpty(callerClazzName)) {
            return "";
        }
        callerClazzName = callerClazzName.split("\\.")[0];
        return callerClazzName;
    }

    /**
     * Produces text such as "[ className=com.x.Foo;lineNumber=42 ] ". The line number is negative
     * when the frame has none.
     */
    public static String getLogInfo(StackTraceElement element) {
        String className = element.getClassName();
        int lineNumber = element.getLineNumber();

        String classStr = "className=" + className;
        String methodStr = "lineNumber=" + lineNumber;

        return "[ " + classStr + SEPARATOR + methodStr + " ] ";
    }

    /**
     * Only turns logging on: passing false leaves LEVEL unchanged rather than restoring 10.
     */
    public static void setDebugEnable(boolean debugEnable) {
        if (debugEnable) {
            LEVEL = 0;
        }
    }

    /**
     * Writes msg as UTF-8 to fileName in the tallog directory that SDcardUtils.getCachePath
     * resolves, appending or truncating according to append. Returns the file's absolute path, or
     * null on any failure. The stream is closed even when the write throws.
     */
    public static String saveLogFile2SDcard(Context appContext, String msg, String fileName, boolean append) {
        try {
            String fileDir = SDcardUtils.getCachePath(appContext, "/com.garrora.abctimesdk/tallog/");
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            File logFile = new File(file, fileName);
            FileOutputStream fout = new FileOutputStream(logFile, append);
            try {
                fout.write(msg.getBytes(CHARSET));
            } finally {
                fout.close();
            }

            return logFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
