package com.garrora.sylanix.bean;

/**
 * Body of the IPS question score and badge uploads: uid, id (ips id), q_id, score, unit, tp, badge.
 */
public class IPSScoreBean {

    private long uid;
    private int id;
    private int q_id;
    private int score;
    private int unit;
    private int tp;
    private int badge;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
