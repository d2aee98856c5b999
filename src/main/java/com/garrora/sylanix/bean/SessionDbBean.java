/*
 * Pairs a Long id with a session_info string. The no-argument constructor leaves both null, and
 * toString prints session_info wrapped in single quotes.
 */
package com.garrora.sylanix.bean;

public class SessionDbBean {
 
    /**
     * Boxed Long, so an unset id stays null rather than 0.
     */
    Long id ;
    String session_info ;
    public SessionDbBean(Long id, String session_info) {
        this.id = id;
        this.session_info = session_info;
    }
    public SessionDbBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getSession_info() {
        return this.session_info;
    }
    public void setSession_info(String session_info) {
        this.session_info = session_info;
    }
    @Override
    public String toString() {
        return "SessionDbBean{" +
                "id=" + id +
                ", session_info='" + session_info + '\'' +
                '}';
    }
}
