/*
 * Callbacks an app registers through LiveRoom.setLessonStatus to hear lesson events: entering and
 * leaving, watch duration, video play, pause and completion, replay state, reports and sharing.
 */
package com.garrora.abctimesdk.impl;

public interface LessonStatus {

    //进入房间
    void enterLesson();

    //观看时长
    void watchDuration(int lessonId, int userId, int duration, boolean latestTry);

    void onPause();

    void onResume();

    void viewReport(String data);

    //视频播放
    void videoPlay();

    void videoResume();

    void videoPause();

    //    视频结束
    void videoComplete();

    //是否是回放课程
    void isReplay(boolean replay);

    //离开课程
    void leaveLesson(boolean complete);

    void continueClass();

    void rePlayClass();

    //    分享
    void shareStudyReport(String data);


}
