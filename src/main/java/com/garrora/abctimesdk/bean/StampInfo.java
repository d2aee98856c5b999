package com.garrora.abctimesdk.bean;

/**
 * One entry of the lesson event file (Gson): the event fires eventTime seconds into the video.
 */
public class StampInfo {
    private String eventTime;
    private String eventType;
    private int tid;

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public int getTid() {
        return tid;
    }
}
