/*
 * Presenter that forwards scan-route requests to a ScanBiz created in its constructor. It supplies
 * its own token-check listener alongside the caller's result listener.
 */
package com.pelmebex.modulerequest;

/**
 * 描述  : 扫码present
 */

public class ScanPresenter {
    private IScanBiz mScanBiz;
    //token失效回调
    private OnTokenCheckListener mTokenCheckListener = new OnTokenCheckListener() {
        @Override
        public void tokenFailed() {

        }
    };
    public ScanPresenter() {
        mScanBiz = new ScanBiz();
    }
    public void requestScanRoute(String route,OnRequestStrictListener onRequestStrictListener){
        if(mScanBiz != null){
            mScanBiz.requestScanRoute(route,onRequestStrictListener,mTokenCheckListener);
        }
    }
    public void destory() {
    }
}
