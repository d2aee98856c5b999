/*
 * Groups a type, topic id, stage, platform, app id, IPS id, a voice base address string, a session
 * id, a preset session type, and a list of IPSDetailBean.QuestionsBean items, each read and
 * written by plain accessors with no checks.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * The fields with no modifier are package-private, so classes in com.garrora.sylanix.bean can read and
 * write them directly as well as through the accessors.
 */
public class IPSWebBean {

    int type;
    int topic_id;
    String stage;
    int app_platform;
    String app_id;
    int ips_id;
    /**
     * Private and long, unlike the package-private int ids above.
     */
    private long session_id;
    String ali_voice_baseurl;
    /**
     * Starts at 2 for every new instance and has no getter or setter in this class, so it keeps
     * that value unless written reflectively.
     */
    private long session_type=2;
    /**
     * Null until setIps_data runs; the setter stores the caller's list reference, not a copy.
     */
    List<IPSDetailBean.QuestionsBean> ips_data;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public List<IPSDetailBean.QuestionsBean> getIps_data() {
        return ips_data;
    }

    public void setIps_data(List<IPSDetailBean.QuestionsBean> ips_data) {
        this.ips_data = ips_data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getApp_platform() {
        return app_platform;
    }

    public void setApp_platform(int app_platform) {
        this.app_platform = app_platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getIps_id() {
        return ips_id;
    }

    public void setIps_id(int ips_id) {
        this.ips_id = ips_id;
    }

    public String getAli_voice_baseurl() {
        return ali_voice_baseurl;
    }

    public void setAli_voice_baseurl(String ali_voice_baseurl) {
        this.ali_voice_baseurl = ali_voice_baseurl;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

}
