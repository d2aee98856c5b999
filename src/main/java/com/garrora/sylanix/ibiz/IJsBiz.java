package com.garrora.sylanix.ibiz;

/**
 * Web page bridge calls. String-returning methods hand data back to the page synchronously, and
 * the rest return nothing. requestBack is overloaded, so the no-argument and pageCode forms must
 * stay distinct.
 */
public interface IJsBiz {
    //抛给JS错误信息
    void pageError(Object obj);
    //首页数据加载完成
    void pageLoaded(Object obj);
    //退出当前页面
    void  requestBack();
    //多层退出
    void requestBack(int pageCode);
    //原生页面跳转 跳转到不同端
    void toNativePage(Object obj, int type,  boolean hasToken);
    //打开onlineCustomer
    void openOnlineCustomerService(String jsonString);
    //获取接口token异常
    void illegalToken();
    //加载新的 url
    void loadNewWebPage(String url, int inPage, boolean hasHistory);
    //调用登录弹窗
    void callLoginView();
    //调用登录弹窗（竖屏）
    void callLoginViewPortrait();
    //打开原生页面
    void openNativeViewRoute(boolean isDeepRoute, String data, boolean canFullScreen);
    //保存截图到相册
    void saveImageToPhotoAlbum(String level);
    //回复当前页面数据
    String sendUserInfo();
    //发送session id等信息
    String getSessionInfo();
    //预约q结果返回
    void reserveSuccess(String data);
    //新的小程序调用
    void toWxMiniProgram(String path, String payload, boolean previewMode);
    //获取在线客服信息
    String getOnlineCustomerParam();
    //是否安装微信
    boolean isWXAppInstalled();
    //获取付费手机信息
    String getMsgDetail();
    //logan 记录日志
    void webWriteLogan(String content);
    //神策统计事件
    void webWriteSAScreen(String Params , String event);
    //加载web 传参
    void setData(String data);
    //获取设备基本信息
    String getDeviceInformation();
}
