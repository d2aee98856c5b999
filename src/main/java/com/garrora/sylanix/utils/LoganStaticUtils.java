/*
 * Writes app log lines through LoganUtils under two type codes and uploads the current day's log
 * file. Business events are built as LoganBean objects and serialized to JSON with Gson before
 * writing, while web lines are written as given. The upload picks the file by today's date in the
 * device's default time zone and only logs the outcome.
 */
package com.garrora.sylanix.utils;

import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.LoganBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's Logan lines: free web/trace text (type 1) and business events as LoganBean JSON
 * (type 2), kept in the day file of LoganUtils; uploadTodayLogFile hands today's file on.
 */
public class LoganStaticUtils {
    private static final int TYPE_WEB = 1;
    private static final int TYPE_BIZ = 2;

    public static void writeWebLog(String log) {
        LoganUtils.write(log, TYPE_WEB);
    }

    public static void writeBizLog(String page, int action, LoganBean.AttrBean attr) {
        LoganBean bean = new LoganBean();
        bean.setPage(page);
        bean.setAction(action);
        bean.setAttr(attr);
        LoganUtils.write(new Gson().toJson(bean), TYPE_BIZ);
    }

    /**
     * A page was opened.
     */
    public static void writeBizPageLog(String page) {
        LoganBean bean = new LoganBean();
        bean.setPage(page);
        // Only the page is set here, so this event carries no action or attributes of its own.
        LoganUtils.write(new Gson().toJson(bean), TYPE_BIZ);
    }

    public static void uploadTodayLogFile(String uid) {
        // The date comes from the local clock, so a call just after midnight names the new day's
        // file.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        LoganUtils.getInstance().uploadLogFile(SylaNixApplication.getApplication(), day, uid, "3", new ALiYunCompleteListener() {
            @Override
            public void onComplete(boolean success, String httpFileUrl) {
                // The success flag and file URL go only to the debug log. A failed upload is not
                // retried here, and progress reports are ignored.
                MLogUtils.d("uploadTodayLogFile " + day + " uid:" + uid + " success:" + success + ", " + httpFileUrl);
            }
        }, new ALiYunProgressListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }
}
