/*
 * Declares a single request for a WeChat share QR parameter, answered through an
 * OnRequestListener.
 */
package com.garrora.sylanix.ibiz;

import com.garrora.sylanix.callback.OnRequestListener;

public interface IThirdBiz {
    /**
     * 获取分享二维码
     *
     * @param requestListener
     */
    void requestWechatQRParam(OnRequestListener requestListener);
}
