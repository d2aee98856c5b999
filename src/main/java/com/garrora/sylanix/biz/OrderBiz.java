/*
 * Sends order, payment, coin and teacher-resource requests for the logged-in user to
 * Constant.getOrderUrlHost() and, for the V4 and Hw payment calls, to Constant.getPayUrlHost().
 * Each request method copies the current token from the shared UserBiz.obtain() instance into
 * BaseApplication.token, and most also store the uid in BaseApplication.thirdPartyUid, before
 * handing the request to OkHttpUtils. Methods taking an OnRequestListener pass the transport
 * result straight through. Methods taking an OnRequestStrictListener also parse a code from the
 * body: 0 means requestSuccess, any other code goes to makeBizStrictResponse, and transport
 * failures go to makeStrictResponseForFailure. In both families, codes that
 * BeanUtils.isTokenFailed accepts are sent to the OnTokenCheckListener instead of the request
 * listener.
 */
package com.garrora.sylanix.biz;

import com.google.gson.Gson;
import com.garrora.sylanix.bean.CoinOrderBean;
import com.garrora.sylanix.bean.HwPayBean;
import com.garrora.sylanix.bean.OrderBean;
import com.garrora.sylanix.bean.OrderBeanForQuery;
import com.garrora.sylanix.bean.OrderPaymentBeanV4;
import com.garrora.sylanix.bean.ServiceResultBean;
import com.garrora.sylanix.callback.BizHttpCallback;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.IOrderBiz;
import com.garrora.sylanix.ibiz.IUserBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.http.OkHttpUtils;

import java.util.HashMap;

public class OrderBiz implements IOrderBiz {

    // 订单服务的HOST
    private final String ORDER_HOST = Constant.getOrderUrlHost();

    /**
     * Every uid and token read in this class goes through this one instance from UserBiz.obtain().
     */
    private IUserBiz mUserBiz = UserBiz.obtain();

    /**
     * Called at the start of every request, so the value placed in BaseApplication.token is the
     * token current at send time.
     */
    public String getToken() {
        return mUserBiz.getToken();
    }

