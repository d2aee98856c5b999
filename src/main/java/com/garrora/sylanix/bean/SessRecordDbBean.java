/*
 * This plain row object pairs a session id with a record id under a Long key. The three-argument
 * constructor fills every column. The empty one leaves all three null, to be filled through the
 * setters. toString prints each field.
 */
package com.garrora.sylanix.bean;

/**
 * greenDAO entity (table SESS_RECORD_DB_BEAN, see gen.SessRecordDbBeanDao) linking a session id
 * to a record id.
 */
public class SessRecordDbBean {

    /**
     * The key is a boxed Long so it can be null, which is what the no-argument constructor leaves
     * it as.
     */
    Long id;
    String sessionId;
    String recordId;

    public SessRecordDbBean(Long id, String sessionId, String recordId) {
        this.id = id;
        this.sessionId = sessionId;
        this.recordId = recordId;
    }

    public SessRecordDbBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        return "SessRecordDbBean{id=" + id + ", sessionId='" + sessionId + "', recordId='" + recordId + "'}";
    }
}
