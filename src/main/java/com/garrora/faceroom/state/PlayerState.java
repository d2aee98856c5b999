/*
 * Two constants, idle and prepared, with no fields or methods declared.
 */
package com.garrora.faceroom.state;

/**
 * 活动视频播放器状态
 */
public enum PlayerState {
    idle, prepared
}
