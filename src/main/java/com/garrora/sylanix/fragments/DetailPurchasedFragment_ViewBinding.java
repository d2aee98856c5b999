/*
 * Binds DetailPurchasedFragment's list, empty panel and loading bar by id and clears them in
 * unbind. Each lookup is required and cast to the field's type, so a missing or mismatched view
 * throws during binding. No click listeners are installed, so unbind only has to null the fields,
 * and it throws if it is called a second time.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class DetailPurchasedFragment_ViewBinding implements Unbinder {
  private DetailPurchasedFragment target;

  public DetailPurchasedFragment_ViewBinding(DetailPurchasedFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.purchase_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyPanel = Utils.findRequiredViewAsType(source, R.id.purchase_empty_tip_panel, "field 'mEmptyPanel'", LinearLayout.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.purchase_loading_anim, "field 'mTvLoading'", ProgressBar.class);
  }

  /**
   * Sets target to null before clearing the fields, so a repeated call fails on the null check.
   */
  @Override
  public void unbind() {
    DetailPurchasedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyPanel = null;
    target.mTvLoading = null;
  }
}
