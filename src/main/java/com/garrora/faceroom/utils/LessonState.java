/*
 * Three constants; declared order gives ordinals idle = 0, pause = 1, resume = 2.
 */
package com.garrora.faceroom.utils;

/**
 * 课堂前后台状态
 */
public enum LessonState {
    idle, pause, resume
}
