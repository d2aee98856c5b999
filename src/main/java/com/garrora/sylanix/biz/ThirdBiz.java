/*
 * Requests WeChat QR-login parameters with an asynchronous GET to the user host's sign endpoint,
 * and hands the raw response string to the OnRequestListener on success. On failure, only the
 * message reaches the listener.
 */
package com.garrora.sylanix.biz;

import com.garrora.sylanix.callback.BizHttpCallback;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.ibiz.IThirdBiz;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.abctimesdk.http.OkHttpUtils;

import java.util.HashMap;

public class ThirdBiz implements IThirdBiz {
    @Override
    public void requestWechatQRParam(final OnRequestListener listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        // The URL is rebuilt on each call from Constant's current user host.
        String wechatUrl = Constant.getUserUrlHost() + "/v1/user/wxqrlogin/sign";
        MLogUtils.d("requestWechatQRParam wechatUrl=" + wechatUrl);
        OkHttpUtils.getAsync(wechatUrl, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MLogUtils.d("requestWechatQRParam success: data=" + data);
                listener.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                // super runs first, so BizHttpCallback logs the failure, including its 401 case,
                // before the listener is told.
                super.onFailure(code, message);
                listener.requestFailed(message);
                MLogUtils.d("requestWechatQRParam failed: code=" + code + ",message:" + message);
            }
        });
    }
}
