/*
 * Holds one user's profile, account bindings and session values as the user service exchanges
 * them, and does no work beyond storing fields. The snake_case fields follow the service's key
 * names, so renaming a field changes what is read or sent. Session values exist twice, as uid and
 * token at the top level and again inside PrivateInfo; nothing here copies between them, so a
 * caller must move them across itself.
 */
package com.garrora.sylanix.bean;

/**
 * The user profile as the user service sends it (login, visitor register, query and modify). The
 * login reply carries the session in privateInfo; token and uid at the top level are what logout
 * and modify send back.
 */
public class ABCUserBean {

    /**
     * uid, preUid and PrivateInfo.uid are all long; narrowing any of them to int when copying
     * would cut larger ids.
     */
    private long uid;
    private int type;
    private String name;
    private int age;
    private long birthday;
    private int gender;
    private String avatarURL;
    private String parentName;
    private String parentAvatar;
    private String mobile;
    private String thirdName;
    /**
     * bindPhone and bindWx are plain booleans and stay false until a value is set or parsed in.
     */
    private boolean bindPhone;
    private boolean bindWx;
    private int order_type;
    /**
     * after_rise_price, invite_code, is_new_user and wx have getters but no setters, so their
     * values can only come from the parsed reply.
     */
    private int after_rise_price;
    private int to_page;
    private String toby_url;
    private String invite_code;
    private int is_new_user;
    private String wx;
    private long preUid;
    /**
     * preToken can only be written here; it leaves this object only through its serialized form.
     */
    private String preToken;
    private String token;
    private int level;
    private PrivateInfo privateInfo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentAvatar() {
        return parentAvatar;
    }

    public void setParentAvatar(String parentAvatar) {
        this.parentAvatar = parentAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getAfter_rise_price() {
        return after_rise_price;
    }

    public int getTo_page() {
        return to_page;
    }

    public void setTo_page(int to_page) {
        this.to_page = to_page;
    }

    public String getToby_url() {
        return toby_url;
    }

    public void setToby_url(String toby_url) {
        this.toby_url = toby_url;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public String getWx() {
        return wx;
    }

    public long getPreUid() {
        return preUid;
    }

    public void setPreUid(long preUid) {
        this.preUid = preUid;
    }

    public void setPreToken(String preToken) {
        this.preToken = preToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public PrivateInfo getPrivateInfo() {
        return privateInfo;
    }

    /**
     * PrivateInfo has getters only, so its token and uid come solely from the parsed login reply;
     * getPrivateInfo returns null while the field was never filled.
     */
    public static class PrivateInfo {
        private String token;
        private long uid;

        public String getToken() {
            return token;
        }

        public long getUid() {
            return uid;
        }
    }
}
