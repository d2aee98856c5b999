package com.garrora.sylanix.event;

/**
 * Posted after a login; loginFrom names the way in (wechat, phoneLogin, visitor, a channel...).
 */
public class LoginStateUpdateEvent {
    private String loginFrom;

    public LoginStateUpdateEvent(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public String getLoginFrom() {
        return loginFrom;
    }
}
