package com.garrora.sylanix.bean;

/**
 * Body of POST /us/v2/user/finish. It has no session_tp: FailedUploadUtils tells a stored
 * SessionStatus row from a SessionInfo row by that key being absent.
 */
public class SessionStatus {

    private long uid;
    private int classhour_id;
    private int session_id;
    private int session_type;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getClasshour_id() {
        return classhour_id;
    }

    public void setClasshour_id(int classhour_id) {
        this.classhour_id = classhour_id;
    }

    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public int getSession_type() {
        return session_type;
    }

    public void setSession_type(int session_type) {
        this.session_type = session_type;
    }
}
