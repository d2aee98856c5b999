/*
 * Connects VerifyOldPhoneFragment's annotated fields to the views of an inflated layout and routes
 * clicks on three buttons to its sendVerify, sumbit and clearVerifyNumber methods. Each lookup
 * requires the view to exist with the expected type and fails otherwise. unbind nulls every field,
 * detaches the three listeners and can run only once per instance, so one instance serves exactly
 * one view tree.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.EditTextWithDel;

public class VerifyOldPhoneFragment_ViewBinding implements Unbinder {
  private VerifyOldPhoneFragment target;

  /**
   * The three button views are kept apart from the fragment's fields so unbind can still detach
   * their listeners after those fields are nulled.
   */
  private View view2131361918;

  private View view2131361919;

  private View view2131362178;

  public VerifyOldPhoneFragment_ViewBinding(final VerifyOldPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.verify_phone_root, "field 'mRootView'", ConstraintLayout.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_verifyphone_phone, "field 'mEtPhoneNumber'", TextView.class);
    target.mEtVerifyNumber = Utils.findRequiredViewAsType(source, R.id.et_verifyphone_verify, "field 'mEtVerifyNumber'", EditTextWithDel.class);
    target.mTvOvertimeHint = Utils.findRequiredViewAsType(source, R.id.tv_vp_overtimehint, "field 'mTvOvertimeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bp_send_verify, "field 'mBtnSendVerify' and method 'sendVerify'");
    target.mBtnSendVerify = Utils.castView(view, R.id.btn_bp_send_verify, "field 'mBtnSendVerify'", Button.class);
    view2131361918 = view;
    // Debouncing listeners ignore another tap posted in the same frame, which keeps a double tap
    // from sending two code requests or two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bp_submit, "field 'mBtnSubmit' and method 'sumbit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_bp_submit, "field 'mBtnSubmit'", Button.class);
    view2131361919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sumbit();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_bp_verify_del, "field 'mBtnVerifyDel' and method 'clearVerifyNumber'");
    target.mBtnVerifyDel = Utils.castView(view, R.id.imgbtn_bp_verify_del, "field 'mBtnVerifyDel'", ImageButton.class);
    view2131362178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearVerifyNumber();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyOldPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing the fields of a
    // fragment that may be bound to a newer view.
    this.target = null;

    target.mRootView = null;
    target.mEtPhoneNumber = null;
    target.mEtVerifyNumber = null;
    target.mTvOvertimeHint = null;
    target.mBtnSendVerify = null;
    target.mBtnSubmit = null;
    target.mBtnVerifyDel = null;

    // Detaching each listener drops the old views' references to the fragment.
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361919.setOnClickListener(null);
    view2131361919 = null;
    view2131362178.setOnClickListener(null);
    view2131362178 = null;
  }
}
