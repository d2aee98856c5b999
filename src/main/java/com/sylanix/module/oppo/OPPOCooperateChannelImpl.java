/*
 * Adapts the game-center SDK to the channel contract, using the Context given at construction for
 * SDK calls. Login chains three asynchronous SDK calls: login, then fetching the token and ssoid,
 * then fetching user info. Only the last call reports success, and a failure at any step reports
 * loginFail. Payment turns a BasePayBean into a PayInfo and maps the SDK's outcome to paySuccess
 * or a payFail message.
 */
package com.sylanix.module.oppo;

import android.app.Activity;
import android.content.Context;

import com.sylanix.module.base.BasePayBean;
import com.sylanix.module.base.ICooperateChannel;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

public class OPPOCooperateChannelImpl implements ICooperateChannel {

    /**
     * Login and pay pass this to the SDK instead of their Activity arguments.
     */
    private Context context;
    public OPPOCooperateChannelImpl(Context context){
        this.context = context;
    }

    @Override
    public void initSdk() {
        String appSecret = context.getResources().getString(R.string.channel_oppo_secret);
        GameCenterSDK.init(appSecret, context);
    }

    @Override
    public void doCooperateLogin(Activity activity, ICooperateChannel.OnCooperateChannelLoginListener listener) {
        // The login success string is ignored, and the chain moves straight on to fetching the
        // token and ssoid.
        GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                doUserSSoid(listener);
            }

            @Override
            public void onFailure(String s, int i) {
                // The SDK's failure code and message are dropped, so the listener receives only
                // this fixed text.
                listener.loginFail("OPPO登录失败");
            }
        });
    }

    private void doUserSSoid(final ICooperateChannel.OnCooperateChannelLoginListener listener){
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    // Expects a JSON object with string fields token and ssoid. Malformed text or
                    // a missing field throws JSONException, which ends the chain with loginFail.
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String token = jsonObject.getString("token");
                    String ssoid = jsonObject.getString("ssoid");
                    doOPPOUserInfo(token,ssoid,listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(listener != null) {
                        listener.loginFail("OPPO登录失败");
                    }
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                if(listener != null) {
                    // Joins the code and message; for example, code 5 and message timeout give
                    // resultCode=5;resultMsg=timeout.
                    listener.loginFail("resultCode=" + resultCode + ";resultMsg=" + resultMsg);
                }
            }
        });
    }

    private void doOPPOUserInfo(String oppotoken, String ssoid, final ICooperateChannel.OnCooperateChannelLoginListener listener){
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(oppotoken,ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    if(listener != null) {
                        JSONObject jsonObject = new JSONObject(resultMsg);
                        String ssoid = jsonObject.getString("ssoid");
                        String userName = jsonObject.getString("userName");
                        // The arguments map as userId = ssoid, token = userName, account = null
                        // and instance = the raw JSON reply string.
                        listener.loginSuccess(ssoid,userName,null,resultMsg);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if(listener != null) {
                        listener.loginFail("OPPO登录失败");
                    }
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                if(listener != null) {
                    listener.loginFail("resultCode=" + resultCode + ";resultMsg=" + resultMsg);
                }
            }
        });
    }

    @Override
    public void doCooperatePay(Activity activity, Object data, final ICooperateChannel.OnCooperateChannelPayListener listener) {
        // Precondition: data must be a BasePayBean. Any other type throws ClassCastException, and
        // null throws NullPointerException on the field reads.
        BasePayBean payBean = (BasePayBean)data;
        // The order number and integer price go straight into PayInfo, with an empty string as the
        // second argument.
        PayInfo payInfo = new PayInfo(payBean.orderNo,"",payBean.order_price);
        payInfo.setProductDesc(payBean.order_desc);
        payInfo.setProductName(payBean.order_name);
        payInfo.setUseCachedChannel(false);

        // The same fixed server callback address is used for every order.
        payInfo.setCallbackUrl("https://gate.example/payserver/v4/third/openapi/oppopay/callback");

        GameCenterSDK.getInstance().doSinglePay(context, payInfo, new SinglePayCallback() {
            @Override
            public void onSuccess(String s) {
                // The SDK's success string is discarded, and only the event is forwarded.
                if(listener != null){
                    listener.paySuccess();
                }
            }

            @Override
            public void onFailure(String s, int i) {
                StringBuilder sb = new StringBuilder();
                // 1004 means the user cancelled the payment
                if(1004 != i){
                    sb.append("支付失败resultCode="+i);
                } else {
                    sb.append("支付取消resultCode="+i);
                }
                // No separator comes before resultMessage, so code 1004 with message cancel gives
                // 支付取消resultCode=1004resultMessage=cancel.
                sb.append("resultMessage="+s);

                if(listener != null){
                    listener.payFail(sb.toString());
                }
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean is) {
            }

        });
    }

    @Override
    public void exitSdk(Activity activity) {
        GameCenterSDK.getInstance().onAppExit(new GameExitCallback() {
            @Override
            public void exitGame() {
            }
        });
    }
}
