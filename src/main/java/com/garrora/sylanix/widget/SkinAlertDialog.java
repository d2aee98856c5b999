/*
 * Builds a themed confirm dialog with a message, a positive button and a negative button. The
 * constructor inflates the layout and adds it at full width. The setters store the message, button
 * text and listeners, while setDialogBackground changes the view at once. createDialog applies the
 * stored values and the cancel rules, then returns the single dialog the builder holds.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrora.sylanix.R;

public class SkinAlertDialog extends Dialog {
    public SkinAlertDialog(Context context) {
        this(context, 0);
    }

    public SkinAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private SkinAlertDialog mDialog;
        private View mRootView;
        private View.OnClickListener mPositiveBtnClickListner;
        private View.OnClickListener mNegativeBtnClickListener;
        private String mPositiveText;
        private String mMessage;

        public Builder(Context context) {

            // instantiate the dialog with the custom Theme
            mDialog = new SkinAlertDialog(context,
                    R.style.AppTheme_Dialog_Remind);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_skin_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setMessage(String msg) {
            mMessage = msg;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         View.OnClickListener listener) {

            mPositiveText = positiveText;
            mPositiveBtnClickListner = listener;
            return this;
        }

        /**
         * The negative button keeps its label from the layout; only its listener is set here.
         */
        public Builder setNegativeButton(View.OnClickListener listener) {

            mNegativeBtnClickListener = listener;
            return this;
        }

        /**
         * Both listeners are assigned even when null, so each createDialog call replaces whatever
         * listeners those buttons had before.
         */
        public SkinAlertDialog createDialog() {
            mRootView.findViewById(R.id.btn_reDialog_positive).setOnClickListener(mPositiveBtnClickListner);
            mRootView.findViewById(R.id.btn_reDialog_negative).setOnClickListener(mNegativeBtnClickListener);

            // Without a positive text the button gets a fixed default label, not the text from the
            // layout.
            if (mPositiveText != null) {
                ((Button) mRootView.findViewById(R.id.btn_reDialog_positive)).setText(mPositiveText);
            }
            else
            {
                ((Button) mRootView.findViewById(R.id.btn_reDialog_positive)).setText("是");
            }


            create();
            return mDialog;
        }


        /**
         * Takes effect on the content view at once, so it works before or after createDialog.
         */
        public Builder setDialogBackground(Drawable background){
            mRootView.findViewById(R.id.redialog_content).setBackground(background);
            return this;
        }


        /**
         * A null message keeps the text from the layout. The back button closes the dialog; a tap
         * outside does not.
         */
        private void create() {
            if (mMessage != null) {
                ((TextView) mRootView.findViewById(R.id.tv_reDialog_msg)).setText(mMessage);
            }

            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);

        }
    }
}
