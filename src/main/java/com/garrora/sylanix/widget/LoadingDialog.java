/*
 * Builds a dialog entirely in code. Builder collects a message and a cancel flag, and create lays
 * out a spinner above white text on a translucent dark box, inside a window with no title and a
 * transparent background.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal dialog with a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Called in the constructor because a window feature has to be requested before create
        // sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Defaults to false, so a dialog built without setCancelable ignores back presses and
         * outside taps.
         */
        private boolean isCancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 16 dp converted to pixels, for example 32 px at a density of 2.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(Color.parseColor("#CC000000"));
            layout.addView(new ProgressBar(context));
            TextView tvMessage = new TextView(context);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setText(message);
            layout.addView(tvMessage);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the layout's own dark rectangle
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            return dialog;
        }
    }
}
