/*
 * Butter Knife view binding for ReadWebActivity. It sets the root ConstraintLayout and the back
 * button, and routes debounced clicks on that button to back(). unbind clears both fields and the
 * listener, and throws if it is called a second time.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class ReadWebActivity_ViewBinding implements Unbinder {
  private ReadWebActivity target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view7f0a02a9;

  public ReadWebActivity_ViewBinding(ReadWebActivity target) {
    // Binds from the decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ReadWebActivity_ViewBinding(final ReadWebActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.read_rootView, "field 'mRootView'", ConstraintLayout.class);
    // Fails with the given description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.read_web_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.read_web_btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0a02a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ReadWebActivity target = this.target;
    // target doubles as the cleared flag, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mBtnBack = null;

    view7f0a02a9.setOnClickListener(null);
    view7f0a02a9 = null;
  }
}
