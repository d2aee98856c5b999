package com.garrora.abctimesdk.utils;

/**
 * Play state of the lesson screen between onPause and onResume.
 */
public enum ClassStatus {
    idle, pause, resume
}
