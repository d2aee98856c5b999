/*
 * Picks at most one partner-channel SDK adapter, OPPO or Huawei, and forwards init, login, pay and
 * exit calls to it through a lazily created singleton. The OPPO adapter is loaded by reflection
 * with the application as its Context, while the Huawei one is constructed directly. When neither
 * channel applies, or construction throws, the adapter stays null and every forwarding method
 * silently does nothing.
 */
package com.garrora.sylanix.cooperate_channel;

import android.app.Activity;
import android.content.Context;

import com.sylanix.module.base.ICooperateChannel;
import com.garrora.sylanix.cooperate_channel.huawei.HuaWeiCooperateChannelImpl;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.abctimesdk.application.BaseApplication;

public class CooperateChannelFactory {


    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    public static volatile CooperateChannelFactory channelFactory;
    /**
     * Null means no channel; isCanOperation checks it before each forwarded call.
     */
    private ICooperateChannel cooperateChannel;

    /**
     * 获取实例化工厂单例的方法
     */
    public static CooperateChannelFactory getInstance() {
        if (channelFactory == null) {
            synchronized (CooperateChannelFactory.class) {
                if (channelFactory == null) {
                    channelFactory = new CooperateChannelFactory();
                }
            }
        }
        return channelFactory;
    }


    private CooperateChannelFactory() {
        try {
            // OPPO is tested first, so if both checks were true the OPPO adapter would be chosen.
            if (BeanUtils.isOPPOChannel()) {
                // Reflection needs a public constructor taking exactly a Context; any failure is
                // caught below and leaves the adapter null.
                cooperateChannel = (ICooperateChannel) Class.forName("com.sylanix.module.oppo.OPPOCooperateChannelImpl").getConstructor(new Class[]{Context.class}).newInstance(BaseApplication.getApplication());
            } else if (BeanUtils.isHwChannel()) {
                cooperateChannel = new HuaWeiCooperateChannelImpl(BaseApplication.getApplication());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化方法
     */
    public void initSdk() {
        if (isCanOperation()) {
            cooperateChannel.initSdk();
        }
    }

    /**
     * 联运渠道的登录，没有可用的联运渠道时不做任何处理
     */
    public void doCooperateLogin(Activity activity, ICooperateChannel.OnCooperateChannelLoginListener onCooperateChannelLoginListener) {
        if (isCanOperation()) {
            cooperateChannel.doCooperateLogin(activity, onCooperateChannelLoginListener);

        }
    }

    /**
     * 联运渠道的支付，没有可用的联运渠道时不做任何处理
     */
    public void doCooperatePay(Activity activity, Object payParams, ICooperateChannel.OnCooperateChannelPayListener onCooperateChannelLoginListener) {
        if (isCanOperation()) {
            cooperateChannel.doCooperatePay(activity, payParams, onCooperateChannelLoginListener);
        }
    }

    public void exitSdk(Activity context) {
        if (isCanOperation()) {
            cooperateChannel.exitSdk(context);
        }
    }


    private boolean isCanOperation() {
        return null != cooperateChannel;
    }

}
