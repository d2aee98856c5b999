/*
 * Holds four values for one lesson (a session type, a token string, a session id and a lesson id),
 * each stored and returned unchanged by its accessor pair.
 */
package com.garrora.sylanix.bean;

public class LessonInfo {
    private int session_type;
    private String token;
    /**
     * An int here, while IPSWebBean keeps its session_id as a long.
     */
    private int session_id;
    private int lesson_id;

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
