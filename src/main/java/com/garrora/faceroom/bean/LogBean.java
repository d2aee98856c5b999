/*
 * Accumulates a per-lesson text log in memory and writes it out through SDcardUtils. setTitle
 * appends the title as a line. addContent appends pipe-separated records and marks the log as
 * having content. saveToFile writes the whole buffer under a name built from the user id and
 * lesson id. getStringBuilder returns the live buffer, so anything appended to it through that
 * reference is also saved.
 */
package com.garrora.faceroom.bean;

import android.content.Context;

import com.garrora.abcutils.DataTimeUtils;
import com.garrora.abcutils.webproxy.SDcardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBean {

  private String thirdPartyUid;
  private String lessonId;
  private String appId;
  private String title = "";

  private StringBuffer stringBuffer = new StringBuffer();
  private boolean isAddContent = false;

  public LogBean(String appId, String thirdPartyUid, String lessonId) {
    this.appId = appId;
    this.thirdPartyUid = thirdPartyUid;
    this.lessonId = lessonId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title, String roomId, String token, String deviceType) {
    this.title = title;
    stringBuffer = stringBuffer.append(title).append("\n");

  }

  public StringBuffer getStringBuilder() {
    return stringBuffer;
  }

  public void setStringBuilder(StringBuffer stringBuffer) {
    this.stringBuffer = stringBuffer;
  }

  /**
   * Each record reads time|appId|uid|lessonId|code|content followed by a newline, with the time
   * taken from DataTimeUtils.formatNow. isAddContent turns true only here, never in setTitle.
   */
  public void addContent(String resultCode, String content) {
    isAddContent = true;
    stringBuffer = stringBuffer.append(DataTimeUtils.formatNow())
      .append("|"+appId+"|" + thirdPartyUid + "|" + lessonId + "|")
      .append(resultCode)
      .append("|")
      .append(content)
      .append("\n");
  }

  public String saveToFile(Context context) {
    // For uid "u1" and lesson "42" the name is "u1_42". The method returns SDcardUtils' result
    // unchanged.
    String filename = thirdPartyUid + "_" + lessonId;
    return SDcardUtils.saveLogFile2SDcard(context, stringBuffer.toString(), filename, true);

  }

  public String getCurrentTime() {
    long time = System.currentTimeMillis();
    Date date = new Date(time);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    return format.format(date);
  }

  public boolean isAddContent() {
    return isAddContent;
  }

  @Override public String toString() {
    return stringBuffer.toString();
  }
}
