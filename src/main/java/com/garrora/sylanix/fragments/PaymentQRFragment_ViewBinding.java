/*
 * Binds PaymentQRFragment's back button, QR image and countdown button by ID, and routes
 * back-button clicks through a debouncing listener to back(). unbind clears the three fields and
 * the listener, and it throws if called twice.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class PaymentQRFragment_ViewBinding implements Unbinder {
  private PaymentQRFragment target;

  private View viewBack;

  public PaymentQRFragment_ViewBinding(final PaymentQRFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.qrpayment_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.qrpayment_btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so unbind can still detach the listener after it has nulled the fragment's mBtnBack.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The image and the count button get no listener, so only the back view needs a retained
    // reference.
    target.mIvPayment = Utils.findRequiredViewAsType(source, R.id.payment_qr_iv, "field 'mIvPayment'", ImageView.class);
    target.mBtnCount = Utils.findRequiredViewAsType(source, R.id.payment_qr_btn_count, "field 'mBtnCount'", Button.class);
  }

  @Override
  public void unbind() {
    PaymentQRFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mIvPayment = null;
    target.mBtnCount = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
