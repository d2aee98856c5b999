/*
 * Launches the different kinds of lesson rooms and a few related screens and checks. Each call*
 * method builds a key-value options map from the user bean and a lesson bean. It then puts lesson
 * metadata, serialized to JSON with Gson, and optional watermark settings onto a room singleton,
 * and enters that room. LiveRoom serves live and recorded video lessons, TutorRoom serves tutor
 * lessons, and FaceRoomManager serves AI lessons. The two callLessonInner overloads differ mainly
 * in the lesson bean type, the class_type value and a few extra keys. The remaining helpers warn
 * about mobile data and low volume, open the reading web page, and launch a WeChat mini program
 * through the application's shared API object.
 */
package com.garrora.sylanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.activity.ReadWebActivity;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.HourSessionBean;
import com.garrora.sylanix.bean.LessonInfo;
import com.garrora.sylanix.bean.TaskBean;
import com.garrora.abctimesdk.bean.TokenInfo;
import com.garrora.abctimesdk.impl.LiveRoom;
import com.garrora.abctimesdk.impl.ResponseData;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.faceroom.impl.FaceRoomManager;
import com.garrora.tutorroom.impl.TutorRoom;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.Date;
import java.util.HashMap;

/**
 * All members are static and the class keeps no fields of its own; the state these methods rely on
 * lives in the room singletons, SharedPreferencesUtils and the application's mWxAPI.
 */
public class CoursesUtils {

    /**
     * Entry point for a task-list lesson. Recorded (VOD) lessons open at any time. Other lessons
     * open only once BeanUtils.isNotBeforeTooMuch accepts their start time, given whether the
     * lesson is a tutor lesson. Otherwise only a short toast is shown and no room is entered.
     */
    public static void callTv(Activity activity, ABCUserBean user, TaskBean.DataBean lesson, TokenInfo tokenInfo) {
        if (BeanUtils.isVODLesson(lesson.getType()) || BeanUtils.isNotBeforeTooMuch(lesson.getStart_at(), BeanUtils.isTutorLesson(lesson.getType()))) {
            callLessonInner(activity, user, lesson, tokenInfo);
        } else {
            ToastUtils.getInstance().showToastShort("现在时间还很早哦～");
        }
    }

