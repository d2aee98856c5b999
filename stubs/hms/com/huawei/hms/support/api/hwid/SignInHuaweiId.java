// Stand-in for Huawei ID: the signed-in account as a plain value holder.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    private final String openId;
    private final String unionId;
    private final String photoUrl;
    private final String displayName;

    public SignInHuaweiId(String openId, String unionId, String photoUrl, String displayName) {
        this.openId = openId;
        this.unionId = unionId;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }
}
