package com.garrora.sylanix.ibiz;

import wendu.dsbridge.CompletionHandler;

/**
 * Only startRecord answers asynchronously through the dsbridge CompletionHandler. The others
 * return a String directly or return nothing.
 */
public interface IJsIpsBiz {
    //语音识别并返回 result
    void startRecord(Object args, CompletionHandler handler);
    //更新ips step
    void updateIpsScore(int unitId, int score);
    //关闭gif bar
    void dismissAnimation();
    //获取 GifIPSUtils async 数据
    String getIPSData();
    void updateBadge(int index);
    //ips进入总结
    void updateIpsSummaryResult();
    //发送用户信息
    String sendUserInfo();
    void errorOccurs(String message);
    void loadFailedOrTimeout();
    void closeGoBack();
}
