/*
 * Wires UserInfoFragment's annotated fields and its back-button click to the views of an inflated
 * layout, and undoes that wiring on request. The constructor looks up each view by id in source,
 * failing if one is missing or of the wrong type, and writes it into the fragment's
 * package-visible fields. unbind nulls those fields and detaches the click listener. One instance
 * ties one fragment to one view tree and can be unbound only once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.CircleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Keeps the back button itself so unbind can remove its click listener after the fragment's
   * field has been cleared.
   */
  private View view2131362699;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userInfo_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.userInfo_btn_back, "field 'mBtnBack'", ImageButton.class);
    view2131362699 = view;
    // ButterKnife's debouncing listener ignores further clicks posted in the same frame, so a
    // quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvProfile = Utils.findRequiredViewAsType(source, R.id.iv_userinfo_profile, "field 'mIvProfile'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userInfo_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_userInfo_age, "field 'mTvUserAge'", TextView.class);
    target.mTvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_userInfo_gender, "field 'mTvUserGender'", TextView.class);
    target.mTvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_userInfo_level, "field 'mTvUserLevel'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userInfo_uid, "field 'mTvUserId'", TextView.class);
    target.mTvFinishedLesson = Utils.findRequiredViewAsType(source, R.id.userInfo_item1_tv_detail1, "field 'mTvFinishedLesson'", TextView.class);
    target.mTvLearningTime = Utils.findRequiredViewAsType(source, R.id.userInfo_item2_tv_detail1, "field 'mTvLearningTime'", TextView.class);
    target.mTvSpeakCount = Utils.findRequiredViewAsType(source, R.id.userInfo_item3_tv_detail1, "field 'mTvSpeakCount'", TextView.class);
    target.mTvDurationInfo = Utils.findRequiredViewAsType(source, R.id.userInfo_duration_info, "field 'mTvDurationInfo'", TextView.class);
    target.mTvStartNum = Utils.findRequiredViewAsType(source, R.id.userInfo_tv_stars_number, "field 'mTvStartNum'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // Clearing target first makes a second call fail here instead of writing nulls into a fragment
    // that may already hold a newer view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mIvProfile = null;
    target.mTvUserName = null;
    target.mTvUserAge = null;
    target.mTvUserGender = null;
    target.mTvUserLevel = null;
    target.mTvUserId = null;
    target.mTvFinishedLesson = null;
    target.mTvLearningTime = null;
    target.mTvSpeakCount = null;
    target.mTvDurationInfo = null;
    target.mTvStartNum = null;

    // Removing the listener drops its reference to the fragment, so the old view tree no longer
    // keeps the fragment reachable.
    view2131362699.setOnClickListener(null);
    view2131362699 = null;
  }
}
