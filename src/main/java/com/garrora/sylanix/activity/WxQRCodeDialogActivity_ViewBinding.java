/*
 * Binds WxQRCodeDialogActivity's QR image view and close button by resource id when constructed,
 * and sets both back to null on unbind.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class WxQRCodeDialogActivity_ViewBinding implements Unbinder {
  private WxQRCodeDialogActivity target;

  public WxQRCodeDialogActivity_ViewBinding(WxQRCodeDialogActivity target) {
    // Without an explicit root, views are searched in the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WxQRCodeDialogActivity_ViewBinding(WxQRCodeDialogActivity target, View source) {
    this.target = target;

    target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRCode'", ImageView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_qr_close, "field 'mBtnBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    WxQRCodeDialogActivity target = this.target;
    // Unbinding twice throws, and the target reference is dropped before the view fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQRCode = null;
    target.mBtnBack = null;
  }
}
