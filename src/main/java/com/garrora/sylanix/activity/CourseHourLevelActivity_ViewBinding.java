/*
 * Connects CourseHourLevelActivity's annotated fields and back-button handler to views in its
 * layout, and undoes that on unbind. The first constructor searches the window's decor view. The
 * second fills each field by ID and wires the back button's click to target.back() through a
 * debouncing listener. unbind nulls the fields and the click listener so the activity is no longer
 * referenced.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class CourseHourLevelActivity_ViewBinding implements Unbinder {
  private CourseHourLevelActivity target;

  private View mBtnBackView;

  public CourseHourLevelActivity_ViewBinding(CourseHourLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseHourLevelActivity_ViewBinding(final CourseHourLevelActivity target, View source) {
    this.target = target;

    // findRequiredView-style lookups throw when the ID is missing from the layout, so a renamed or
    // removed view fails at bind time rather than later.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.level_page_container, "field 'mContainer'", ConstraintLayout.class);
    target.mRvHourLevel = Utils.findRequiredViewAsType(source, R.id.hour_level_recyclerView, "field 'mRvHourLevel'", RecyclerView.class);
    target.mEmptyPanel = Utils.findRequiredView(source, R.id.hour_level_empty_tip_panel, "field 'mEmptyPanel'");
    View view;
    view = Utils.findRequiredView(source, R.id.hour_level_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.hour_level_btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so unbind can remove the click listener from the same view.
    mBtnBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a fast
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.level_tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseHourLevelActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRvHourLevel = null;
    target.mEmptyPanel = null;
    target.mBtnBack = null;
    target.mTvTitle = null;

    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
  }
}
