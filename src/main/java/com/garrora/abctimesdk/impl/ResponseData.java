package com.garrora.abctimesdk.impl;

/**
 * Result of LiveRoom.joinLiveList: an error code (300, 301, 307, 310, 311) and its message.
 */
public interface ResponseData {

    void response(int code, String msg);
}
