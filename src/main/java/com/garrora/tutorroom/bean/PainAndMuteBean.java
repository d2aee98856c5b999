/*
 * Data holder for a user id with integer draw and muted values, exposed through getters and
 * setters.
 */
package com.garrora.tutorroom.bean;

public class PainAndMuteBean {
    private long uid;
    private int draw;
    private int muted;

    public long getUid() {
        return uid;
    }

    /**
     * The int argument is widened into the long field.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getMuted() {
        return muted;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }
}