    private static void callLessonInner(Activity activity, ABCUserBean user, TaskBean.DataBean lesson, TokenInfo tokenInfo) {
        HashMap options = new HashMap<>();
        // Users of type 1 are identified by their previous uid rather than the current one; e.g.
        // type 1 with preUid 12 and uid 34 sends "12" as third_party_uid, any other type sends
        // "34".
        long userId = user.getType() == 1 ? user.getPreUid() : user.getUid();
        String userName = user.getName();
        String userAvatar = user.getAvatarURL();
        // Empty names and avatars fall back to fixed defaults, so the room always receives a
        // display name and an image.
        if (BeanUtils.isEmptyString(userName)) {
            userName = "呱小宝";
        }
        if (BeanUtils.isEmptyString(userAvatar)) {
            userAvatar = "https://courses.example/share/default_avatar_boy.png";
        }

        // Numeric values are converted with String.valueOf before going into the map, so the room
        // reads them as text.
        options.put("app_id", String.valueOf(10000L));
        options.put("nick_name", userName);
        options.put("avatar", userAvatar);
        options.put("third_party_uid", String.valueOf(userId));
        options.put("waiting_page", lesson.getWaiting_page());
        options.put("end_page", lesson.getEnd_page());
        // A live lesson carries its scheduled start; a VOD lesson has no fixed slot, so the
        // current time formatted by BeanUtils is sent as its start instead.
        if (!BeanUtils.isVODLesson(lesson.getType())) {
            options.put("start_at", lesson.getStart_at());
            MLogUtils.d("put real start :" + lesson.getStart_at());
        } else {
            options.put("start_at", BeanUtils.formatDateAndTime(new Date(System.currentTimeMillis())));
        }
        // In this overload the session id fills lessonId and class_hour_id alike; the hour-session
        // overload takes class_hour_id from its own field.
        options.put("lessonId", String.valueOf(lesson.getId()));
        options.put("class_hour_id", String.valueOf(lesson.getId()));
        options.put("slide_url", lesson.getSlide_url());
        // Video URL and file id are added only when non-empty, so the key is absent rather than
        // blank.
        if (!TextUtils.isEmpty(lesson.getVideo_url())) {
            options.put("video_url", lesson.getVideo_url());
        }
        if (!TextUtils.isEmpty(lesson.getFile_id())) {
            options.put("file_id", lesson.getFile_id());
        }
        // The flag is inverted when sent: isIs_slide_up true becomes "0", false becomes "1".
        options.put("is_slide_up", String.valueOf(lesson.isIs_slide_up() ? 0 : 1));
        // uid and token come from the TokenInfo passed in, separate from the app login token put
        // as login_token further down.
        options.put("uid", String.valueOf(tokenInfo.getUid()));
        options.put("token", tokenInfo.getToken());
        options.put("vid", lesson.getVid());
        options.put("event_url", lesson.getEvent_url());
        options.put("video_duration", String.valueOf(lesson.getVideo_duration()));
        options.put("learn_report", lesson.getLearn_report());
        options.put("class_type", "1");
        // The CDN choice is read from preferences on every call and is "0" when nothing has been
        // stored.
        options.put("cdn_type", String.valueOf(SharedPreferencesUtils.getInstance().getInt("cdn_type", 0)));
        MLogUtils.td("callTv: nick_name:" + userName + ", userId:" + userId + ", avatar:" + userAvatar
                + "event_url:" + lesson.getEvent_url() + ", lessons.getLearn_report():" + lesson.getLearn_report());


        MLogUtils.d("callNewCoursesVideo:" + options.keySet());
        boolean isVOD = BeanUtils.isVODLesson(lesson.getType());
        if (!isVOD) {
            BeanUtils.isLessonFinished(lesson.getStatus());
        }
        options.put("session_id", String.valueOf(lesson.getId()));
        options.put("login_token", String.valueOf(user.getToken()));
        // Lesson metadata is set on the LiveRoom singleton as a JSON string ahead of joinLiveList,
        // after the same token and ids that went into the options map.
        LessonInfo lessonInfo = new LessonInfo();
        lessonInfo.setToken(user.getToken());
        lessonInfo.setLesson_id(lesson.getContent_id());
        lessonInfo.setSession_id(lesson.getId());
        lessonInfo.setSession_type(lesson.getType());
        LiveRoom.getInstance().setLessonInfo(new Gson().toJson(lessonInfo));
        //水印
        MLogUtils.d("lessons.getWatermark():" + lesson.getWatermark() + ", lessons.getWatermark_config() = " + lesson.getWatermark_config());
        // Watermark settings are passed only when the flag is exactly 1; any other value leaves
        // setWatermarkInfo uncalled.
        if (lesson.getWatermark() == 1) {
            LiveRoom.getInstance().setWatermarkInfo(lesson.getWatermark_config());
        }

        // Speech support is initialized for this activity before the room is joined.
        SpeechImpl.getInstance().initSpeech(activity, false);

        // The mode argument is 1 for VOD and 0 for live; the callback only logs the response text
        // and ignores its int code.
        LiveRoom.joinLiveList(activity, options, isVOD ? 1 : 0, new ResponseData() {
            @Override
            public void response(int i, String s) {
                LogUtils.d("response:" + s);
            }
        }, false, false);
    }

    /**
     * Opens a one-to-one tutor lesson, either as a replay from replay_url or as the live room. In
     * the live case the start time is converted by BeanUtils.getTimeStamp. The final
     * enterTutorRoom argument is 0 here and 1 in callTutor1v4.
     */
    public static void callTutor1v1(Activity activity, String userId, TaskBean.DataBean lesson, boolean isReplay) {
        // The timestamp is computed even for a replay, where it only appears in the log line.
        String timeStamp = BeanUtils.getTimeStamp(lesson.getStart_at());
        MLogUtils.td("callTutor: teacherId:" + lesson.getTeacher_id() + ", lesson.getSlide_url():"
                + lesson.getSlide_url() + ", lessonId:" + lesson.getId() + ", uid:" + userId + "\ntimeStamp=" + timeStamp);
        TutorRoom.getInstance().setDebugLog(false);
        if (isReplay) {
            TutorRoom.getInstance().enterReplay(activity, lesson.getReplay_url());
        } else {
            TutorRoom.getInstance().enterTutorRoom(activity, userId, String.valueOf(lesson.getTeacher_id()),
                    lesson.getId(), lesson.getSlide_url(), timeStamp, false, 0);
        }
    }

