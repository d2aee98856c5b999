/*
 * Single callback that FaceRoomManager.destoryClassroom forwards to when a listener is registered.
 */
package com.garrora.faceroom.impl;

public interface LiveManagerListener {

  void destoryClassRoom();
}
