/*
 * Requests the scan-route endpoint on the courses host, sending the scanned route as the "route"
 * parameter. Success and failure are passed straight to the caller's OnRequestStrictListener.
 */
package com.pelmebex.modulerequest;

import com.garrora.abchttp.http.OkHttpUtils;

import java.util.HashMap;

public class ScanBiz implements IScanBiz{
    /**
     * Resolved once per instance, at construction, from the environment that Constant has
     * captured.
     */
    private final String COURSES_HOST = Constant.getCoursesUrlHost();

    public ScanBiz() {
    }

    /**
     * 请求扫码跳转
     * @param route
     * @param listener
     * @param onTokenCheckListener
     */
    @Override
    public void requestScanRoute(String route, final OnRequestStrictListener listener, final OnTokenCheckListener onTokenCheckListener) {
        // Worked example: with test env this is the test courses host followed by the scan-route
        // path.
        String ScanRouteUrl = COURSES_HOST + Constant.INTERFACE_GET_SCAN_ROUTE;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("route", route);
        OkHttpUtils.getAsync(ScanRouteUrl, paramsMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                listener.requestSuccess(result);
            }

            // Overriding without calling super skips BizHttpCallback's failure logging and 401
            // check. Every failure code, 401 included, goes straight to requestFailed.
            @Override
            public void onFailure(int code, String msg) {
                //直接回调失败，不走父类处理
                listener.requestFailed(code, msg);
            }
        });
    }

    private void makeRelativeStrictResponse(int errorCode, OnTokenCheckListener onTokenCheckListener, OnRequestStrictListener listener, String message) {
    }
}