    /**
     * Group variant of callTutor1v1. Before entering the live room it sets the environment to
     * "online" and the student info URL on the TutorRoom singleton. A replay skips both settings
     * and needs only replay_url.
     */
    public static void callTutor1v4(Activity activity, String userId, TaskBean.DataBean lesson, String infoUrl, boolean isReplay) {
        String timeStamp = BeanUtils.getTimeStamp(lesson.getStart_at());
        MLogUtils.td("callTutor: teacherId:" + lesson.getTeacher_id() + ", lesson.getSlide_url():"
                + lesson.getSlide_url() + ", lessonId:" + lesson.getId() + ", uid:" + userId + "\ntimeStamp=" + timeStamp);

        if (isReplay) {
            TutorRoom.getInstance().enterReplay(activity, lesson.getReplay_url());
        } else {
            TutorRoom.getInstance().setLessonEnv("online");
            TutorRoom.getInstance().setStudentInfo(infoUrl);
            TutorRoom.getInstance().enterTutorRoom(activity, userId, String.valueOf(lesson.getTeacher_id()),
                    lesson.getId(), lesson.getSlide_url(), timeStamp, false, 1);
        }
    }

    /**
     * Enters an AI lesson through FaceRoomManager with a map of mixed-type values (longs, ints and
     * strings), not the all-string map used for LiveRoom.
     */
    public static void callAI1v1(Activity activity, long userId, String userToken, ABCUserBean user, TaskBean.DataBean lesson) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        // Gender falls back to 1 whenever BeanUtils.isGenderLegal rejects the stored value.
        options.put("self_sex", BeanUtils.isGenderLegal(user.getGender()) ? user.getGender() : 1);
        options.put("lesson_id", lesson.getLesson_ai1v1_id());
        options.put("token", userToken);
        options.put("story_board", lesson.getStory_board());
        options.put("slide_url", lesson.getSlide_url());
        options.put("nick_name", user.getName());
        options.put("teacher_id", lesson.getTeacher_id());
        options.put("learn_report", lesson.getLearn_report());
        options.put("seesion_id", lesson.getId());
        // This method always sends room 0 and room_type 1, unlike callAI1v2, which derives both
        // from the session.
        options.put("room_id", 0);
        options.put("room_type", 1);
        options.put("inviter_id", lesson.getInvite_uid());
        // Partner fields depend on which side the user is on: if userId equals invite_uid the
        // partner is the guest, otherwise the inviter. E.g. with inviter 7 and guest 9, userId 7
        // gives partner_id 9, while userId 9 gives 7.
        options.put("partner_id", userId == lesson.getInvite_uid() ? lesson.getGuest_uid() : lesson.getInvite_uid());
        options.put("partner_name", userId == lesson.getInvite_uid() ? lesson.getGuest_name() : lesson.getInvite_name());
        options.put("partner_sex", userId == lesson.getInvite_uid() ? lesson.getGuest_gender() : lesson.getInvite_gender());
        options.put("start_time", lesson.getStart_at());
        options.put("lesson_type", 1);
        options.put("class_type", "1");
        options.put("end_page_url", lesson.getEnd_page());  // 结课页地址
        options.put("layout_type", lesson.getAi1v2_layout());
        options.put("subject_type", String.valueOf(lesson.getSubject_type()));
        options.put("student_avatar", user.getAvatarURL());
        options.put("class_hour_id", String.valueOf(lesson.getId()));
        options.put("session_id", String.valueOf(lesson.getId()));
        options.put("login_token", String.valueOf(user.getToken()));

        //水印
        if (lesson.getWatermark() == 1) {
            MLogUtils.d("lessons.getWatermark():" + lesson.getWatermark() + ", lessons.getWatermark_config() = " + lesson.getWatermark_config());
            FaceRoomManager.getInstance().setWatermarkInfo(lesson.getWatermark_config());
        }

        LessonInfo lessonInfo = new LessonInfo();
        lessonInfo.setToken(user.getToken());
        lessonInfo.setLesson_id(lesson.getContent_id());
        lessonInfo.setSession_id(lesson.getId());
        lessonInfo.setSession_type(lesson.getType());
        // Lesson metadata goes to the FaceRoomManager singleton as JSON before enter is called
        // below, mirroring what the LiveRoom path does.
        FaceRoomManager.getInstance().setLessonInfo(new Gson().toJson(lessonInfo));

