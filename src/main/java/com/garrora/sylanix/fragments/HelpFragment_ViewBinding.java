/*
 * Binds HelpFragment's back button and sends its debounced clicks to back. unbind nulls the field,
 * removes the listener through the stored view, and throws if called again after the bindings are
 * cleared.
 */
package com.garrora.sylanix.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class HelpFragment_ViewBinding implements Unbinder {
    private HelpFragment target;

    /**
     * Kept so unbind can detach the click listener after the target's field has been nulled.
     */
    private View view7f0a0155;

    public HelpFragment_ViewBinding(final HelpFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.help_btn_back, "field 'mBtnBack' and method 'back'");
        target.mBtnBack = Utils.castView(view, R.id.help_btn_back, "field 'mBtnBack'", ImageButton.class);
        view7f0a0155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        HelpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;

        view7f0a0155.setOnClickListener(null);
        view7f0a0155 = null;
    }
}
