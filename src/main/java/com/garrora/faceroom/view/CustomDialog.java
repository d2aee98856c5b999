/*
 * The Builder collects the icon, texts and listeners. Each create call inflates
 * faceroom_custom_dialog into a new CustomDialog, so one builder can produce several dialogs. The
 * two public factories differ only in the orientation given to the button row. The dialog is not
 * cancelable, so back presses and outside touches do not close it; the buttons, wired by bind, do.
 */
package com.garrora.faceroom.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.faceroom.R;

/**
 * Two-button dialog of the partner class: an optional icon, a title, an optional message. A button
 * closes the dialog, then runs its listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * 0 means no icon; any other value is used as a drawable resource id.
         */
        private int mIcon;
        private String mTitle, mMessage, mPositiveText, mNegativeText;
        private View.OnClickListener mPositiveListener, mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIcon(int icon) {
            mIcon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** Buttons side by side. */
        public CustomDialog createTwoButtonDialog() {
            return create(LinearLayout.HORIZONTAL);
        }

        /** Buttons stacked, for the exit question. */
        public CustomDialog createTwoButtonStyleDialog() {
            return create(LinearLayout.VERTICAL);
        }

        private CustomDialog create(int orientation) {
            final CustomDialog dialog = new CustomDialog(mContext);
            // This must come before setContentView, because Android rejects window features
            // requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.faceroom_custom_dialog);
            dialog.setCancelable(false);
            ImageView icon = dialog.findViewById(R.id.dialog_icon);
            // GONE rather than INVISIBLE, so the layout collapses the icon's space.
            icon.setVisibility(mIcon == 0 ? View.GONE : View.VISIBLE);
            if (mIcon != 0) {
                icon.setImageResource(mIcon);
            }
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(mTitle);
            TextView message = dialog.findViewById(R.id.dialog_message);
            // Hidden when the message is null or "", according to TextUtils.isEmpty.
            message.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
            message.setText(mMessage);
            ((LinearLayout) dialog.findViewById(R.id.dialog_buttons)).setOrientation(orientation);
            // Both buttons are always bound. Without a set*Button call, the text and listener are
            // null, and a click just dismisses the dialog.
            bind(dialog, R.id.dialog_positive, mPositiveText, mPositiveListener);
            bind(dialog, R.id.dialog_negative, mNegativeText, mNegativeListener);
            return dialog;
        }

        private void bind(final CustomDialog dialog, int id, String text, final View.OnClickListener listener) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dialog is already closing when the listener runs,
                    // for example if the listener shows another dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
