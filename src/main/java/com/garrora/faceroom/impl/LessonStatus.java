/*
 * Callback set registered on FaceRoomManager through setLessonListener, covering reports, replay
 * state, exit, player errors, resume and pause, watch timing, completion and sharing.
 */
package com.garrora.faceroom.impl;

import com.garrora.faceroom.player.IPlayer;

public interface LessonStatus {

  void showReport(String result);

  void isReplay(boolean isReplay);

  void exitClass(int roomType);

  void onError(IPlayer player, int what, int extra, Object object);

  void onResume();

  void onPause();

  void watchDuration(int total, int currentPosition, int duration, boolean vipFlag);

  void videoCompleted();

  /**
   * 外部的分享
   */
  void shareStudyReport(String url);
}