        // Turns on the SDK's debug logging globally before entering; nothing in this class
        // switches it back off.
        com.garrora.abctimesdk.utils.LogUtils.setDebugEnable(true);
        MLogUtils.d("userName:" + user.getName() + ", uid:" + userId);
        MLogUtils.d("session.getLearn_report():" + lesson.getLearn_report() + ", String.valueOf(session.getLesson_ai1v1_id()):" + lesson.getLesson_ai1v1_id() + ",session.getTeacher_id():" + lesson.getTeacher_id());
        // The third argument is the string "3", the same value callAI1v2 passes.
        FaceRoomManager.getInstance().enter(activity, options, String.valueOf(3));
    }

    /**
     * Hour-session AI lesson. Room id, room type and lesson type come from the session and the
     * isExp flag, instead of being fixed as in callAI1v1.
     */
    public static void callAI1v2(Activity activity, long userId, String token, ABCUserBean user, HourSessionBean.DataBean.SessionsBean lesson, boolean isExp) {
        MLogUtils.d("user.getGender():" + user.getGender() + ", session.getGuest_gender():" + lesson.getGuest_gender() + "，session.getInvite_gender():" + lesson.getInvite_gender());
        HashMap<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        options.put("nick_name", user.getName());
        options.put("self_sex", BeanUtils.isGenderLegal(user.getGender())? user.getGender() : 1);
        options.put("inviter_id", lesson.getInvite_uid());
        // Same partner rule as callAI1v1: matching invite_uid makes the guest the partner,
        // otherwise the inviter is.
        options.put("partner_id", userId == lesson.getInvite_uid() ? lesson.getGuest_uid() : lesson.getInvite_uid());
        options.put("partner_name", userId == lesson.getInvite_uid() ? lesson.getGuest_name() : lesson.getInvite_name());
        options.put("partner_sex", userId == lesson.getInvite_uid() ? lesson.getGuest_gender() : lesson.getInvite_gender());
        options.put("lesson_id", lesson.getLesson_ai1v2_id());
        options.put("token", token);
        options.put("story_board", lesson.getStory_board());
        options.put("slide_url", lesson.getSlide_url());
        options.put("teacher_id", lesson.getTeacher_id());
        options.put("learn_report", lesson.getLearn_report());
        options.put("seesion_id", lesson.getId());
        options.put("start_time", lesson.getStart_at());
        // lesson_type is the experiential value plus one, so 0 maps to 1 and 1 maps to 2.
        options.put("lesson_type", lesson.getExperiential() + 1);
        options.put("class_type", "2");
        options.put("end_page_url", lesson.getEnd_page());  // 结课页地址
        options.put("subject_type", String.valueOf(lesson.getSubject_type()));
        options.put("student_avatar", user.getAvatarURL());

        // Sessions entered with isExp always join room 0; others use the session's room_id.
        if (isExp) {
            options.put("room_id", 0);
        } else {
            options.put("room_id", lesson.getRoom_id());
        }

        options.put("layout_type", lesson.getAi1v2_layout());


        MLogUtils.td("callAI1v2 session.getGuest_uid() = " + lesson.getGuest_uid());
        // A session with a guest (guest_uid not 0) gets room_type 2; with no guest it gets type 1.
        if (lesson.getGuest_uid() != 0) {
            options.put("room_type", 2);
        } else {
            options.put("room_type", 1);
        }

        // Unlike callAI1v1, class_hour_id here comes from the session's own field rather than its
        // id.
        options.put("class_hour_id", String.valueOf(lesson.getClass_hour_id()));
        options.put("session_id",String.valueOf(lesson.getId()));
        options.put("login_token", String.valueOf(user.getToken()));

        //水印
        if (lesson.getWatermark() == 1) {
            MLogUtils.d("lessons.getWatermark():" + lesson.getWatermark() + ", lessons.getWatermark_config() = " + lesson.getWatermark_config());
            FaceRoomManager.getInstance().setWatermarkInfo(lesson.getWatermark_config());
        }

        LessonInfo lessonInfo = new LessonInfo();
        lessonInfo.setToken(user.getToken());
        lessonInfo.setLesson_id(lesson.getContent_id());
        lessonInfo.setSession_id(lesson.getId());
        lessonInfo.setSession_type(lesson.getType());
        FaceRoomManager.getInstance().setLessonInfo(new Gson().toJson(lessonInfo));

        com.garrora.abctimesdk.utils.LogUtils.setDebugEnable(true);
        FaceRoomManager.getInstance().enter(activity, options, String.valueOf(3));
    }

    /**
     * Same time gate as callTv, for hour-session beans: VOD always proceeds, other lessons only
     * when not too early, else a toast.
     */
    public static void callHourTv(Activity activity, ABCUserBean user, HourSessionBean.DataBean.SessionsBean lesson, TokenInfo tokenInfo) {
        if (BeanUtils.isVODLesson(lesson.getType()) || BeanUtils.isNotBeforeTooMuch(lesson.getStart_at(), BeanUtils.isTutorLesson(lesson.getType()))) {
            callLessonInner(activity, user, lesson, tokenInfo);
        } else {
            ToastUtils.getInstance().showToastShort("现在时间还很早哦～");
        }
    }

    /**
     * Counterpart of the task-lesson overload for hour sessions. It sends class_type "2" and takes
     * class_hour_id from the session. It also adds subject_type and the user's gender as strings.
     */
    private static void callLessonInner(Activity activity, ABCUserBean user, HourSessionBean.DataBean.SessionsBean lesson, TokenInfo tokenInfo) {
        HashMap options = new HashMap<>();
        long userId = user.getType() == 1 ? user.getPreUid() : user.getUid();
        String userName = user.getName();
        String userAvatar = user.getAvatarURL();
        if (BeanUtils.isEmptyString(userName)) {
            userName = "呱小宝";
        }
        if (BeanUtils.isEmptyString(userAvatar)) {
            userAvatar = "https://courses.example/share/default_avatar_boy.png";
        }

        options.put("app_id", String.valueOf(10000L));
        options.put("nick_name", userName);
        options.put("avatar", userAvatar);
        options.put("third_party_uid", String.valueOf(userId));
        options.put("waiting_page", lesson.getWaiting_page());
        options.put("end_page", lesson.getEnd_page());
        if (!BeanUtils.isVODLesson(lesson.getType())) {
            options.put("start_at", lesson.getStart_at());
            MLogUtils.d("put real start :" + lesson.getStart_at());
        } else {
            options.put("start_at", BeanUtils.formatDateAndTime(new Date(System.currentTimeMillis())));
        }
        options.put("lessonId", String.valueOf(lesson.getId()));
        options.put("class_hour_id", String.valueOf(lesson.getClass_hour_id()));
        options.put("slide_url", lesson.getSlide_url());
        // Null and empty strings are both skipped, matching the TextUtils.isEmpty checks of the
        // other overload.
        if (lesson.getVideo_url() != null && !lesson.getVideo_url().isEmpty()) {
            options.put("video_url", lesson.getVideo_url());
        }
        if (lesson.getFile_id() != null && !lesson.getFile_id().isEmpty()) {
            options.put("file_id", lesson.getFile_id());
        }
        options.put("is_slide_up", String.valueOf(lesson.isIs_slide_up() ? 0 : 1));
        options.put("uid", String.valueOf(tokenInfo.getUid()));
        options.put("token", tokenInfo.getToken());
        options.put("vid", lesson.getVid());
        options.put("event_url", lesson.getEvent_url());
        options.put("video_duration", String.valueOf(lesson.getVideo_duration()));
        options.put("learn_report", lesson.getLearn_report());
        options.put("class_type", "2");
        options.put("cdn_type", String.valueOf(SharedPreferencesUtils.getInstance().getInt("cdn_type", 0)));
        options.put("subject_type", String.valueOf(lesson.getSubject_type()));
        options.put("gender", String.valueOf(user.getGender()));
        MLogUtils.td("callTv: nick_name:" + userName + ", userId:" + userId + ", avatar:" + userAvatar
                + "event_url:" + lesson.getEvent_url() + ", lessons.getLearn_report():" + lesson.getLearn_report());

        MLogUtils.d("callNewCoursesVideo:" + options.keySet());
        boolean isVOD = BeanUtils.isVODLesson(lesson.getType());
        // The VOD flag is logged as 1 or 0, the same value later passed as the joinLiveList mode.
        LogUtils.d("isVOD:" + (isVOD ? 1 : 0));
        options.put("session_id", String.valueOf(lesson.getId()));
        options.put("login_token", String.valueOf(user.getToken()));
        LessonInfo lessonInfo = new LessonInfo();
        lessonInfo.setToken(user.getToken());
        lessonInfo.setLesson_id(lesson.getContent_id());
        lessonInfo.setSession_id(lesson.getId());
        lessonInfo.setSession_type(lesson.getType());
        LiveRoom.getInstance().setLessonInfo(new Gson().toJson(lessonInfo));

        //水印
        if (lesson.getWatermark() == 1) {
            MLogUtils.d("lessons.getWatermark():" + lesson.getWatermark() + ", lessons.getWatermark_config() = " + lesson.getWatermark_config());
            LiveRoom.getInstance().setWatermarkInfo(lesson.getWatermark_config());
        }
        SpeechImpl.getInstance().initSpeech(activity, false);
        LiveRoom.joinLiveList(activity, options, isVOD ? 1 : 0, new ResponseData() {
            @Override
            public void response(int i, String s) {
                LogUtils.d("response:" + s);
            }
        }, false, false);
    }

    /**
     * Returns true only when all of these hold: the "mobileData" preference is true (its default
     * when unset), a context is given, an active network is available, that network is mobile, and
     * the stored DialogMobileDataWarn value is still 0. Any other case returns false.
     */
    public static boolean shouldMobileDataWarning(Context context) {
        // A true value lets the network checks below run; false turns the warning off at once.
        boolean hasWarned = SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("mobileData", true);
        MLogUtils.d("shouldMobileDataWarning: shouldWarning:" + hasWarned);
        if (hasWarned && context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取代表联网状态的NetWorkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isAvailable()) {
                MLogUtils.td("shouldMobileDataWarning: networkInfo.getType():" + networkInfo.getType());
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Once a non-zero value is stored under DialogMobileDataWarn, this method
                    // stops asking for the warning even on mobile data.
                    int dialogShown = SharedPreferencesUtils.getInstance().getInt(Constant.DialogMobileDataWarn, 0);
                    return dialogShown == 0;
                }
            }
        }
        return false;
    }

    /**
     * Opens ReadWebActivity with the source string and the read id and type as extras. The result
     * returns to the calling activity's onActivityResult with request code 5.
     */
    public static void callReadWebPage(Activity activity, String source, int resId, int resType) {
        Intent intent = new Intent(activity, ReadWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", source);
        bundle.putInt("readId", resId);
        bundle.putInt("readType", resType);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Checks only the music stream. A level below 4 (e.g. 3) shows a long toast, while 4 or more
     * shows nothing. The level is the raw stream index, not a percentage, so the threshold's
     * effect depends on the device's maximum.
     */
    public static void checkCurrentVolumeStatus(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MLogUtils.td("checkCurrentVolumeStatus:current=" + streamVolume);
        if (streamVolume < 4) {
            ToastUtils.getInstance().showToastLong("设备目前音量过小哦~\n建议调整设备音量状态，提高视听体验");
        }
    }

    /*
     * 打开微信小程序
     * @param minProjectId 微信小程序的原始ID
     * @param miniPath     微信小程序的链接
     * @param uid          用户的ID
     */
    public static void toWXMiniProgram(String minProjectId, String miniPath, String uid) {
        // The request goes out through the application-wide mWxAPI.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = minProjectId; // 填小程序原始id
        // The uid is appended as a query parameter; e.g. path "pages/home" with uid "42" becomes
        // "pages/home?uid=42".
        req.path = miniPath + "?uid=" + uid;                  //拉起小程序页面的可带参路径
        MLogUtils.td("toWXMiniProgram:" + minProjectId + ", miniPath:" + miniPath);
        req.miniprogramType = 0;// 正式版
        SylaNixApplication.mWxAPI.sendReq(req);
    }

    /**
     * Returns false when the shared API object was never created; otherwise it asks the SDK
     * whether the WeChat app is installed.
     */
    public static boolean isWechatInstalled() {
        return SylaNixApplication.mWxAPI != null && SylaNixApplication.mWxAPI.isWXAppInstalled();
    }
}
