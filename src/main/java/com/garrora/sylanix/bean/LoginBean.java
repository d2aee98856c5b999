/*
 * Carries the data for one login request: mobile and code strings, device and app descriptors, a
 * previous uid, and three groups of account fields prefixed hw_, oppo_ and mi_, plus login_type.
 * Each value is stored as given through its own setter. Nothing is checked, combined or derived,
 * so any required-field rules must be enforced by the code that builds or reads the bean.
 */
package com.garrora.sylanix.bean;

public class LoginBean {
    private String mobile;
    private String vcode;
    private String code;
    private String deviceID;
    private String deviceName;
    private String osVersion;
    /**
     * appType is a primitive int, so when it is never set it reads 0, unlike the String fields,
     * which read null. A caller cannot tell an unset value from an explicit 0.
     */
    private int appType;
    private String ver;
    private String wx;
    private String channel;
    /**
     * preUid is a long that defaults to 0 when no previous uid is given.
     */
    private long preUid;

    //华为账号系统字段信息
    String hw_openid;
    String hw_unionid;
    String hw_name;
    String hw_avatar;

    //OPPO 账号系统字段信息
    String oppo_openid;
    String oppo_unionid;
    String oppo_name;
    String oppo_avatar;
    /**
     * login_type is an int and defaults to 0. It is declared among the oppo_ fields, but its
     * accessors are independent of them.
     */
    int login_type;

    //小米 账号系统字段信息
    String mi_uid;
    /**
     * The mi_ group holds only a uid and a session, with no name or avatar fields like the other
     * two groups.
     */
    String mi_session;


    public long getPreUid() {
        return preUid;
    }

    public void setPreUid(long preUid) {
        this.preUid = preUid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The accessors keep the underscore field names, for example getHw_openid, so renaming a field
     * means renaming both of its accessors to match.
     */
    public String getHw_openid() {
        return hw_openid;
    }

    public void setHw_openid(String hw_openid) {
        this.hw_openid = hw_openid;
    }

    public String getHw_unionid() {
        return hw_unionid;
    }

    public void setHw_unionid(String hw_unionid) {
        this.hw_unionid = hw_unionid;
    }

    public String getHw_name() {
        return hw_name;
    }

    public void setHw_name(String hw_name) {
        this.hw_name = hw_name;
    }

    public String getHw_avatar() {
        return hw_avatar;
    }

    public void setHw_avatar(String hw_avatar) {
        this.hw_avatar = hw_avatar;
    }

    public String getOppo_openid() {
        return oppo_openid;
    }

    public void setOppo_openid(String oppo_openid) {
        this.oppo_openid = oppo_openid;
    }

    public String getOppo_unionid() {
        return oppo_unionid;
    }

    public void setOppo_unionid(String oppo_unionid) {
        this.oppo_unionid = oppo_unionid;
    }

    public String getOppo_name() {
        return oppo_name;
    }

    public void setOppo_name(String oppo_name) {
        this.oppo_name = oppo_name;
    }

    public String getOppo_avatar() {
        return oppo_avatar;
    }

    public void setOppo_avatar(String oppo_avatar) {
        this.oppo_avatar = oppo_avatar;
    }

    public String getMi_uid() {
        return mi_uid;
    }

    public void setMi_uid(String mi_uid) {
        this.mi_uid = mi_uid;
    }

    public String getMi_session() {
        return mi_session;
    }

    public void setMi_session(String mi_session) {
        this.mi_session = mi_session;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }
}
