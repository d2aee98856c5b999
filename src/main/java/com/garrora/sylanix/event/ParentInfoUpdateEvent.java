/*
 * Mutable event holding one string, updatePart, set at construction and replaceable through its
 * setter.
 */
package com.garrora.sylanix.event;

public class ParentInfoUpdateEvent {
    private String updatePart;

    public ParentInfoUpdateEvent(String updatePart) {
        this.updatePart = updatePart;
    }

    public String getUpdatePart() {
        return updatePart;
    }

    public void setUpdatePart(String updatePart) {
        this.updatePart = updatePart;
    }
}
