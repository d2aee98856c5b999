/*
 * Mutable holder for per-user header values: Authorization, UID, Version, UserType, env, Channel,
 * token, uid, InviteCode and proxy. All fields are private behind plain getters and setters with
 * no validation or derivation between them. toString reports only six of the ten fields.
 */
package com.garrora.sylanix.bean;

public class HeaderUserBean {

    // Authorization
    private String Authorization;
    // uid
    private String UID;
    // Version
    private String Version;
    // UserType
    private int UserType;
    // env
    private Integer env;
    // Channel
    private String Channel;

    // token
    private String token;
    // uid
    private String uid;

    // inviteCode
    private String InviteCode;

    //proxy
    private String proxy;

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        this.Authorization = authorization;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public Integer getEnv() {
        return env;
    }

    public void setEnv(Integer env) {
        this.env = env;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /**
     * Prints Authorization, UID, Version, UserType, env and Channel, and leaves out token, uid,
     * InviteCode and proxy. Channel is printed without quotes while the other strings are quoted.
     */
    @Override
    public String toString() {
        return "HeaderUserBean{" +
                "Authorization='" + Authorization + '\'' +
                ", UID='" + UID + '\'' +
                ", Version='" + Version + '\'' +
                ", UserType=" + UserType +
                ", env=" + env +
                ", Channel=" + Channel +
                '}';
    }
}
