/*
 * Binds ScanQRCodeLoginActivity's three view fields and the back button's click in the way
 * ButterKnife bindings work, and undoes them in unbind.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class ScanQRCodeLoginActivity_ViewBinding implements Unbinder {
  private ScanQRCodeLoginActivity target;

  private View view7f0a028f;

  public ScanQRCodeLoginActivity_ViewBinding(ScanQRCodeLoginActivity target) {
    // The one-argument form looks views up under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ScanQRCodeLoginActivity_ViewBinding(final ScanQRCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.qrlogin_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.qrlogin_btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so that unbind can remove the click listener later.
    view7f0a028f = view;
    // The debouncing listener drops a click that follows another too closely, so back runs once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.wechat_qr_iv, "field 'mIvQRCode'", ImageView.class);
    target.qrcodeStatusTv = Utils.findRequiredViewAsType(source, R.id.wechat_qr_status_tv, "field 'qrcodeStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanQRCodeLoginActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mIvQRCode = null;
    target.qrcodeStatusTv = null;

    view7f0a028f.setOnClickListener(null);
    view7f0a028f = null;
  }
}
