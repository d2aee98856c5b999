/*
 * Finds the fragment's views in the inflated layout and connects the back and save buttons to
 * back() and submit() through debounced click listeners. It keeps both clicked views so that
 * unbind can detach their listeners. unbind clears the target's view fields and may run only once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmebex.scroll.IndexFastScrollRecyclerView;
import com.garrora.sylanix.R;

public class EditBabyNameFragment_ViewBinding implements Unbinder {
  private EditBabyNameFragment target;

  private View view7f0a006b;

  private View view7f0a006c;

  @UiThread
  public EditBabyNameFragment_ViewBinding(final EditBabyNameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and its message names the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.babyname_edit_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.babyname_edit_btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0a006b = view;
    // The debouncing listener ignores clicks that follow too quickly, so a rapid double tap calls
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.babyname_recyclerView, "field 'mRecyclerView'", IndexFastScrollRecyclerView.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.babyname_edit_gender_rg, "field 'mRgGender'", RadioGroup.class);
    target.mSearchview = Utils.findRequiredViewAsType(source, R.id.babyname_edit_searchview, "field 'mSearchview'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.babyname_edit_btn_save, "field 'mBtnSave' and method 'submit'");
    target.mBtnSave = Utils.castView(view, R.id.babyname_edit_btn_save, "field 'mBtnSave'", Button.class);
    view7f0a006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    EditBabyNameFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mRecyclerView = null;
    target.mRgGender = null;
    target.mSearchview = null;
    target.mBtnSave = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    view7f0a006b.setOnClickListener(null);
    view7f0a006b = null;
    view7f0a006c.setOnClickListener(null);
    view7f0a006c = null;
  }
}
