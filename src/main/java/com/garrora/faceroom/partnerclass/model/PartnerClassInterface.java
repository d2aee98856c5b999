/*
 * Declares the classroom operations the courseware page can invoke: class start and end, activity
 * video playback and seeking, camera, photo and video capture, audio recording, star and student
 * updates, progress and report calls, logging and uploads. Nearly every call takes a JSON string,
 * and a few return data to the page.
 */
package com.garrora.faceroom.partnerclass.model;

/**
 * 课件 H5 通过 JsClassApi 调用的伙伴课教室接口，参数为 JS 传来的 json
 */
public interface PartnerClassInterface {

    void startClass(String json);

    void endClass(String json);

    void playActivityVideo(String json);

    void pauseActivityVideo(String json);

    void resumeActivityVideo(String json);

    long getActivityVideoPlayTime(String json);

    void openCamera(String json);

    void startVideoRecord(String json);

    void endVideoRecord(String json);

    void startTakePhotoPreview(String json);

    void startTakePhoto(String json);

    void setCourseLevel(String json);

    void closeCamera(String json);

    void startRecord(String json);

    String courseLoaded(String json);

    void addH5Log(String desc);

    void addH5Err(String desc);

    void reportClassDuration(String json);

    void seekActivityVideo(String json);

    void setStarAndStudentName(String json);

    void sendMsg(String json);

    void updateStarNum(String json);

    void updatePartnerStatus(String json);

    void endLearnReport(String json);

    void playVideo(String json);

    void setVideoDisplayMode(String type);

    void stopVideo(String json);

    /**
     * stopRecord, ksStarted and removeLoadPage take no arguments, and setVideoDisplayMode takes a
     * type string rather than JSON.
     */
    void stopRecord();

    void ksStarted();

    void removeLoadPage();

    void shareStudyReport(String json);

    void setCourseProgress(String json);

    void genAudioUrlPath(String json);

    String getSupportConfig(String json);

    String getDeviceInfo(String json);

    void uploadFiles(String json);
}
