/*
 * Answer callback for the landscape verify dialog; a correct answer closes the dialog and
 * completes the bridge handler with 1.
 */
package com.garrora.sylanix.widget;

import wendu.dsbridge.CompletionHandler;

/**
 * 横屏验证弹窗答题结果回调类
 */
class VerifyHorizonAnswerListener implements VerifyHorizonDialog.Builder.OnAnswerListener {

  final BaseWebview webview;
  final CompletionHandler handler;

  VerifyHorizonAnswerListener(BaseWebview webview, CompletionHandler handler) {
    this.webview = webview;
    this.handler = handler;
  }

  @Override
  public void onCorrected() {
    webview.mVerifyDialog.dismiss();
    handler.complete(1);
  }

  /**
   * A wrong answer leaves the dialog open and sends nothing through the handler.
   */
  @Override
  public void onWrongAnswer() {
  }

}
