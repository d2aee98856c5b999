/*
 * Two constants; declared order gives ordinals open = 0, close = 1.
 */
package com.garrora.faceroom.state;

/**
 * 摄像头窗口状态
 */
public enum CameraStatus {
    open, close
}
