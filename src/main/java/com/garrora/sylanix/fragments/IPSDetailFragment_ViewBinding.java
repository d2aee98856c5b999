/*
 * Wires IPSDetailFragment's views from a given root: the star-count text and two image buttons are
 * looked up by id, cast and stored in the fragment's fields. The two buttons get debouncing click
 * listeners that call fastReturn and back. unbind reverses this by setting the fields to null and
 * detaching the listeners.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class IPSDetailFragment_ViewBinding implements Unbinder {
  private IPSDetailFragment target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the
   * fragment's fields are set to null.
   */
  private View view7f0a0198;

  private View view7f0a0190;

  public IPSDetailFragment_ViewBinding(final IPSDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mTvStarsNum = Utils.findRequiredViewAsType(source, R.id.ips_detail_tv_stars_number, "field 'mTvStarsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ips_detail_list_return, "field 'mBtnFastReturn' and method 'fastReturn'");
    target.mBtnFastReturn = Utils.castView(view, R.id.ips_detail_list_return, "field 'mBtnFastReturn'", ImageButton.class);
    view7f0a0198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fastReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ips_detail_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.ips_detail_btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0a0190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    IPSDetailFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStarsNum = null;
    target.mBtnFastReturn = null;
    target.mBtnBack = null;

    view7f0a0198.setOnClickListener(null);
    view7f0a0198 = null;
    view7f0a0190.setOnClickListener(null);
    view7f0a0190 = null;
  }
}
