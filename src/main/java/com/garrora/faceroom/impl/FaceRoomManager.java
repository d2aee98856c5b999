/*
 * Process-wide singleton that starts the NewPartnerClass activity from a caller-supplied parameter
 * map and keeps shared state for it. enter copies each map entry into an intent extra, stores env,
 * fires an asynchronous token request, then starts the activity. getOssToken picks its endpoint
 * from the stored env and, on success, hands the parsed OssTokenInfo to ALiYunUtils. Callers also
 * register listeners and strings here, and destoryClassroom forwards to the registered
 * LiveManagerListener.
 */
package com.garrora.faceroom.impl;

import android.content.Context;
import android.content.Intent;

import com.garrora.faceroom.NewPartnerClass;
import com.garrora.abctimesdk.bean.OssTokenInfo;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.faceroom.partnerclass.utils.PreloadResourceUtil;
import com.garrora.faceroom.utils.ALiYunUtils;
import com.garrora.abcutils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.sylanix.utils.ProxyHost;

import java.util.Map;

public class FaceRoomManager {

  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a partly
   * constructed object.
   */
  private static volatile FaceRoomManager instance;
  private String                 lessonInfo;
  private LiveManagerListener    liveManagerListener;
  /**
   * Default only: each getOssToken call overwrites it before the request is sent.
   */
  private String ossTokenUrl = "https://us.service.example/v1/oss/token";
  private LessonStatus lessonListener;
  /**
   * Written only by enter and read by getOssToken to choose the endpoint; it stays null until
   * enter gets that far.
   */
  private String env;
  private String watermarkInfo;

  public String getWatermarkInfo() {
    return watermarkInfo;
  }

  public void setWatermarkInfo(String watermarkInfo) {
    this.watermarkInfo = watermarkInfo;
  }

  public LessonStatus getLessonListener() {
    return lessonListener;
  }

  /**
   * The outer check skips locking once the instance exists; the inner one stops two threads that
   * both passed the outer check from each creating one.
   */
  public static FaceRoomManager getInstance() {
    if (null == instance) {
      synchronized (FaceRoomManager.class) {
        if (null == instance) {
          instance = new FaceRoomManager();
        }
      }
    }

    return instance;
  }

  private FaceRoomManager() {
  }

  public void setLessonListener(LessonStatus lessonListener) {
    this.lessonListener = lessonListener;
  }

  /**
   * Null context or params returns silently. Numeric entries are cast to a fixed boxed type and
   * unboxed, so a missing key throws NullPointerException and a wrong type, such as an Integer
   * under user_id, throws ClassCastException. Both are caught and only printed, so no activity
   * starts. Missing string keys just become null extras.
   */
  public void enter(Context context, Map<String, Object> params, String env) {
    if (context == null || params == null) {
      return;
    }

    try {
      Intent intent = new Intent(context, NewPartnerClass.class);
      intent.putExtra("user_id", ((Long) params.get("user_id")).longValue());
      intent.putExtra("lesson_id", ((Integer) params.get("lesson_id")).intValue());
      intent.putExtra("token", (String) params.get("token"));
      intent.putExtra("story_board", (String) params.get("story_board"));
      intent.putExtra("slide_url", (String) params.get("slide_url"));
      intent.putExtra("nick_name", (String) params.get("nick_name"));
      intent.putExtra("teacher_id", ((Integer) params.get("teacher_id")).intValue());
      intent.putExtra("learn_report", (String) params.get("learn_report"));
      intent.putExtra("env", env);
      intent.putExtra("partner_id", ((Long) params.get("partner_id")).longValue());
      intent.putExtra("room_id", ((Integer) params.get("room_id")).intValue());
      intent.putExtra("seesion_id", ((Integer) params.get("seesion_id")).intValue());
      intent.putExtra("room_type", ((Integer) params.get("room_type")).intValue());
      intent.putExtra("inviter_id", ((Long) params.get("inviter_id")).longValue());
      intent.putExtra("partner_name", (String) params.get("partner_name"));
      intent.putExtra("layout_type", ((Integer) params.get("layout_type")).intValue());
      intent.putExtra("self_sex", ((Integer) params.get("self_sex")).intValue());
      intent.putExtra("partner_sex", ((Integer) params.get("partner_sex")).intValue());
      intent.putExtra("start_time", (String) params.get("start_time"));
      intent.putExtra("lesson_type", ((Integer) params.get("lesson_type")).intValue());
      intent.putExtra("end_page_url", (String) params.get("end_page_url"));
      intent.putExtra("class_type", (String) params.get("class_type"));
      intent.putExtra("class_hour_id", (String) params.get("class_hour_id"));
      intent.putExtra("student_avatar", (String) params.get("student_avatar"));
      intent.putExtra("subject_type", (String) params.get("subject_type"));
      // Stored before getOssToken because that method reads this field to choose its URL.
      this.env = env;
      // The request runs asynchronously, so the activity is started without waiting for the token
      // to arrive.
      getOssToken();
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Public, so it can run before enter; with env still null the test endpoint is chosen because
   * the equality check fails.
   */
  public void getOssToken() {
    // env "3" selects the production endpoint, anything else the test one
    if (!"3".equals(env)) {
      ossTokenUrl = "https://test-us.service.example/v1/oss/token";
    } else {
      ossTokenUrl = ProxyHost.url("https://us.service.example/v1/oss/token");
    }
    OkHttpUtils.getAsyn(ossTokenUrl, new HttpCallback() {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        LogUtils.d("dev-oss= token received");
        JsonUtils.parseDataToObject(result, OssTokenInfo.class);
        // Parses the response body and hands the resulting OssTokenInfo to the ALiYunUtils
        // singleton.
        ALiYunUtils.getInstance().setOssInfo(JsonUtils.parseDataToObject(result, OssTokenInfo.class));
      }

      @Override
      public void onFailure(int reason, String msg) {
        // The failure is only logged; nothing retries and ALiYunUtils is not updated.
        LogUtils.d("dev-oss= " + msg + "   code = " + reason);
        super.onFailure(reason, msg);
      }

    });
  }

  public static String getVersionName() {
    return "1.1.7";
  }


  public void setLiveManagerListener(LiveManagerListener liveManagerListener) {
    this.liveManagerListener = liveManagerListener;
  }

  /**
   * Does nothing when no LiveManagerListener has been registered.
   */
  public void destoryClassroom() {
    if (null != liveManagerListener) {
      liveManagerListener.destoryClassRoom();
    }
  }

  public void destoryServer() {
    PreloadResourceUtil.getInstance().destoryServer();
  }

  public String getLessonInfo() {
    return lessonInfo;
  }

  public void setLessonInfo(String lessonInfo) {
    this.lessonInfo = lessonInfo;
  }
}
