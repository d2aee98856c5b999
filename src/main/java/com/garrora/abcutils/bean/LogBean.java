/*
 * Collects a text log for one app, user and lesson in a StringBuilder. The log holds title lines
 * from setTitle, then one pipe-separated line for each addContent call. saveToFile writes the
 * whole buffer through LogUtils, under a name built from the user and lesson ids given to the
 * constructor.
 */
package com.garrora.abcutils.bean;

import android.content.Context;

import com.garrora.abcutils.DataTimeUtils;
import com.garrora.abcutils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBean {
    private String title = "";
    private StringBuilder stringBuilder = new StringBuilder();
    private  String lessonId;
    private  String appId;
    private  String thirdPartyUid;

    public LogBean(String appId, String thirdPartyUid, String lessonId) {
        this.appId = appId;
        this.thirdPartyUid = thirdPartyUid;
        this.lessonId = lessonId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each call appends another title line to the buffer, while getTitle returns only the latest
     * title.
     */
    public void setTitle(String title, String env , String thirdPartyUid, String lessonId) {
        this.title = title;
        stringBuilder.append(title).append("\n");
    }

    /**
     * Returns the live buffer, so text the caller appends to it also ends up in the saved file and
     * in toString.
     */
    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(StringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public void addContent(String section, String content) {
        // Each line reads time|appId|thirdPartyUid|lessonId|section|content, with the time taken
        // from DataTimeUtils.formatNow.
        stringBuilder.append(DataTimeUtils.formatNow())
                .append("|"+appId+"|" + thirdPartyUid + "|" + lessonId + "|")
                .append(section).append("|").append(content).append("\n");
    }

    public String saveToFile(Context mContext) {
        // The name is thirdPartyUid_lessonId, so logs for the same user and lesson share one name.
        // The path returned by LogUtils is handed back unchanged.
        String fileName = thirdPartyUid + "_" + lessonId;
        String filePath = LogUtils.saveLogFile2SDcard(mContext, stringBuilder.toString(), fileName, true);
        return filePath;
    }

    public String getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
