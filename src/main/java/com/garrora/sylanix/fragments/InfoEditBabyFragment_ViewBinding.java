/*
 * Binds InfoEditBabyFragment's views from a root view: the back, submit and edit buttons, the name
 * and birthday text views and the gender radio group are found by id and stored in the fragment's
 * fields. Clicks go through debouncing listeners to back, submitInfo and callImage. callImage is
 * reached both from the edit button and from the profile view, which has a listener but no field.
 * unbind sets the fields to null, detaches all four listeners and may be called only once.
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

public class InfoEditBabyFragment_ViewBinding implements Unbinder {
  private InfoEditBabyFragment target;

  /**
   * One field for each of the four clickable views, so unbind can remove their listeners.
   */
  private View view7f0a0184;

  private View view7f0a0186;

  private View view7f0a0185;

  private View view7f0a0189;

  public InfoEditBabyFragment_ViewBinding(final InfoEditBabyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.info_baby_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.info_baby_btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0a0184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_baby_btn_submit, "field 'mBtnSubmit' and method 'submitInfo'");
    target.mBtnSubmit = Utils.castView(view, R.id.info_baby_btn_submit, "field 'mBtnSubmit'", Button.class);
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitInfo();
      }
    });
    // The edit text view both fills mBtnEdit and opens the image picker through callImage.
    view = Utils.findRequiredView(source, R.id.info_baby_btn_edit, "field 'mBtnEdit' and method 'callImage'");
    target.mBtnEdit = Utils.castView(view, R.id.info_baby_btn_edit, "field 'mBtnEdit'", TextView.class);
    view7f0a0185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callImage();
      }
    });
    // These three views are only stored and get no click handling.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.info_baby_et_name, "field 'mEtName'", TextView.class);
    target.mTvBirthdaySel = Utils.findRequiredViewAsType(source, R.id.info_baby_tv_birthday, "field 'mTvBirthdaySel'", TextView.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.info_baby_gender_rg, "field 'mRgGender'", RadioGroup.class);
    // The profile view is looked up only to attach a listener, so it is needed in the layout even
    // though no fragment field refers to it.
    view = Utils.findRequiredView(source, R.id.info_baby_settings_profile, "method 'callImage'");
    view7f0a0189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callImage();
      }
    });
  }

  @Override
  public void unbind() {
    InfoEditBabyFragment target = this.target;
    // Throws IllegalStateException if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnSubmit = null;
    target.mBtnEdit = null;
    target.mEtName = null;
    target.mTvBirthdaySel = null;
    target.mRgGender = null;

    // Detaching each listener stops a click that comes after unbind from reaching the fragment.
    view7f0a0184.setOnClickListener(null);
    view7f0a0184 = null;
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
    view7f0a0185.setOnClickListener(null);
    view7f0a0185 = null;
    view7f0a0189.setOnClickListener(null);
    view7f0a0189 = null;
  }
}
