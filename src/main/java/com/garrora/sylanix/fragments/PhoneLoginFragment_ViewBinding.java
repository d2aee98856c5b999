/*
 * Binds PhoneLoginFragment's phone and verification-code inputs, its terms text and four buttons
 * by ID. Each button click is forwarded through a debouncing listener to the matching fragment
 * method. A missing or mistyped view makes the constructor throw before later bindings run. unbind
 * reverses this once: it nulls the fragment's seven fields, then removes the four listeners
 * through the view references kept here, and a second call throws.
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

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  private View viewSendVerify;

  private View viewSubmit;

  private View viewVerifyDel;

  private View viewBack;

  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    View view;
    // Both inputs must be EditTextWithDel in the layout; a view of another type fails this type
    // check.
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_verifyphone_phone, "field 'mEtPhoneNumber'", EditTextWithDel.class);
    target.mEtVerifyNumber = Utils.findRequiredViewAsType(source, R.id.et_verifyphone_verify, "field 'mEtVerifyNumber'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.btn_bp_send_verify, "field 'mBtnSendVerify' and method 'sendVerify'");
    target.mBtnSendVerify = Utils.castView(view, R.id.btn_bp_send_verify, "field 'mBtnSendVerify'", TextView.class);
    viewSendVerify = view;
    // Send-code clicks are debounced, so a double tap issues a single sendVerify call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bp_submit, "field 'mBtnSubmit' and method 'sumbit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_bp_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    // Debouncing also keeps a quick double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sumbit();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_bp_verify_del, "field 'mBtnVerifyDel' and method 'clearVerifyNumber'");
    target.mBtnVerifyDel = Utils.castView(view, R.id.imgbtn_bp_verify_del, "field 'mBtnVerifyDel'", ImageButton.class);
    viewVerifyDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearVerifyNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bp_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.btn_bp_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTerms1 = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_terms_p1, "field 'mTvTerms1'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled first, so a repeated call fails at the check above instead of clearing
    // fields again.
    this.target = null;

    target.mEtPhoneNumber = null;
    target.mEtVerifyNumber = null;
    target.mBtnSendVerify = null;
    target.mBtnSubmit = null;
    target.mBtnVerifyDel = null;
    target.mBtnBack = null;
    target.mTvTerms1 = null;

    // The listeners capture the fragment, so removing them from the retained views ends the views'
    // references to it.
    viewSendVerify.setOnClickListener(null);
    viewSendVerify = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewVerifyDel.setOnClickListener(null);
    viewVerifyDel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
