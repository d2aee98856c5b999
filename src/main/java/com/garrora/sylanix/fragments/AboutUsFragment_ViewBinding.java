/*
 * Connects AboutUsFragment's annotated fields to the views in its inflated layout and routes
 * banner and description taps to callDebugView and callVersionInfo. The constructor must run on
 * the fragment's root view before any field is used. unbind reverses it, nulling the fields and
 * detaching both click listeners, and can be called only once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  /**
   * Kept so unbind can detach the banner's click listener.
   */
  private View view2131361809;

  /**
   * Kept so unbind can detach the description's click listener.
   */
  private View view2131361801;

  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and castView throws if the view is not
    // an ImageView, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.aboutUs_iv_banner, "field 'mBanner' and method 'callDebugView'");
    target.mBanner = Utils.castView(view, R.id.aboutUs_iv_banner, "field 'mBanner'", ImageView.class);
    view2131361809 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDebugView();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUs_des, "field 'mTvDescription' and method 'callVersionInfo'");
    target.mTvDescription = Utils.castView(view, R.id.aboutUs_des, "field 'mTvDescription'", TextView.class);
    view2131361801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callVersionInfo();
      }
    });
    target.mTvProtocal = Utils.findRequiredViewAsType(source, R.id.aboutUs_footer_protocal, "field 'mTvProtocal'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.aboutUs_footer_privacy, "field 'mTvPrivacy'", TextView.class);
    target.mDebugContainer = Utils.findRequiredViewAsType(source, R.id.aboutUs_debug_container, "field 'mDebugContainer'", ConstraintLayout.class);
    target.mDebugUpload = Utils.findRequiredViewAsType(source, R.id.aboutUs_info_btn_debug, "field 'mDebugUpload'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    // A second unbind finds no target left and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mTvDescription = null;
    target.mTvProtocal = null;
    target.mTvPrivacy = null;
    target.mDebugContainer = null;
    target.mDebugUpload = null;

    // Clearing the listeners stops the retained views from calling into a fragment whose fields
    // are now null.
    view2131361809.setOnClickListener(null);
    view2131361809 = null;
    view2131361801.setOnClickListener(null);
    view2131361801 = null;
  }
}
