/*
 * Wires a LoginFragment to its inflated layout. The constructor looks up each view by ID in the
 * source view, assigns the typed ones to the fragment's fields and attaches debouncing click
 * listeners that forward to the fragment's handler methods. Views that carry a listener are also
 * kept in this object's own fields so that unbind can detach those listeners later. unbind may run
 * once after construction: it nulls the fragment's fields and the retained views, and a second
 * call throws.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private LoginFragment target;

  private View viewSkip;

  private View viewWechat;

  private View viewHw;

  private View viewBack;

  private View viewInputText;

  private View viewVerifyNumberText;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mBtnPhotoLogin = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'mBtnPhotoLogin'", Button.class);
    // The description string is used only in the exception message when the ID is missing; one
    // missing required view aborts the whole bind.
    view = Utils.findRequiredView(source, R.id.login_btn_skip, "field 'mBtnSkip' and method 'skip'");
    // castView checks the found view against TextView, so a type mismatch in the layout fails here
    // with the field named rather than later when the field is used.
    target.mBtnSkip = Utils.castView(view, R.id.login_btn_skip, "field 'mBtnSkip'", TextView.class);
    viewSkip = view;
    // The debouncing listener drops a second click delivered while the first is still being
    // handled, so a double tap runs skip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_wechat, "field 'mBtnWechatLogin' and method 'loginByWechat'");
    target.mBtnWechatLogin = Utils.castView(view, R.id.login_btn_wechat, "field 'mBtnWechatLogin'", ImageView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_hw, "field 'mBtnHwLogin' and method 'loginByHw'");
    target.mBtnHwLogin = Utils.castView(view, R.id.login_btn_hw, "field 'mBtnHwLogin'", ImageView.class);
    viewHw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByHw();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.login_btn_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.user_protol = Utils.findRequiredViewAsType(source, R.id.user_protol, "field 'user_protol'", CheckBox.class);
    // This view and verify_number_text both call callPhoneLoginPage. Neither is stored on the
    // fragment, so only the reference retained here lets unbind clear its listener.
    view = Utils.findRequiredView(source, R.id.input_text, "method 'callPhoneLoginPage'");
    viewInputText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhoneLoginPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_number_text, "method 'callPhoneLoginPage'");
    viewVerifyNumberText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhoneLoginPage();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the null check above already sees the cleared state even
    // if a later step throws.
    this.target = null;

    target.mBtnPhotoLogin = null;
    target.mBtnSkip = null;
    target.mBtnWechatLogin = null;
    target.mBtnHwLogin = null;
    target.mBtnBack = null;
    target.user_protol = null;

    // The anonymous listeners capture the fragment, so removing them from the retained views drops
    // the views' references to it.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewHw.setOnClickListener(null);
    viewHw = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInputText.setOnClickListener(null);
    viewInputText = null;
    viewVerifyNumberText.setOnClickListener(null);
    viewVerifyNumberText = null;
  }
}
