package com.garrora.sylanix.callback;

/**
 * Actions for a tapped notification message: open a web page, open an in-app page, or open a
 * WeChat mini program.
 */
public interface INotification {

    /**
     * 点击消息的处理
     *
     * @param url          完整的url
     * @param messageId    消息id
     * @param isNeedNotify 是否需要回调服务器
     */
    void loadNewWebPage(String url, int messageId, boolean isNeedNotify);

    /**
     * 通知打开应用内的页面
     */
    void toNativePage(Object type, int identify, boolean b);


    /**
     * 通知打开微信小程序
     *
     * @param appId        小程序appID
     * @param xcxUrl       要打开的目录
     * @param isNeedNotify 是否需要回调
     */
    void toWxMiniProgram(String appId, String xcxUrl, boolean isNeedNotify);
}
