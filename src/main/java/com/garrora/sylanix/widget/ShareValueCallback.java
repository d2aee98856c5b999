/*
 * Callback for the value returned when the share menu appears; it only logs that value.
 */
package com.garrora.sylanix.widget;

import com.garrora.sylanix.utils.MLogUtils;

import wendu.dsbridge.OnReturnValue;

/**
 * 分享菜单显示时的返回值回调类
 */
class ShareValueCallback implements OnReturnValue<Object> {

  final BaseWebview webview;

  ShareValueCallback(BaseWebview webview) {
    this.webview = webview;
  }

  @Override
  public void onValue(Object retValue) {
    MLogUtils.d("share shareMenuViewDidAppear onValue:" + retValue.toString());
  }
}
