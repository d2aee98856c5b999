/*
 * Connects BindPhoneFragment's annotated fields and click methods to the views of an inflated
 * layout, and undoes this in unbind. The constructor looks up each required view by id, casts it
 * into the matching field, and gives the three buttons listeners that call sendVerify, sumbit and
 * clearVerifyNumber. The clickable views are also kept here so that unbind can remove their
 * listeners. unbind may run only once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.EditTextWithDel;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  private View viewSendVerify;

  private View viewSubmit;

  private View viewVerifyDel;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type throws while binding,
   * and the message names the field (and method) involved.
   */
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_verifyphone_phone, "field 'mEtPhoneNumber'", EditTextWithDel.class);
    target.mEtVerifyNumber = Utils.findRequiredViewAsType(source, R.id.et_verifyphone_verify, "field 'mEtVerifyNumber'", EditTextWithDel.class);
    target.mTvPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_verifyphone_hint, "field 'mTvPhoneHint'", TextView.class);
    target.mTvOvertimeHint = Utils.findRequiredViewAsType(source, R.id.tv_vp_overtimehint, "field 'mTvOvertimeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bp_send_verify, "field 'mBtnSendVerify' and method 'sendVerify'");
    target.mBtnSendVerify = Utils.castView(view, R.id.btn_bp_send_verify, "field 'mBtnSendVerify'", Button.class);
    viewSendVerify = view;
    // DebouncingOnClickListener ignores further clicks until the next frame on the main thread, so
    // a quick double tap cannot send two verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bp_submit, "field 'mBtnSubmit' and method 'sumbit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_bp_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sumbit();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_bp_verify_del, "field 'mBtnVerifyDel' and method 'clearVerifyNumber'");
    target.mBtnVerifyDel = Utils.castView(view, R.id.imgbtn_bp_verify_del, "field 'mBtnVerifyDel'", ImageButton.class);
    viewVerifyDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearVerifyNumber();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a later unbind call hit the check above.
    this.target = null;

    target.mEtPhoneNumber = null;
    target.mEtVerifyNumber = null;
    target.mTvPhoneHint = null;
    target.mTvOvertimeHint = null;
    target.mBtnSendVerify = null;
    target.mBtnSubmit = null;
    target.mBtnVerifyDel = null;

    // Removing the listeners means the views' anonymous listeners no longer hold a reference to
    // the fragment after unbind.
    viewSendVerify.setOnClickListener(null);
    viewSendVerify = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewVerifyDel.setOnClickListener(null);
    viewVerifyDel = null;
  }
}
