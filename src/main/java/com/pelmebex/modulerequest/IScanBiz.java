package com.pelmebex.modulerequest;

/**
 * 描述  : 扫码业务接口
 */

public interface IScanBiz {
    /**
     * 请求扫码跳转
     * @param route
     * @param onRequestStrictListener
     * @param onTokenCheckListener
     */
    void requestScanRoute(String route, OnRequestStrictListener onRequestStrictListener, OnTokenCheckListener onTokenCheckListener);
}
