/*
 * Binds ExchangeFragment's five view fields to the inflated layout by id and clears them again on
 * unbind. Utils.findRequiredViewAsType fails in the constructor if a view is missing or has
 * another type. unbind nulls target first, so it can succeed only once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class ExchangeFragment_ViewBinding implements Unbinder {
    private ExchangeFragment target;

    public ExchangeFragment_ViewBinding(ExchangeFragment target, View source) {
        this.target = target;

        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.exchange_btn_submit, "field 'mBtnSubmit'", Button.class);
        target.mEtExchangeCode = Utils.findRequiredViewAsType(source, R.id.exchange_main_et_code, "field 'mEtExchangeCode'", EditText.class);
        target.mTvTerms1 = Utils.findRequiredViewAsType(source, R.id.tv_exchange_terms_p1, "field 'mTvTerms1'", TextView.class);
        target.mTvTerms2 = Utils.findRequiredViewAsType(source, R.id.tv_exchange_terms_p2, "field 'mTvTerms2'", TextView.class);
        target.mCkTerms = Utils.findRequiredViewAsType(source, R.id.ck_exchange_terms, "field 'mCkTerms'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ExchangeFragment target = this.target;
        // A second unbind throws instead of silently passing, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnSubmit = null;
        target.mEtExchangeCode = null;
        target.mTvTerms1 = null;
        target.mTvTerms2 = null;
        target.mCkTerms = null;
    }
}
