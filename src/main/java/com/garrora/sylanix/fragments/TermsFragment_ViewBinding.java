/*
 * Assigns TermsFragment's six annotated views from its inflated layout with type-checked lookups,
 * and sets them back to null in unbind. No click listeners are attached here, because the fragment
 * wires the back button itself in onCreateView.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  /**
   * Each lookup throws if the id is absent or the view is not of the expected class, so the layout
   * must contain all six views in both terms and privacy mode.
   */
  public TermsFragment_ViewBinding(TermsFragment target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.terms_btn_back, "field 'mBtnBack'", ImageButton.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.terms_tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.terms_btn_title, "field 'mTvTitle'", TextView.class);
    target.mPrivacyPart2 = Utils.findRequiredViewAsType(source, R.id.privacy_tv2, "field 'mPrivacyPart2'", TextView.class);
    target.mPrivacyPart3 = Utils.findRequiredViewAsType(source, R.id.privacy_tv3, "field 'mPrivacyPart3'", TextView.class);
    target.mPrivacyPart4 = Utils.findRequiredViewAsType(source, R.id.privacy_tv4, "field 'mPrivacyPart4'", TextView.class);
  }

  @Override
  public void unbind() {
    TermsFragment target = this.target;
    // Fails on a second call, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvContent = null;
    target.mTvTitle = null;
    target.mPrivacyPart2 = null;
    target.mPrivacyPart3 = null;
    target.mPrivacyPart4 = null;
  }
}
