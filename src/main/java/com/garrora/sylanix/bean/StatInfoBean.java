/*
 * Carries per-user learning totals keyed by a long uid: lesson count, learn duration, speak count,
 * total stars and join days. Each total is an int with its own getter and setter, and toString
 * lists all six fields in declaration order.
 */
package com.garrora.sylanix.bean;

public class StatInfoBean {

    /**
     * The uid is a long while every other field is an int, so only uid can hold values above
     * 2147483647.
     */
    private long uid;
    private int lesson_count;
    private int learn_duration;
    private int speak_count;
    private int total_stars;
    private int join_days;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public void setLesson_count(int lesson_count) {
        this.lesson_count = lesson_count;
    }

    public int getLearn_duration() {
        return learn_duration;
    }

    public void setLearn_duration(int learn_duration) {
        this.learn_duration = learn_duration;
    }

    public int getSpeak_count() {
        return speak_count;
    }

    public void setSpeak_count(int speak_count) {
        this.speak_count = speak_count;
    }

    public int getTotal_stars() {
        return total_stars;
    }

    public void setTotal_stars(int total_stars) {
        this.total_stars = total_stars;
    }

    public int getJoin_days() {
        return join_days;
    }

    public void setJoin_days(int join_days) {
        this.join_days = join_days;
    }

    @Override
    public String toString() {
        // Prints, for example, StatInfoBean{uid=7, lesson_count=3, learn_duration=0, ...}, with no
        // quotes because no field is a String.
        return "StatInfoBean{" +
                "uid=" + uid +
                ", lesson_count=" + lesson_count +
                ", learn_duration=" + learn_duration +
                ", speak_count=" + speak_count +
                ", total_stars=" + total_stars +
                ", join_days=" + join_days +
                '}';
    }
}
