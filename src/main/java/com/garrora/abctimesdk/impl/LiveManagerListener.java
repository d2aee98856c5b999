package com.garrora.abctimesdk.impl;

/**
 * Implemented by the lesson screen; LiveManager forwards LiveRoom's room controls to it.
 */
public interface LiveManagerListener {

    void destoryClassRoom();

    void setOrientation(int orientation);

    void setWebViewVisible(boolean visible);
}
