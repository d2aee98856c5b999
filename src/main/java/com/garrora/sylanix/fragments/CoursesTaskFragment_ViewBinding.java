/*
 * Binds CoursesTaskFragment's view fields from an inflated layout and clears them again in unbind.
 * Every view is a required lookup by id and cast to its field's type. Only the back button gets a
 * click listener, which calls back(), so it is the only view kept here for unbinding. unbind may
 * run only once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.LevelSpinner;

public class CoursesTaskFragment_ViewBinding implements Unbinder {
  private CoursesTaskFragment target;

  private View viewBack;

  /**
   * Each lookup throws if the id is missing from the layout or the view is not the expected type,
   * so the layout must contain all eleven ids.
   */
  public CoursesTaskFragment_ViewBinding(final CoursesTaskFragment target, View source) {
    this.target = target;

    View view;
    target.mRootview = Utils.findRequiredViewAsType(source, R.id.courses_task_rootview, "field 'mRootview'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.courses_task_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.courses_task_btn_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    // The debounced listener ignores repeat taps until the next main-thread frame, so one quick
    // double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The fast-return button, course-mall button and spinner are bound as fields only, with no
    // listener attached here.
    target.mBtnFastReturn = Utils.findRequiredViewAsType(source, R.id.courses_task_list_return, "field 'mBtnFastReturn'", ImageView.class);
    target.mRvCoursesMenu = Utils.findRequiredViewAsType(source, R.id.courses_task_menu_recyclerView, "field 'mRvCoursesMenu'", RecyclerView.class);
    target.mRvTask = Utils.findRequiredViewAsType(source, R.id.courses_task_recyclerView, "field 'mRvTask'", RecyclerView.class);
    target.mLevelSpinner = Utils.findRequiredViewAsType(source, R.id.courses_task_level_spinner, "field 'mLevelSpinner'", LevelSpinner.class);
    target.mBtnCourseMall = Utils.findRequiredViewAsType(source, R.id.courses_task_btn_sales, "field 'mBtnCourseMall'", ImageButton.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mEmptyPanel = Utils.findRequiredView(source, R.id.watch_content_empty_tip_panel, "field 'mEmptyPanel'");
    target.mUnitName = Utils.findRequiredViewAsType(source, R.id.courses_task_unit_name, "field 'mUnitName'", TextView.class);
    target.mIvMenuLayerEnd = Utils.findRequiredViewAsType(source, R.id.courses_task_menu_layer_end, "field 'mIvMenuLayerEnd'", ImageView.class);
    target.mIvMenuLayerStart = Utils.findRequiredViewAsType(source, R.id.courses_task_menu_layer_start, "field 'mIvMenuLayerStart'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoursesTaskFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootview = null;
    target.mBtnBack = null;
    target.mBtnFastReturn = null;
    target.mRvCoursesMenu = null;
    target.mRvTask = null;
    target.mLevelSpinner = null;
    target.mBtnCourseMall = null;
    target.mEmptyPanel = null;
    target.mUnitName = null;
    target.mIvMenuLayerEnd = null;
    target.mIvMenuLayerStart = null;

    // The back button is the only view with a listener here, so it is the only one that needs it
    // removed.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
