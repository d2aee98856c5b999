/*
 * Three constants; declared order gives ordinals idle = 0, start = 1, stop = 2.
 */
package com.garrora.faceroom.state;

/**
 * 录屏状态
 */
public enum ScreenRec {
    idle, start, stop
}
