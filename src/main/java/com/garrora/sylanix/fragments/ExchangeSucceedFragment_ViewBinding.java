/*
 * Binds ExchangeSucceedFragment's class button and QR image, and sends clicks on the button to
 * toMiniClass through a DebouncingOnClickListener. The button view is kept in a field so that
 * unbind can remove its click listener. unbind also nulls both target fields and can succeed only
 * once.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class ExchangeSucceedFragment_ViewBinding implements Unbinder {
    private ExchangeSucceedFragment target;

    /**
     * Holds the button view after the target's fields are nulled, so its listener can still be
     * cleared in unbind.
     */
    private View view7f0a0129;

    public ExchangeSucceedFragment_ViewBinding(final ExchangeSucceedFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.exchange_success_btn_toClass, "field 'mBtnToClass' and method 'toMiniClass'");
        target.mBtnToClass = Utils.castView(view, R.id.exchange_success_btn_toClass, "field 'mBtnToClass'", Button.class);
        view7f0a0129 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMiniClass();
            }
        });
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.exchange_success_iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        ExchangeSucceedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnToClass = null;
        target.mIvQrCode = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        view7f0a0129.setOnClickListener(null);
        view7f0a0129 = null;
    }
}
