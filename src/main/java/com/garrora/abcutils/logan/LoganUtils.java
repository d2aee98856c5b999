package com.garrora.abcutils.logan;

import android.content.Context;

import com.garrora.abcutils.DataTimeUtils;
import com.garrora.abcutils.LogUtils;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Day-file log: write appends "time|type|content" lines to files/logan/<yyyy-MM-dd>; the files
 * are listed by getAllFilesInfo and a day's file is handed on by uploadLogFile. Lines are kept
 * once init (or uploadLogFile) has given the app context.
 */
public class LoganUtils {
    private static final String DIR = "logan";
    private static File sDir;
    private static LoganUtils mInstance;

    public static LoganUtils getInstance() {
        if (mInstance == null) {
            synchronized (LoganUtils.class) {
                if (mInstance == null) {
                    mInstance = new LoganUtils();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context context) {
        sDir = new File(context.getApplicationContext().getFilesDir(), DIR);
        sDir.mkdirs();
    }

    public static synchronized void write(String content, int type) {
        if (sDir == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        try {
            FileOutputStream out = new FileOutputStream(new File(sDir, day), true);
            out.write((DataTimeUtils.formatNow() + "|" + type + "|" + content + "\n").getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            LogUtils.e("LoganUtils", "write failed: " + e.getMessage());
        }
    }

    /**
     * Day (file name) to file size in bytes; null before init.
     */
    public static Map<String, Long> getAllFilesInfo() {
        File[] files = sDir == null ? null : sDir.listFiles();
        if (files == null) {
            return null;
        }
        Map<String, Long> info = new HashMap<>();
        for (File file : files) {
            info.put(file.getName(), file.length());
        }
        return info;
    }

    /**
     * Hands the day's log file to the listeners: progress with its full size, then
     * onComplete(true, path), or onComplete(false, day) when there is no file for that day.
     */
    public void uploadLogFile(Context context, String day, String uid, String type,
                              ALiYunCompleteListener completeListener, ALiYunProgressListener progressListener) {
        init(context);
        File file = new File(sDir, day);
        LogUtils.d("LoganUtils uploadLogFile uid:" + uid + ", type:" + type + ", file:" + file + ", exists:" + file.exists());
        if (!file.isFile()) {
            completeListener.onComplete(false, day);
            return;
        }
        progressListener.onProgress(file.length(), file.length());
        completeListener.onComplete(true, file.getAbsolutePath());
    }
}
