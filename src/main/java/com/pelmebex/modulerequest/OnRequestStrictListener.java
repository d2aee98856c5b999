package com.pelmebex.modulerequest;

/**
 * 请求结果回调
 */
public interface OnRequestStrictListener {
    /**
     * 请求体执行成功后接口
     * @param result
     */
    void requestSuccess(String result);
    /**
     * 请求失败后接口
     * @param code
     * @param reason
     */
    void requestFailed(int code,String reason);
    /**
     * 请求的业务，返回后的失败
     * @param code
     * @param reason
     */
    void requestBusinessFailed(int code,String reason);
}
