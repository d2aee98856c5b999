/*
 * Three constants; declared order gives ordinals idle = 0, start = 1, stop = 2.
 */
package com.garrora.faceroom.state;

/**
 * 语音评测状态
 */
public enum SpeechState {
    idle, start, stop
}
