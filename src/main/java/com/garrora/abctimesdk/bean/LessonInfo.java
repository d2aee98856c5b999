/*
 * Plain data holder for one lesson's identifiers and its permission-signing token, exposed through
 * getters and setters with no validation and no derived values.
 */
package com.garrora.abctimesdk.bean;

public class LessonInfo {
    private String token; //权限签名信息
    private int lesson_id; // 当前课程id
    /**
     * Declared long, unlike the other ids, so its getter and setter use long.
     */
    private long class_hour_id; //课程编码
    private int unit_id; //课程单元id
    private int level_id; // 当前课程级别id
    private int sku_id;
    private int session_type;
    private int session_id; // 子集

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

    /**
     * Takes a parameter named sub_id but stores it in session_id, the value that getSession_id
     * returns.
     */
    public void setSession_id(int sub_id) {
        this.session_id = sub_id;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }
}
