/*
 * Connects an InfoEditParentFragment to the views of its inflated layout: the constructor looks up
 * each required view by id, writes it into the fragment's fields and attaches debounced click
 * listeners that call back() or callImage(). The views carrying listeners are also kept in this
 * object's fields so that unbind() can detach them later. unbind() clears the fragment's view
 * fields and every listener, and a second call throws IllegalStateException.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.EditTextWithDel;

public class InfoEditParentFragment_ViewBinding implements Unbinder {
    private InfoEditParentFragment target;

    /**
     * Each of these four fields holds a view that got a click listener here, so unbind() can
     * remove that listener.
     */
    private View viewBtnBack;

    private View viewBtnEditProfile;

    private View viewImageButtonProfile;

    private View viewImageButtonTakePhoto;

    public InfoEditParentFragment_ViewBinding(final InfoEditParentFragment target, View source) {
        this.target = target;

        View view;
        // The lookup is assigned to view inside the call, so one lookup serves both the field and
        // the listener below; Butterknife fails the bind if the id is missing from source.
        target.mBtnBack = Utils.castView(view = Utils.findRequiredView(source, R.id.info_parent_btn_back, "field 'mBtnBack' and method 'back'"), R.id.info_parent_btn_back, "field 'mBtnBack'", ImageButton.class);
        viewBtnBack = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap runs back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_btn_save, "field 'mBtnSave'", Button.class);
        // The edit text button and the two image buttons below all route to callImage().
        target.mBtnEditProfile = Utils.castView(view = Utils.findRequiredView(source, R.id.info_parent_btn_edit, "field 'mBtnEditProfile' and method 'callImage'"), R.id.info_parent_btn_edit, "field 'mBtnEditProfile'", TextView.class);
        viewBtnEditProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callImage();
            }
        });
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_et_name, "field 'mEtName'", EditTextWithDel.class);
        target.mTvPhoneEdit = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_tv_phoneEdit, "field 'mTvPhoneEdit'", TextView.class);
        target.mTvAddressEdit = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_tv_addressEdit, "field 'mTvAddressEdit'", TextView.class);
        target.mTvWechatName = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_tv_wechatName, "field 'mTvWechatName'", TextView.class);
        target.mSwitchBindWechat = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_switch_wechat, "field 'mSwitchBindWechat'", Switch.class);
        target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.parentInfo_settings_tv_userType, "field 'mTvUserType'", TextView.class);
        // This view is bound only for its click method, so no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.imageButton_profile, "method 'callImage'");
        viewImageButtonProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_takephoto, "method 'callImage'");
        viewImageButtonTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callImage();
            }
        });
    }

    @Override
    public void unbind() {
        InfoEditParentFragment target = this.target;
        // A null target means the bindings were already cleared, so a repeated call fails instead
        // of dereferencing null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mBtnSave = null;
        target.mBtnEditProfile = null;
        target.mEtName = null;
        target.mTvPhoneEdit = null;
        target.mTvAddressEdit = null;
        target.mTvWechatName = null;
        target.mSwitchBindWechat = null;
        target.mTvUserType = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the fragment reachable.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnEditProfile.setOnClickListener(null);
        viewBtnEditProfile = null;
        viewImageButtonProfile.setOnClickListener(null);
        viewImageButtonProfile = null;
        viewImageButtonTakePhoto.setOnClickListener(null);
        viewImageButtonTakePhoto = null;
    }
}
