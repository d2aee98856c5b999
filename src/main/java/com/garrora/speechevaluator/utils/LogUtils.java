/*
 * Wraps android.util.Log with level gating. A call logs only when LEVEL is at or below that call's
 * level constant. LEVEL starts at 10, so nothing is logged until setDebugEnable(true) lowers it to
 * 0. Each method takes the caller's stack frame at index 3. That frame gives the default tag
 * through getDefaultTag and a class-and-line prefix through getLogInfo.
 */
package com.garrora.speechevaluator.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static final String CHARSET = "UTF-8";
    public static final String SEPARATOR = ";";
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;

    /**
     * Starts above ASSERT (6), so every level is silent by default.
     */
    public static int LEVEL = 10;

    public static void v(String msg) {
        if (LEVEL <= VERBOSE) {
            // Index 3 is taken as the frame of the code that called this method, so these methods
            // give the right caller only when called directly, not through another wrapper.
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            String tag = LogUtils.getDefaultTag(targetStackTraceElement);
            String logInfo = getLogInfo(targetStackTraceElement);
            Log.v(tag, logInfo + msg);
        }
    }


    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            // An empty or null tag falls back to the caller's file name.
            if (TextUtils.isEmpty(tag)) {
                tag = LogUtils.getDefaultTag(targetStackTraceElement);
            }
            // Unlike the other overloads, this one logs the message with no class and line prefix.
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(targetStackTraceElement);
            String logInfo = getLogInfo(targetStackTraceElement);
            Log.d(tag, logInfo + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = LogUtils.getDefaultTag(targetStackTraceElement);
            }
            String logInfo = getLogInfo(targetStackTraceElement);
            Log.d(tag, logInfo + msg);
        }
    }

    public static void i(String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            String tag = LogUtils.getDefaultTag(targetStackTraceElement);
            String logInfo = getLogInfo(targetStackTraceElement);
            Log.i(tag, logInfo + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = LogUtils.getDefaultTag(targetStackTraceElement);
            }

            String logInfo = getLogInfo(targetStackTraceElement);
            Log.i(tag, logInfo + msg);
        }
    }

    public static void w(String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            String tag = LogUtils.getDefaultTag(targetStackTraceElement);
            String logInfo = getLogInfo(targetStackTraceElement);
            Log.w(tag, logInfo + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = LogUtils.getDefaultTag(targetStackTraceElement);
            }
            String logInfo = getLogInfo(targetStackTraceElement);
            Log.w(tag, logInfo + msg);
        }
    }


    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = LogUtils.getDefaultTag(targetStackTraceElement);
            }

            String logInfo = getLogInfo(targetStackTraceElement);
            Log.e(tag, logInfo + msg);
        }
    }

    /**
     * Example: a file name of "AudioHelper.java" gives "AudioHelper". A frame with no file name
     * gives an empty tag.
     */
    public static String getDefaultTag(StackTraceElement element) {
        String callerClazzName = element.getFileName();
        if (TextUtils.isEmpty(callerClazzName)) {
            return "";
        }
        String name = callerClazzName.split("\\.")[0];
        return name;
    }

    public static String getLogInfo(StackTraceElement targetElement) {
        String className = targetElement.getClassName();
        int lineNumber = targetElement.getLineNumber();
        String classInfoer = "className=" + className;
        String lineNumberInfo = "lineNumber=" + lineNumber;
        // Example result: "[ className=com.x.Foo;lineNumber=42 ] ", which is prepended to the
        // message.
        String log = "[ " + classInfoer + SEPARATOR + lineNumberInfo + " ] ";
        return log;
    }

    /**
     * Passing false leaves LEVEL as it is, so once enabled, logging cannot be turned off again
     * through this method.
     */
    public static void setDebugEnable(boolean debug) {
        if (debug) {
            LEVEL = 0;
        }

    }
}
