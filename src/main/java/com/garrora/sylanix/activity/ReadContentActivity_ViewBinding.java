/*
 * Butter Knife view binding that fills ReadContentActivity's view fields from a root view. It also
 * wires debounced clicks on the back and create buttons to back() and callMyCreate(). The
 * constructor must run before the activity touches these fields. unbind clears every field and
 * both listeners, and it can run only once.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.MangoSpinner;

public class ReadContentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which also marks the bindings as cleared.
   */
  private ReadContentActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view7f0a023a;

  /**
   * Kept so unbind can detach the create button's click listener.
   */
  private View view7f0a0296;

  public ReadContentActivity_ViewBinding(ReadContentActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ReadContentActivity_ViewBinding(final ReadContentActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing, using the description string in the error message.
    view = Utils.findRequiredView(source, R.id.page_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.page_btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0a023a = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so back() is
    // not called twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Looks up and casts in one step, and fails if the view is not a MangoSpinner.
    target.mLevelSpinner = Utils.findRequiredViewAsType(source, R.id.read_type_spinner, "field 'mLevelSpinner'", MangoSpinner.class);
    target.mRvReadMenu = Utils.findRequiredViewAsType(source, R.id.read_menu_recyclerView, "field 'mRvReadMenu'", RecyclerView.class);
    // Kept as a plain View, so the panel may be any view type.
    target.mEmptyPanel = Utils.findRequiredView(source, R.id.read_detail_empty_tip_panel, "field 'mEmptyPanel'");
    target.mRvRead = Utils.findRequiredViewAsType(source, R.id.read_detail_recyclerView, "field 'mRvRead'", RecyclerView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.read_purchase_loading_anim, "field 'mTvLoading'", ProgressBar.class);
    target.mBtnFastReturn = Utils.findRequiredViewAsType(source, R.id.read_detail_list_return, "field 'mBtnFastReturn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.read_detail_create, "field 'mBtnMyCreate' and method 'callMyCreate'");
    target.mBtnMyCreate = Utils.castView(view, R.id.read_detail_create, "field 'mBtnMyCreate'", ImageView.class);
    view7f0a0296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callMyCreate();
      }
    });
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.activity_read_content_constraint, "field 'backgroundView'", ViewGroup.class);
    target.topImageView = Utils.findRequiredViewAsType(source, R.id.activity_read_content_top, "field 'topImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReadContentActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mLevelSpinner = null;
    target.mRvReadMenu = null;
    target.mEmptyPanel = null;
    target.mRvRead = null;
    target.mTvLoading = null;
    target.mBtnFastReturn = null;
    target.mBtnMyCreate = null;
    target.backgroundView = null;
    target.topImageView = null;

    // Detaching the listeners stops the views from calling into the activity once it is released.
    view7f0a023a.setOnClickListener(null);
    view7f0a023a = null;
    view7f0a0296.setOnClickListener(null);
    view7f0a0296 = null;
  }
}
