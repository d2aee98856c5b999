package com.garrora.sylanix.callback;

@SuppressWarnings("all")
public interface OnLoginListener {

    /**
     * 第三方平台登录成功获取-id及授权码后，使用这些数据去接口请求登录，无论成功或失败，都会回调该接口
     *
     * @param thirdType 第三方平台登录的域安少平台
     * @param openId    第三方登录平台id
     * @param code      授权码
     */
    void loginSuccess(int thirdType, String openId, String code);

    /**
     * @param err 非空 该错误为第三方平台登录的错误 为空 仅代表后台登录的错误
     */
    void loginFailed(String err);
}
