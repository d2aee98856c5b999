/*
 * Adapts the Huawei HMS account SDK to the ICooperateChannel contract. initSdk starts the HMS
 * agent with the stored Application, and login runs a Huawei ID sign-in whose result is turned
 * into a LoginBean for the caller's listener. The Activity-taking login delegates to the boolean
 * overload with isOnGoing set to true.
 */
package com.garrora.sylanix.cooperate_channel.huawei;

import android.app.Activity;
import android.app.Application;

import com.sylanix.module.base.ICooperateChannel;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.garrora.sylanix.bean.LoginBean;
import com.garrora.sylanix.utils.MLogUtils;

public class HuaWeiCooperateChannelImpl implements ICooperateChannel {

    private Application context;


    public HuaWeiCooperateChannelImpl(Application context) {
        this.context = context;
    }

    @Override
    public void initSdk() {
        HMSAgent.init(context);
    }

    @Override
    public void doCooperateLogin(Activity activity, OnCooperateChannelLoginListener onCooperateChannelLoginListener) {
        doCooperateLogin(true, onCooperateChannelLoginListener);
    }

    /**
     * The result goes to the listener only if the listener is non-null. A nonzero retCode or a
     * null result yields loginFail with an empty string; otherwise loginSuccess gets null for its
     * first three arguments and a LoginBean with the Huawei openId, unionId, photo URL and display
     * name.
     */
    public void doCooperateLogin(boolean isOnGoing, final OnCooperateChannelLoginListener onCooperateChannelLoginListener) {
        HMSAgent.Hwid.signIn(isOnGoing, (int retCode, SignInHuaweiId result) -> {
            if (null != onCooperateChannelLoginListener) {
                // 具体的通道返回的标识不一定都是0
                if (retCode != 0 || result == null) {
                    MLogUtils.e("hwLoginIn---error: " + retCode);
                    onCooperateChannelLoginListener.loginFail("");

                } else {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setHw_openid(result.getOpenId());
                    loginBean.setHw_unionid(result.getUnionId());
                    loginBean.setHw_avatar(result.getPhotoUrl());
                    loginBean.setHw_name(result.getDisplayName());
                    onCooperateChannelLoginListener.loginSuccess(null, null, null, loginBean);
                }
            }
        });
    }

    @Override
    public void doCooperatePay(Activity activity, Object payParams, OnCooperateChannelPayListener onCooperateChannelLoginListener) {
    }

    @Override
    public void exitSdk(Activity activity) {

    }
}
