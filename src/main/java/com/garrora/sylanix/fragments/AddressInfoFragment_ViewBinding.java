/*
 * Connects AddressInfoFragment's six annotated fields to the views in its inflated layout and
 * sends save-button taps to save(). The constructor fails at once if a required view is missing or
 * has the wrong type. unbind nulls the fields, detaches the save listener and throws if called a
 * second time.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class AddressInfoFragment_ViewBinding implements Unbinder {
  private AddressInfoFragment target;

  /**
   * Held only so unbind can remove the save button's click listener.
   */
  private View view2131361864;

  public AddressInfoFragment_ViewBinding(final AddressInfoFragment target, View source) {
    this.target = target;

    View view;
    // mRootView is bound as a plain View, since the fragment only uses it to place the address
    // popup.
    target.mRootView = Utils.findRequiredView(source, R.id.address_edit_rootView, "field 'mRootView'");
    target.mTvAddressArea = Utils.findRequiredViewAsType(source, R.id.address_ev_area, "field 'mTvAddressArea'", TextView.class);
    target.mEtDetail = Utils.findRequiredViewAsType(source, R.id.address_ev_detail, "field 'mEtDetail'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.address_ev_phone, "field 'mEtPhone'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.address_ev_receiver, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_btn_save, "field 'mBtnSave' and method 'save'");
    target.mBtnSave = Utils.castView(view, R.id.address_btn_save, "field 'mBtnSave'", Button.class);
    view2131361864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    AddressInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvAddressArea = null;
    target.mEtDetail = null;
    target.mEtPhone = null;
    target.mEtName = null;
    target.mBtnSave = null;

    // Clearing the listener stops a retained button from calling save() on a fragment whose fields
    // are now null.
    view2131361864.setOnClickListener(null);
    view2131361864 = null;
  }
}
