/*
 * Level-gated wrapper around android.util.Log. LEVEL is a shared static threshold, and a message
 * prints only when LEVEL is at or below the constant for its method. LEVEL starts at 10, above
 * every constant, so nothing prints until setDebugEnable(true) lowers it to 0. The default tag is
 * the caller's source file name, and most messages are prefixed with the caller's class and line.
 * Two save methods write a UTF-8 string to a file under a cache directory and return its path, or
 * null on failure.
 */
package com.garrora.abctimesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtils {

    public static final String SEPARATOR = ";";
    public static final String CHARSET = "UTF-8";

    /**
     * Levels rise with severity. Setting LEVEL to 4 lets only w and e through.
     */
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;
    /**
     * 是否有打印日志，默认没有
     */
    public static int LEVEL = 10;

    /**
     * 全部输出
     */
    public static void v(String message) {
        if (LEVEL <= VERBOSE) {
            // Index 3 skips the stack-trace frames and this method's own frame, so element is the
            // direct caller. Calling through another helper would report that helper instead.
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(element);
            String logInfo = getLogInfo(element);
            Log.v(tag, logInfo + message);
        }
    }

    /**
     * Unlike the other tagged overloads, this one prints message without the class and line
     * prefix.
     */
    public static void v(String tag, String message) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }
            Log.v(tag, message);
        }
    }

    public static void d(String message) {
        if (LEVEL <= DEBUG) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(element);
            String logInfo = getLogInfo(element);
            Log.d(tag, logInfo + message);
        }
    }

    /**
     * A null or empty tag falls back to the caller's file name.
     */
    public static void d(String tag, String message) {
        if (LEVEL <= DEBUG) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }
            String logInfo = getLogInfo(element);
            Log.d(tag, logInfo + message);
        }
    }

    public static void i(String message) {
        if (LEVEL <= INFO) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(element);
            String logInfo = getLogInfo(element);
            Log.i(tag, logInfo + message);
        }
    }

    public static void i(String tag, String message) {
        if (LEVEL <= INFO) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }
            String logInfo = getLogInfo(element);
            Log.i(tag, logInfo + message);
        }
    }

    public static void w(String message) {
        if (LEVEL <= WARN) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(element);
            String logInfo = getLogInfo(element);
            Log.w(tag, logInfo + message);
        }
    }

    public static void w(String tag, String message) {
        if (LEVEL <= WARN) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }
            String logInfo = getLogInfo(element);
            Log.w(tag, logInfo + message);
        }
    }

    /**
     * Only a tagged form exists at error level.
     */
    public static void e(String tag, String message) {
        if (LEVEL <= ERROR) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(element);
            }
            String logInfo = getLogInfo(element);
            Log.e(tag, logInfo + message);
        }
    }

    /**
     * Keeps the file name up to its first dot, so "PlayerView.java" gives "PlayerView". Frames
     * without file information give an empty tag.
     */
    public static String getDefaultTag(StackTraceElement element) {
        String tag;
        String file = element.getFileName();
        if (TextUtils.isEmpty(file)) {
            tag = "";
        } else {
            file = file.split("\\.")[0];
            tag = file;
        }
        return tag;
    }

    /**
     * Produces a prefix such as "[ className=com.a.Foo;lineNumber=42 ] ". The line number is
     * negative when the frame has no line information.
     */
    public static String getLogInfo(StackTraceElement element) {
        StringBuilder stringBuilder = new StringBuilder();
        String className = element.getClassName();
        int lineNumber = element.getLineNumber();
        String methodName = "className=" + className;
        String lineNumberTag = "lineNumber=" + lineNumber;
        stringBuilder.append("[ ");
        stringBuilder.append(methodName);
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(lineNumberTag);
        stringBuilder.append(" ] ");
        return stringBuilder.toString();
    }

    /**
     * 设置是否为debug模式
     *
     * @param debug
     */
    public static void setDebugEnable(boolean debug) {
        // VERBOSE - 1 is 0, which is at or below every level, so all messages print. Passing false
        // does nothing, so logging stays on once enabled.
        if (debug) {
            LEVEL = VERBOSE - 1;
        }
    }

    /**
     * 把文件保存到SDCard中
     *
     * @param context  上下文
     * @param message  保存的日志
     * @param fileName 保存到的文件名
     * @return 保存成功返回文件绝对路径，失败返回 null
     */
    public static String saveLogFile2SDcard(Context context, String message, String fileName, boolean append) {
        try {
            // If the directory can't be created, opening the stream throws and the method returns
            // null.
            File cachePathFile = new File(SDcardUtils.getFileCachePath(context,"/com.garrora.abctimesdk/tallog/"));
            if (!cachePathFile.exists()) {
                cachePathFile.mkdirs();
            }
            File file = new File(cachePathFile, fileName);
            // append true adds to an existing file, while false truncates it first.
            FileOutputStream fos = new FileOutputStream(file, append);
            try {
                byte[] bytes = message.getBytes(CHARSET);
                fos.write(bytes);
            } finally {
                // Closing in finally releases the stream even when the write fails. A failing
                // close also ends in null.
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 保留音频日志
     */
    public static String saveAudioLogFile2SDcard(String message, String fileName, boolean append) {
        // Works like saveLogFile2SDcard but writes under the "/cacheMusic" path from getCachePath,
        // which needs no Context.
        try {
            File cachePathFile = new File(SDcardUtils.getCachePath("/cacheMusic"));
            if (!cachePathFile.exists()) {
                cachePathFile.mkdirs();
            }
            File file = new File(cachePathFile, fileName);
            FileOutputStream fos = new FileOutputStream(file, append);
            try {
                byte[] bytes = message.getBytes(CHARSET);
                fos.write(bytes);
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
