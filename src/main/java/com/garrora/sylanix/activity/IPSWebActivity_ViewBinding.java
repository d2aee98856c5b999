/*
 * Binds IPSWebActivity's root layout and back button and wires the button's click to target.back()
 * through a debouncing listener. The one-argument constructor searches from the window's decor
 * view, while the two-argument form accepts any root view. unbind clears both fields and the
 * listener so the activity is no longer referenced, and it throws if called twice.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class IPSWebActivity_ViewBinding implements Unbinder {
  private IPSWebActivity target;

  private View mBtnBackView;

  public IPSWebActivity_ViewBinding(IPSWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IPSWebActivity_ViewBinding(final IPSWebActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.ips_rootView, "field 'mRootView'", ConstraintLayout.class);
    View view;
    // The description names both the field and the method, so a lookup failure message covers both
    // bindings that depend on this view.
    view = Utils.findRequiredView(source, R.id.ips_web_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.ips_web_btn_back, "field 'mBtnBack'", ImageButton.class);
    mBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    IPSWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mBtnBack = null;

    // mBtnBackView is kept separately because target.mBtnBack has already been nulled above.
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
  }
}
