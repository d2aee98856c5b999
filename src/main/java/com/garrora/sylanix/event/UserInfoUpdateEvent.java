/*
 * Event holding one updatePart string, supplied to the constructor and changeable later through
 * setUpdatePart.
 */
package com.garrora.sylanix.event;

public class UserInfoUpdateEvent {
    private String updatePart;

    public UserInfoUpdateEvent(String updatePart) {
        this.updatePart = updatePart;
    }

    public String getUpdatePart() {
        return updatePart;
    }

    public void setUpdatePart(String updatePart) {
        this.updatePart = updatePart;
    }
}
