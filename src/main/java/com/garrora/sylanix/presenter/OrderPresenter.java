/*
 * Forwards order, payment and coin requests to an OrderBiz, handing each the same token listener
 * so an authentication failure sends the attached view to the login page. Results go straight to
 * the caller's listener; the presenter holds only the view and the biz object. After destory()
 * token failures no longer reach any view.
 */
package com.garrora.sylanix.presenter;

import com.garrora.sylanix.bean.CoinOrderBean;
import com.garrora.sylanix.biz.OrderBiz;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.IOrderBiz;
import com.garrora.sylanix.view.IUserInfoView;

public class OrderPresenter {

    /**
     * Null after destory(), which the token listener checks before use.
     */
    IUserInfoView mInfoView;
    IOrderBiz mOrderBiz;

    /**
     * Shared by every request; on token failure asks the view to open login with true.
     */
    OnTokenCheckListener mTokenCheckListener = new OnTokenCheckListener() {
        @Override
        public void tokenFailed() {
            if (mInfoView != null) {
                mInfoView.startLoginPage(true);
            }
        }
    };

    /**
     * Each presenter creates its own OrderBiz; the view may be null, in which case token failures
     * are silently dropped.
     */
    public OrderPresenter(IUserInfoView view) {
        mOrderBiz = new OrderBiz();
        mInfoView = view;
    }

    public void requestOrders(OnRequestListener requestListener) {
        mOrderBiz.requestOrders(mTokenCheckListener, requestListener);
    }

    public void requestQueryOrderV3(long orderId, OnRequestStrictListener requestListener) {
        mOrderBiz.requestQueryOrderV3(orderId, mTokenCheckListener, requestListener);
    }

    public void requestQueryOrderV4(long orderId, OnRequestStrictListener requestListener) {
        mOrderBiz.requestQueryOrderV4(orderId, mTokenCheckListener, requestListener);
    }

    public void requestOrderQRCode(int commodityId, OnRequestListener requestListener) {
        mOrderBiz.requestOrderQRCode(commodityId, mTokenCheckListener, requestListener);
    }

    public void requestNewOrderV3(String json, OnRequestStrictListener requestListener) {
        mOrderBiz.requestNewOrderV3(json, mTokenCheckListener, requestListener);
    }

    public void requestOrderPayV3(long orderId, String payType, OnRequestListener requestListener) {
        mOrderBiz.requestOrderPayV3(orderId, payType, mTokenCheckListener, requestListener);
    }

    public void requestOrderPayV4(String orderId, int payType, OnRequestStrictListener requestListener) {
        mOrderBiz.requestOrderPayV4(orderId, payType, mTokenCheckListener, requestListener);
    }

    public void requestOrderPayHw(String orderId, OnRequestStrictListener requestListener) {
        mOrderBiz.requestOrderPayHw(orderId, mTokenCheckListener, requestListener);
    }

    public void requestPayCoin(int price, OnRequestStrictListener requestListener) {
        mOrderBiz.requestPayCoin(price, mTokenCheckListener, requestListener);
    }

    public void requestAddCoinOrder(CoinOrderBean.CoinOrder bean, OnRequestStrictListener requestListener) {
        mOrderBiz.requestAddCoinOrder(bean, mTokenCheckListener, requestListener);
    }

    /**
     * Only the view is cleared; requests already in flight still report to their own listeners.
     */
    public void destory() {
        mInfoView = null;
    }

}
