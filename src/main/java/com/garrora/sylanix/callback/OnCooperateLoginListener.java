/*
 * Login listener that can also carry a LoginBean, set and read through plain accessors, alongside
 * the OnLoginListener callbacks.
 */
package com.garrora.sylanix.callback;

import com.garrora.sylanix.bean.LoginBean;

/**
 * 登录监听
 */
public abstract class OnCooperateLoginListener implements OnLoginListener{

    private LoginBean loginBean;


    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }


    public LoginBean getLoginBean() {
        return loginBean;
    }

}
