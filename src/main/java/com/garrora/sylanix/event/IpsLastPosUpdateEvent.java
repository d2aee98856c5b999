/*
 * Event object carrying one ipsId, mutable through its setter; toString prints it as
 * IpsLastPosUpdateEvent{ipsId=N}.
 */
package com.garrora.sylanix.event;

/**
 * 思维中心最后一次所在
 */
public class IpsLastPosUpdateEvent {
    private int ipsId;

    public IpsLastPosUpdateEvent(int ipsId) {
        this.ipsId = ipsId;
    }

    public int getIpsId() {
        return ipsId;
    }

    public void setIpsId(int ipsId) {
        this.ipsId = ipsId;
    }

    @Override
    public String toString() {
        return "IpsLastPosUpdateEvent{" +
                "ipsId=" + ipsId +
                '}';
    }
}
