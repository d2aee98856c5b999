/*
 * Holds the five values of a read-score upload. It has setters and no getters, so the values are
 * only read by whatever turns the object into the request. Unset ints stay 0.
 */
package com.garrora.sylanix.bean;

/**
 * Body of POST /us/v1/read/user/info.
 */
public class ReadScoreBean {

    private long uid;
    private int id;
    private int score;
    private int duration;
    private int tp;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }
}
