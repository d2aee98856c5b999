/*
 * Mutable holder for one learning record: the user's uid, the sku, unit and session it belongs to,
 * the session type, and an id with a value. Every field has a plain getter and setter with no
 * checks. Only uid is a long; the other six are ints and read back as 0 when unset.
 */
package com.garrora.sylanix.bean;

/**
 * Body of POST /us/v2/user/learn; also stored as JSON in SessionDbBean for a later retry.
 */
public class SessionInfo {

    private long uid;
    private int sku_id;
    private int unit_id;
    private int session_id;
    /**
     * A stored row is told apart from a SessionStatus row by whether this key is present. Renaming
     * the field would make stored SessionInfo rows look like SessionStatus ones.
     */
    private int session_tp;
    private int id;
    private int value;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public int getSession_tp() {
        return session_tp;
    }

    public void setSession_tp(int session_tp) {
        this.session_tp = session_tp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
