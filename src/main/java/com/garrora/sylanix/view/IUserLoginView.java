/*
 * Callbacks the login presenter uses to show errors, show and hide progress, and open the home
 * page.
 */
package com.garrora.sylanix.view;

/**
 * View side of UserLoginPresenter.
 */
public interface IUserLoginView {
    void showErrorMsg(String msg);

    void startHomePage(boolean isFirstLogin);

    void showLoadingDialog();

    void dismissProcessDialog();
}
