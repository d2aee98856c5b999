package com.garrora.sylanix.bean;

/**
 * Body of the last-IPS-position upload: uid, q_id, id (ips id), unit, tp.
 */
public class IPSPosBean {

    private long uid;
    private int q_id;
    private int id;
    private int unit;
    private int tp;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }
}
