package com.garrora.sylanix.event;

/**
 * A WeChat result posted by WXEntryActivity; eventType 2 is a share result.
 */
public class WxEntryEvent {
    private int eventType;
    private boolean success;

    public WxEntryEvent(int eventType, boolean success) {
        this.eventType = eventType;
        this.success = success;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "WxEntryEvent{eventType=" + eventType + ", success=" + success + '}';
    }
}
