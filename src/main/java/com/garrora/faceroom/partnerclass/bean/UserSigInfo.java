/*
 * Plain data holder for two strings, a user signature and an encrypted privilege map, each with a
 * getter and a setter and no validation; both stay null until set.
 */
package com.garrora.faceroom.partnerclass.bean;

public class UserSigInfo {

    private String privMapEncrypt;
    private String userSig;

    public String getPrivMapEncrypt() {
        return privMapEncrypt;
    }

    public void setPrivMapEncrypt(String privMapEncrypt) {
        this.privMapEncrypt = privMapEncrypt;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
