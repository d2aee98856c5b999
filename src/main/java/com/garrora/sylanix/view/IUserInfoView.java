package com.garrora.sylanix.view;

/**
 * View side of the user, address, order and course presenters.
 */
public interface IUserInfoView {
    /**
     * Called when the server rejects the session token.
     */
    void startLoginPage(boolean isAutoJump);
}
