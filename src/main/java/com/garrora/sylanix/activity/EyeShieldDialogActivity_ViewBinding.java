/*
 * Links EyeShieldDialogActivity's confirm button to its field and its cofirmClick handler, and
 * releases both on unbind. The one-argument constructor uses the window's decor view as the search
 * root. The click goes through a debouncing listener, so rapid taps trigger one call.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class EyeShieldDialogActivity_ViewBinding implements Unbinder {
  private EyeShieldDialogActivity target;

  private View mBtnConfirmView;

  public EyeShieldDialogActivity_ViewBinding(EyeShieldDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EyeShieldDialogActivity_ViewBinding(final EyeShieldDialogActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no view with this ID. castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.btn_eyeshield_positive, "field 'mBtnConfirm' and method 'cofirmClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_eyeshield_positive, "field 'mBtnConfirm'", Button.class);
    mBtnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cofirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    EyeShieldDialogActivity target = this.target;
    // Guards against a second unbind; target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;

    // Removes the listener so the view no longer holds the activity through the anonymous class.
    mBtnConfirmView.setOnClickListener(null);
    mBtnConfirmView = null;
  }
}
