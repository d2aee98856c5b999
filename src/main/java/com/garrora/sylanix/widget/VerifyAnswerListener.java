/*
 * Answer callback for the verify dialog that reports the result back through the bridge handler: 1
 * for a correct answer, 0 for a wrong one.
 */
package com.garrora.sylanix.widget;

import wendu.dsbridge.CompletionHandler;

/**
 * 验证弹窗答题结果回调类
 */
class VerifyAnswerListener implements VerifyDialog.Builder.OnAnswerListener {

  final BaseWebview webview;
  final CompletionHandler handler;

  VerifyAnswerListener(BaseWebview webview, CompletionHandler handler) {
    this.webview = webview;
    this.handler = handler;
  }

  @Override
  public void onCorrected() {
    // The dialog is closed before the result is sent, and only when the answer is correct.
    webview.mVerifyDialog.dismiss();
    handler.complete(1);
  }

  @Override
  public void onWrongAnswer() {
    // The dialog stays open, so the user can try again.
    handler.complete(0);
  }
}
