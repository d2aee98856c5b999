/*
 * Accumulates a per-lesson text log in memory and writes it to storage. Each addContent call
 * appends one pipe-separated line tagged with the constructor's appId, uid and lessonId.
 * saveToFile instead names the file from BaseApplication's static thirdPartyUid and lessonId.
 */
package com.garrora.abctimesdk.bean;

import android.content.Context;

import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abcutils.DataTimeUtils;
import com.garrora.abctimesdk.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBean {
    private String title = ""; // 日志名称
    private StringBuilder stringBuilder = new StringBuilder();
    private String lessonId; //课程id

    private String thirdPartyUid;
    private String appId;

    public LogBean(String baseAppId, String thirdPartyUid, String lessonId) {
        this.appId = baseAppId;
        this.thirdPartyUid = thirdPartyUid;
        this.lessonId = lessonId;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Only title is used and roomId, userId and lessonId are ignored. Each call appends the title
     * as its own line without clearing earlier content.
     */
    public void setTitle(String title, String roomId, String userId, String lessonId) {
        this.title = title;
        String str = title;
        stringBuilder.append(str).append("\n");

    }

    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(StringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    /**
     * For appId "a1", uid "7", lessonId "9", title "play" and message "ok", the appended line is
     * the formatNow text followed by |a1|7|9|play|ok.
     */
    public void addContent(String title, String message) {
        /**
         * 时间|appId|uid|lessonId|title|message
         */
        stringBuilder.append(DataTimeUtils.formatNow())
                .append("|" + appId + "|" + thirdPartyUid + "|" + lessonId + "|")
                .append(title)
                .append("|")
                .append(message)
                .append("\n");
    }

    public String saveToFile(Context context) {
        // With the static defaults, thirdPartyUid "0" and lessonId unset, concatenation yields the
        // name "0_null".
        String fileName = BaseApplication.thirdPartyUid + "_" + BaseApplication.lessonId;
        return LogUtils.saveLogFile2SDcard(context, stringBuilder.toString(), fileName, true);
    }


    public String getCurrentTime() {
        long sysTime = System.currentTimeMillis();//获取系统时间
        Date date = new Date(sysTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String format = formatter.format(date);
        return format;
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
