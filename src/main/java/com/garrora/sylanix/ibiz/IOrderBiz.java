package com.garrora.sylanix.ibiz;

import com.garrora.sylanix.bean.CoinOrderBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;

/**
 * Order ids change type between calls. requestOrderQRCode takes an int, requestOrderPayV4 a
 * String, and both query methods a long, so one order id may need converting between forms. Coin
 * orders use a separate int coinOrderId. Per the existing doc, payChannel is 1 for WeChat and 2
 * for Alipay. requestOrders, requestOrderPayV3 and requestOrderQRCode report through
 * OnRequestListener, and the rest use OnRequestStrictListener.
 */
public interface IOrderBiz {

    /**
     * 1v1抢购-向服务器查询订单列表
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestOrders(OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 1v1抢购-生成订单
     *
     * @param seatId          座位Id
     * @param params          订单参数
     * @param tokenListener
     * @param requestListener
     */
    void requestOrderPayV3(long seatId, String params, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 1v1抢购-创建订单
     *
     * @param code
     * @param tokenListener
     * @param requestListener
     */
    void requestNewOrderV3(String code, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 查询微信支付二维码
     *
     * @param orderId         订单ID
     * @param tokenListener
     * @param requestListener
     */
    void requestOrderQRCode(int orderId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 预支付
     *
     * @param orderId         订单Id
     * @param payChannel      支付类型：1=微信,2=支付宝
     * @param tokenListener
     * @param requestListener
     */
    void requestOrderPayV4(String orderId, int payChannel, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 查询是否支付成功
     *
     * @param orderId         订单Id
     * @param tokenListener
     * @param requestListener
     */
    void requestQueryOrderV4(long orderId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 华为-提交订单
     *
     * @param code
     * @param tokenListener
     * @param requestListener
     */
    void requestOrderPayHw(String code, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 1v1抢购-向服务器查询订单是否支付成功
     *
     * @param orderId         订单Id
     * @param tokenListener
     * @param requestListener
     */
    void requestQueryOrderV3(long orderId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 添加币订单
     *
     * @param order           订单
     * @param tokenListener
     * @param requestListener
     */
    void requestAddCoinOrder(CoinOrderBean.CoinOrder order, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 支付pay
     *
     * @param coinOrderId     订单Id
     * @param tokenListener
     * @param requestListener
     */
    void requestPayCoin(int coinOrderId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 金币余额
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestCoinBalance(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);
}
