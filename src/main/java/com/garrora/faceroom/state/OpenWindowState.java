/*
 * Three constants; declared order gives ordinals idle = 0, start = 1, stop = 2.
 */
package com.garrora.faceroom.state;

/**
 * 打开窗口动画状态
 */
public enum OpenWindowState {
    idle, start, stop
}
