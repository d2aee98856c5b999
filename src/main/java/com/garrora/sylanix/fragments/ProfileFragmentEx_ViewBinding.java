/*
 * Fills ProfileFragmentEx's annotated view fields from an inflated layout and routes clicks on the
 * submit button to submitInfo through ButterKnife's debouncing listener, which drops rapid repeat
 * clicks. unbind nulls those fields and detaches the click listener. A second unbind throws.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class ProfileFragmentEx_ViewBinding implements Unbinder {
  private ProfileFragmentEx target;

  /**
   * Holds the submit button apart from the target's field, so unbind can still remove its listener
   * after the fields are nulled.
   */
  private View view7f0a026f;

  public ProfileFragmentEx_ViewBinding(final ProfileFragmentEx target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.profile_btn_ex_submit, "field 'mBtnSubmit' and method 'submitInfo'");
    target.mBtnSubmit = Utils.castView(view, R.id.profile_btn_ex_submit, "field 'mBtnSubmit'", Button.class);
    view7f0a026f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInfo();
      }
    });
    target.mRgLevel = Utils.findRequiredViewAsType(source, R.id.profile_opt_level, "field 'mRgLevel'", RadioGroup.class);
    target.mRbAge1 = Utils.findRequiredViewAsType(source, R.id.profile_opt_age1, "field 'mRbAge1'", RadioButton.class);
    target.mRbAge2 = Utils.findRequiredViewAsType(source, R.id.profile_opt_age2, "field 'mRbAge2'", RadioButton.class);
    target.mRbAge3 = Utils.findRequiredViewAsType(source, R.id.profile_opt_age3, "field 'mRbAge3'", RadioButton.class);
    target.mRbAge4 = Utils.findRequiredViewAsType(source, R.id.profile_opt_age4, "field 'mRbAge4'", RadioButton.class);
    target.mRgAge = Utils.findRequiredViewAsType(source, R.id.profile_opt_age, "field 'mRgAge'", RadioGroup.class);
    target.skipImg = Utils.findRequiredViewAsType(source, R.id.skipImg, "field 'skipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileFragmentEx target = this.target;
    // A null target means unbind already ran, so a repeated call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubmit = null;
    target.mRgLevel = null;
    target.mRbAge1 = null;
    target.mRbAge2 = null;
    target.mRbAge3 = null;
    target.mRbAge4 = null;
    target.mRgAge = null;
    target.skipImg = null;

    // Removing the listener drops the anonymous listener's reference to the fragment held by the
    // button.
    view7f0a026f.setOnClickListener(null);
    view7f0a026f = null;
  }
}
