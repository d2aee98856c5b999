/*
 * Sends a user's shipping-address requests (add, modify, list, delete and set-default) to the
 * address service at Constant.getAddressUrlHost(), serializing UserAddressBean objects with Gson.
 * Each public request method first copies the current token from UserBiz into the shared static
 * BaseApplication.token, then hands the request to OkHttpUtils with a BizHttpCallback. Results
 * reach the caller only through the two listeners. Codes that BeanUtils.isTokenFailed accepts go
 * to tokenFailed, other failures go to requestFailed as "code - message", and successes go to
 * requestSuccess with the raw body. Adding an address chains into requestSetDefaultAddress, so the
 * caller's listener learns the outcome of an add from that second request.
 */
package com.garrora.sylanix.biz;

import com.google.gson.Gson;
import com.garrora.sylanix.bean.UserAddressBean;
import com.garrora.sylanix.callback.BizHttpCallback;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.IAddressBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.http.OkHttpUtils;

import java.util.HashMap;

public class AddressBiz implements IAddressBiz {

    // 地址服务的HOST
    private final String ADDRESS_HOST = Constant.getAddressUrlHost();
    /**
     * Each AddressBiz makes its own UserBiz, and every uid and token lookup in this class goes
     * through it.
     */
    private UserBiz mUserBiz = new UserBiz();
    private String mToken = "";

    public AddressBiz() {
        mToken = getToken();
    }

    /**
     * The token is read from mUserBiz at call time, so each request sends the token that is
     * current when it starts, not one held since construction.
     */
    private String getToken() {
        return mUserBiz.getToken();
    }

    /**
     * Add address.
     * @param address 地址实体
     * @param tokenListener request token failed listener
     * @param listener listener to handle http request result
     */
    @Override
    public void requestAddAddress(UserAddressBean address, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Refreshes the shared static token before the request is handed to OkHttpUtils. The other
        // request methods repeat this step for the same reason.
        BaseApplication.token = getToken();
        // The uid is set on the caller's address before the JSON body and the second bean are
        // built from it, so the body always carries the logged-in user's uid.
        address.setUid(mUserBiz.getUid());
        final String param = new Gson().toJson(address);
        // This separate bean is captured by the callback, where it becomes the argument to
        // requestSetDefaultAddress.
        final UserAddressBean bean = new UserAddressBean(address);
        String addressUrl = ADDRESS_HOST + "/v1/users/addr";
        MLogUtils.d("requestAddAddress param:" + param + ", addressUrl:" + addressUrl);
        // The body is the full address JSON. On success the response is parsed only to learn the
        // new record's id.
        OkHttpUtils.postAsync(addressUrl, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                MLogUtils.d("requestAddAddress success:" + data);
                // If the body is null or empty, the set-default step is skipped and neither
                // listener is called.
                if (data != null && !data.isEmpty()) {
                    UserAddressBean newBean = new Gson().fromJson(data, UserAddressBean.class);
                    if (newBean != null) {
                        // 这一步是让添加的地址设置为默认地址。
                            bean.setId(newBean.getCountID());
                            bean.setDefault(1);
                            requestSetDefaultAddress(bean, tokenListener, listener);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.d("requestAddAddress failed:" + code + " - " + message);
                // A token failure goes only to tokenListener. Every other code is reported once
                // through requestFailed.
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(code + " - " + message);
                }
            }
        });
    }

    /**
     * Modify address.
     * @param address 地址实体
     * @param tokenListener request token failed listener
     * @param listener listener to handle http request result
     */
    @Override
    public void requestModifyAddress(UserAddressBean address, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        BaseApplication.token = getToken();
        // The request body is built from a new bean made from address. Only that bean's default
        // flag is changed below.
        final UserAddressBean bean = new UserAddressBean(address);
        // 修改地址时取消其默认地址属性。
        bean.setDefault(0);
        String param = new Gson().toJson(bean);
        // Uses the same "/v1/users/addr" path as add and set-default. The server's reply is passed
        // to requestSuccess unchanged.
        OkHttpUtils.putAsync(ADDRESS_HOST + "/v1/users/addr", param, new BizHttpCallback() {

            @Override
            public void onSuccess(String data) {
                MLogUtils.d("requestModifyAddress success:" + data);
                listener.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.d("requestModifyAddress failed:" + code + " - " + message);
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(code + " - " + message);
                }
            }
        });
    }

    /**
     * query all addresses.
     * @param tokenListener request token failed listener
     * @param listener listener to handle http request result
     */
    @Override
    public void requestQueryAllAddress(final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // params stays empty because the uid travels in the path. For example, uid 42 gives
        // ADDRESS_HOST + "/v1/users/42/addr".
        HashMap<String, String> params = new HashMap<String, String>();
        String uid = String.valueOf(mUserBiz.getUid());

        BaseApplication.token = getToken();
        MLogUtils.d("header uid:" + uid);
        OkHttpUtils.getAsync(ADDRESS_HOST + "/v1/users/" + uid + "/addr", params, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                MLogUtils.d("requestQueryAllAddress success: data=" + data);
                listener.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.d("requestQueryAllAddress failed: code=" + code + ",message:" + message);
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(code + " - " + message);
                }
            }
        });
    }

    /**
     * delete an address
     * @param address UserAddressBean
     * @param tokenListener request token failed listener
     * @param listener listener to handle http request result
     */
    @Override
    public void requestDeleteAddress(final UserAddressBean address, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        BaseApplication.token = getToken();
        final String param = new Gson().toJson(address);
        // Uid and id come from the address argument, not from mUserBiz, so the bean must already
        // carry both. For example, uid 42 and id 7 give "/v1/users/42/addr/7". The full JSON is
        // also sent as the body.
        String addressUrl = ADDRESS_HOST + "/v1/users/" + address.getUid() + "/addr/" + address.getId();
        MLogUtils.d("requestDeleteAddress param:" + param + ", addressUrl:" + addressUrl);
        OkHttpUtils.deleteAsync(addressUrl, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                MLogUtils.d("requestDeleteAddress success:" + data);
                listener.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.d("requestDeleteAddress failed:" + code + " - " + message);
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(code + " - " + message);
                }
            }
        });
    }

    /**
     * set default address.
     * @param address 地址实体
     * @param tokenListener request token failed listener
     * @param listener listener to handle http request result
     */
    @Override
    public void requestSetDefaultAddress(UserAddressBean address, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        BaseApplication.token = getToken();
        // Only default, id and uid are set from the argument, and every other field keeps the
        // bean's initial value. This keeps the request to marking one stored address as default.
        UserAddressBean bean = new UserAddressBean();
        bean.setDefault(1);
        bean.setId(address.getId());
        bean.setUid(address.getUid());
        String param = new Gson().toJson(bean);
        String addressUrl = ADDRESS_HOST + "/v1/users/addr";
        MLogUtils.d("requestSetDefaultAddress param:" + param + ", addressUrl:" + addressUrl);
        OkHttpUtils.putAsync(addressUrl, param, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                listener.requestSuccess(data);
                MLogUtils.d("requestSetDefaultAddress success:" + data);
            }

            @Override
            public void onFailure(int code, String message) {
                MLogUtils.d("requestSetDefaultAddress failed:" + code + " - " + message);
                if (BeanUtils.isTokenFailed(code)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(code + " - " + message);
                }
            }
        });
    }
}
