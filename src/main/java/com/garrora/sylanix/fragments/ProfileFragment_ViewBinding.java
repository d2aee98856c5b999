/*
 * Wires ProfileFragment's views for its avatar image, submit button, back button, name field,
 * gender group and name-suggestion text to its fields. Four of them also get debounced click
 * listeners that call callImage, submitInfo, back and showRecommendName respectively. Each
 * clickable view is kept in its own field so unbind can detach all four listeners after nulling
 * the target's fields. Calling unbind twice throws IllegalStateException.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.CircleImageView;
import com.garrora.sylanix.widget.EditTextWithDel;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Each of these four fields holds one clickable view: avatar, submit, back and name suggestion,
   * in binding order.
   */
  private View view7f0a0274;

  private View view7f0a0271;

  private View view7f0a026e;

  private View view7f0a0270;

  /**
   * Views are resolved in a fixed order. A missing id or a view of the wrong type fails the whole
   * binding with an exception naming the field.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_img, "field 'mProfileImage' and method 'callImage'");
    target.mProfileImage = Utils.castView(view, R.id.profile_img, "field 'mProfileImage'", CircleImageView.class);
    view7f0a0274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_submit, "field 'mBtnSubmit' and method 'submitInfo'");
    target.mBtnSubmit = Utils.castView(view, R.id.profile_btn_submit, "field 'mBtnSubmit'", Button.class);
    view7f0a0271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.profile_btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0a026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The name field and the gender group are bound as fields only and get no click handler here.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.profile_et_name, "field 'mEtName'", EditTextWithDel.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.profile_gender_rg, "field 'mRgGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.profile_btn_name_suggestion, "field 'mBtnNameSuggest' and method 'showRecommendName'");
    target.mBtnNameSuggest = Utils.castView(view, R.id.profile_btn_name_suggestion, "field 'mBtnNameSuggest'", TextView.class);
    view7f0a0270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecommendName();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields on a stale
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mBtnSubmit = null;
    target.mBtnBack = null;
    target.mEtName = null;
    target.mRgGender = null;
    target.mBtnNameSuggest = null;

    // Each listener is removed before its reference is dropped, so none of the views keeps the
    // fragment reachable.
    view7f0a0274.setOnClickListener(null);
    view7f0a0274 = null;
    view7f0a0271.setOnClickListener(null);
    view7f0a0271 = null;
    view7f0a026e.setOnClickListener(null);
    view7f0a026e = null;
    view7f0a0270.setOnClickListener(null);
    view7f0a0270 = null;
  }
}
