/*
 * Mutable holder for lesson identifiers, a session id and type, and a token. Each field has a
 * getter and setter, with no validation. Numeric fields default to zero and the token to null
 * until a setter runs. The accessor names keep the field names' underscores, as in getSku_id.
 */
package com.garrora.faceroom.bean;

public class LessonInfo{

    private int sku_id;
    private int level_id;
    private int unit_id;
    private int lesson_id;
    /**
     * This is the only long field, and its accessors also use long, so ids beyond int range keep
     * their value.
     */
    private long class_hour_id;
    private int session_id;
    private String token;
    private int session_type;

    public int getSession_type() {
        return session_type;
    }

    public void setSession_type(int session_type) {
        this.session_type = session_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public long getClass_hour_id() {
        return class_hour_id;
    }

    public void setClass_hour_id(long class_hour_id) {
        this.class_hour_id = class_hour_id;
    }

    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }
}