    /**
     * 请求所有订单列表
     * @param tokenListener request token failed listener
     * @param listListener 请求监听器
     */
    @Override
    public void requestOrders(final OnTokenCheckListener tokenListener, final OnRequestListener listListener) {
        // The uid goes in the parameter map handed to getAsync, not in the path. For example, uid
        // 42 adds the entry "uid" to "42" for ORDER_HOST + "/v2/order/list".
        String orderUrl = ORDER_HOST + "/v2/order/list";
        BaseApplication.token = getToken();
        long uid = mUserBiz.getUid();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        MLogUtils.d("requestOrders :uid:" + String.valueOf(uid) + "\norderUrl=" + orderUrl);
        OkHttpUtils.getAsync(orderUrl, map, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.d("requestOrders success: data=" + data);
                listListener.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.e("requestOrders failed: code=" + code + ",message:" + message);
                // This plain-listener path calls tokenListener without a null check, so callers of
                // requestOrders, requestOrderQRCode and requestOrderPayV3 must pass one.
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listListener.requestFailed(code + " - " + message);
                }
            }
        });
    }

    /**
     * 请求课程老师对应的二维码图片访问路径
     * @param courseId 课程ID
     * @param tokenListener request token failed listener
     * @param listListener 请求监听器
     */
    @Override
    public void requestOrderQRCode(final int courseId, final OnTokenCheckListener tokenListener, final OnRequestListener listListener) {
        BaseApplication.token = getToken();
        long uid = mUserBiz.getUid();
        // Unlike requestOrders, this also records the uid in BaseApplication.thirdPartyUid before
        // sending.
        BaseApplication.thirdPartyUid = String.valueOf(uid);
        String orderUrl = ORDER_HOST + "/v1/resource/teacher";
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        // courseId is sent under the key "productID" alongside uid. For example, courseId 8 and
        // uid 42 produce the entries productID to "8" and uid to "42".
        map.put("productID", String.valueOf(courseId));
        MLogUtils.d("requestOrderQRCode productID:" + courseId + ",uid:" + String.valueOf(uid) + "\norderUrl=" + orderUrl);
       OkHttpUtils.getAsync(orderUrl, map, new BizHttpCallback() {
           @Override
           public void onSuccess(String data) {
               super.onSuccess(data);
               MLogUtils.d("requestOrderQRCode success: data=" + data);
               listListener.requestSuccess(data);
           }

           @Override
           public void onFailure(int code, String message) {
               MLogUtils.e("requestOrderQRCode failed: code=" + code + ",message:" + message);
               if (BeanUtils.isTokenFailed(code)) {
                   tokenListener.tokenFailed();
               } else {
                   listListener.requestFailed(code + " - " + message);
               }
           }
       });
    }

    /**
     * param is posted exactly as given, already serialized by the caller. The reply is read as
     * ServiceResultBean, and only a code of 0 counts as success.
     */
    @Override
    public void requestNewOrderV3(final String param, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        String orderURL = ORDER_HOST + "/v3/order/add";
        MLogUtils.td("requestNewOrderV3: " + orderURL + ", param:" + param);
        OkHttpUtils.postAsync(orderURL, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestNewOrderV3 success: data=" + data);
                // When BeanUtils.isJsonEmptyString reports the body empty, neither listener is
                // notified. The strict methods below share this rule.
                if (!BeanUtils.isJsonEmptyString(data)) {
                    ServiceResultBean info = new Gson().fromJson(data, ServiceResultBean.class);
                    MLogUtils.td("requestNewOrderV3 success: info.getCode()=" + info.getCode());
                    // A transport success is not enough. A body with code 3, for example, is
                    // passed to makeBizStrictResponse, which reports requestBusinessFailed(3, msg)
                    // unless 3 is a token-failure code.
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Lets BizHttpCallback's own failure handling run before the code is routed to the
                // listeners.
                super.onFailure(code, message);
                MLogUtils.e("requestNewOrderV3 failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    /**
     * Pays by order number on the pay host rather than ORDER_HOST. payType is copied into the
     * bean's type field as given, and the reply is read as OrderPaymentBeanV4.
     */
    @Override
    public void requestOrderPayV4(String orderNumber, int payType, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        OrderBean.OrderPayBeanV4 payBean = new OrderBean.OrderPayBeanV4();
        // 付钱的时候传订单号
        payBean.setOrder_num(orderNumber);
        payBean.setType(payType);
        String param = new Gson().toJson(payBean);
        String orderUrl = Constant.getPayUrlHost() + "/v4/client/api/order/wxpay";
        MLogUtils.d("requestOrderPayV4 param:" + param + ", orderUrl:" + orderUrl);
        OkHttpUtils.postAsync(orderUrl, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestOrderPayV4 success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    OrderPaymentBeanV4 info = new Gson().fromJson(data, OrderPaymentBeanV4.class);
                    MLogUtils.td("requestOrderPayV4 success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestOrderPayV4 failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    /**
     * The order number goes in the map handed to getAsync under the key "order_num". The pay-host
     * reply is read as HwPayBean and routed by its code like the other strict calls.
     */
    @Override
    public void requestOrderPayHw(String orderNumber, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_num", orderNumber);
        String orderUrl = Constant.getPayUrlHost() + "/v4/client/api/order/hwpay";
        MLogUtils.d("requestOrderPayHw orderNum:" + orderNumber + ", orderUrl:" + orderUrl);
        OkHttpUtils.getAsync(orderUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestOrderPayHw success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    HwPayBean info = new Gson().fromJson(data, HwPayBean.class);
                    MLogUtils.td("requestOrderPayHw success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestOrderPayHw failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    /**
     * 支付订单
     * @param orderId 订单id
     * @param payPlatform 支付途径
     * @param tokenListener request token failed listener
     * @param listener 请求监听器
     */
    @Override
    public void requestOrderPayV3(long orderId, String payPlatform, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Unlike requestOrderPayV4, this names the order by numeric id, adds the uid and
        // payPlatform, and posts to ORDER_HOST. It reports through the plain listener without
        // reading a code from the body.
        BaseApplication.token = getToken();
        OrderBean.OrderPayBeanV3 payBean = new OrderBean.OrderPayBeanV3();
        payBean.setOrderID(orderId);
        payBean.setUid(mUserBiz.getUid());
        payBean.setPayPlatform(payPlatform);
        final String param = new Gson().toJson(payBean);
        String orderUrl = ORDER_HOST + "/v1/order/pay";
        MLogUtils.d("requestOrderPayV3 param:" + param + ", orderUrl:" + orderUrl);
        OkHttpUtils.postAsync(orderUrl, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                MLogUtils.d("requestOrderPayV3 success:" + data);
                listener.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.e("requestOrderPayV3 failed:" + code + "- " + message);
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(code + " - " + message);
                }
            }
        });
    }

    /**
     * Posts a CoinOrder with only its id set to "/v3/classhour/buy". The reply is read as
     * CoinOrderBean and routed by its code.
     */
    @Override
    public void requestPayCoin(int id, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        String orderURL = ORDER_HOST + "/v3/classhour/buy";
        CoinOrderBean.CoinOrder order = new CoinOrderBean.CoinOrder();
        order.setId(id);
        String postData = new Gson().toJson(order);
        MLogUtils.d("requestPayCoin orderURL:" + orderURL);
        OkHttpUtils.postAsync(orderURL, postData, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestPayCoin success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    CoinOrderBean info = new Gson().fromJson(data, CoinOrderBean.class);
                    MLogUtils.td("requestPayCoin success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestPayCoin failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    /**
     * 查询订单详情
     * @param orderId 订单Id
     * @param tokenListener request token failed listener
     * @param listener 请求监听器
     */
    @Override
    public void requestQueryOrderV3(long orderId, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        // The order id is appended to the URL itself, so getAsync receives a null parameter map.
        // For example, orderId 1001 gives ORDER_HOST + "/v3/order/info?order_id=1001".
        String orderURL = ORDER_HOST + "/v3/order/info?order_id=" + orderId;
        MLogUtils.d("requestPayCoin orderURL:" + orderURL + ",orderId:" + orderId);
        OkHttpUtils.getAsync(orderURL, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestQueryOrderV3 success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    // Only the code and msg of OrderBeanForQuery are used here. The caller
                    // receives the raw string and parses the details itself.
                    OrderBeanForQuery info = new Gson().fromJson(data, OrderBeanForQuery.class);
                    MLogUtils.td("requestQueryOrderV3 success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestQueryOrderV3 failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    /**
     * {@link #requestQueryOrderV3}
     */
    @Override
    public void requestQueryOrderV4(long orderId, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // Builds the same "/v3/order/info" URL as requestQueryOrderV3 and applies the same
        // OrderBeanForQuery parsing and code routing, so both methods give the same listener calls
        // for the same reply.
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        String orderURL = ORDER_HOST + "/v3/order/info?order_id=" + orderId;
        MLogUtils.d("requestPayCoin orderURL:" + orderURL + ",orderId:" + orderId);
        OkHttpUtils.getAsync(orderURL, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestQueryOrderV3 success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    OrderBeanForQuery info = new Gson().fromJson(data, OrderBeanForQuery.class);
                    MLogUtils.td("requestQueryOrderV3 success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestQueryOrderV3 failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    @Override
    public void requestCoinBalance(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        // No parameter map and no uid in the path. The request carries only what this method set
        // in BaseApplication before sending.
        String orderURL = ORDER_HOST + "/v3/coins/list";
        MLogUtils.d("requestCoinBalance orderURL:" + orderURL);
        OkHttpUtils.getAsync(orderURL, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestCoinBalance success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    CoinOrderBean info = new Gson().fromJson(data, CoinOrderBean.class);
                    MLogUtils.td("requestCoinBalance success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestCoinBalance failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    @Override
    public void requestAddCoinOrder(CoinOrderBean.CoinOrder coinOrder, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        // The caller's CoinOrder is serialized whole as the body, unlike requestPayCoin, which
        // builds one with only an id.
        String param = new Gson().toJson(coinOrder);
        String orderURL = ORDER_HOST + "/v3/coins/order/add";
        MLogUtils.d("requestAddCoinOrder param:" + param + "\norderURL:" + orderURL);
        OkHttpUtils.postAsync(orderURL, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.td("requestAddCoinOrder success: data=" + data);

                if (!BeanUtils.isJsonEmptyString(data)) {
                    CoinOrderBean info = new Gson().fromJson(data, CoinOrderBean.class);
                    MLogUtils.td("requestAddCoinOrder success: info.getCode()=" + info.getCode());
                    if (info.getCode() == 0) {
                        listener.requestSuccess(data);
                    } else {
                        makeBizStrictResponse(info.getCode(), tokenListener, listener, info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MLogUtils.e("requestAddCoinOrder failed: code=" + code + ",message:" + message);
                makeStrictResponseForFailure(code, tokenListener, listener, message);
            }
        });
    }

    /**
     * Handles a code read from a parsed body after the transport has already succeeded. A
     * token-failure code goes to tokenListener when one is given; if tokenListener is null, that
     * failure is not reported to anyone. Any other code goes to requestBusinessFailed, which lets
     * callers tell a request the server rejected from one that never completed.
     */
    private void makeBizStrictResponse(int code, OnTokenCheckListener tokenListener, OnRequestStrictListener strictListener, String message) {
        if (BeanUtils.isTokenFailed(code)) {
            MLogUtils.d("isTokenFailed___");
            if (null != tokenListener) {
                tokenListener.tokenFailed();
            }
        } else {
            MLogUtils.td("call listener.requestBusinessFailed");
            strictListener.requestBusinessFailed(code, message);
        }
    }

    /**
     * Handles a code from BizHttpCallback.onFailure. It follows the same token rule as
     * makeBizStrictResponse but calls requestFailed instead of requestBusinessFailed.
     * strictListener must be non-null whenever the code is not a token failure.
     */
    private void makeStrictResponseForFailure(int code, OnTokenCheckListener tokenListener, OnRequestStrictListener strictListener, String message) {
        if (BeanUtils.isTokenFailed(code)) {
            MLogUtils.d("isTokenFailed___");
            if (null != tokenListener) {
                tokenListener.tokenFailed();
            }
        } else {
            MLogUtils.td("call listener.requestFailed");
            strictListener.requestFailed(code, message);
        }
    }

}
