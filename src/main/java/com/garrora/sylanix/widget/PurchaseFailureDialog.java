/*
 * Builds a themed dialog that reports a failed purchase and offers a close button and a retry
 * button. The nested Builder inflates and attaches the layout in its constructor. Its setters
 * store the message and the two click listeners. createDialog then wires both buttons, fills in
 * the message, sets the content view and returns the dialog. Values stored by the setters are
 * applied only inside createDialog, so they must be set before it. setDialogBackground is the
 * exception and changes the view at once.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrora.sylanix.R;

public class PurchaseFailureDialog extends Dialog {

	/**
	 * Theme 0 lets Dialog fall back to the dialog theme resolved from the context.
	 */
	public PurchaseFailureDialog(Context context) {
		this(context, 0);
	}

	public PurchaseFailureDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * The dialog is created with the purchase theme as soon as the Builder exists, so every
		 * call on this Builder configures that one instance.
		 */
		private PurchaseFailureDialog mDialog;
        private String mMessage;
        private View.OnClickListener mNegativeBtnClickListener;
        private View.OnClickListener mRetryBtnClickListener;
        private View mRootView;

		public Builder(Context context) {
			mDialog = new PurchaseFailureDialog(context,
					R.style.AppTheme_Dialog_Purchase);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootView = inflater.inflate(
					R.layout.dialog_purchase_failure_layout2, null);
			mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		public PurchaseFailureDialog.Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

        public PurchaseFailureDialog.Builder setNegativeButton(View.OnClickListener clickListener) {

            mNegativeBtnClickListener = clickListener;
            return this;
        }

        public PurchaseFailureDialog.Builder setRetryButton(View.OnClickListener clickListener) {
            mRetryBtnClickListener = clickListener;
            return this;
        }

		public PurchaseFailureDialog createDialog() {
            // Both listeners are set even when null. A setter that was never called therefore
            // leaves its button with no click handler.
            mRootView.findViewById(R.id.dialog_purchase_btn_close).setOnClickListener(mNegativeBtnClickListener);
            mRootView.findViewById(R.id.dialog_purchase_btn_repay).setOnClickListener(mRetryBtnClickListener);
            create();
			return mDialog;
		}

		/**
		 * This acts on the inflated view straight away rather than in createDialog, so it works
		 * before or after the dialog is built.
		 */
		public Builder setDialogBackground(Drawable drawable) {
			mRootView.findViewById(R.id.dialog_purchase_rootview).setBackground(drawable);
			return this;
		}

		private void create() {
			// If no message was set, the text view keeps the text from the layout.
			if (mMessage != null) {
				((TextView) mRootView.findViewById(R.id.tv_reDialog_msg))
						.setText(mMessage);
			}
			// The root view was already added in the constructor. This sets it again as the
			// dialog's whole content.
			mDialog.setContentView(mRootView);
			mDialog.setCancelable(true);
			// The back key cancels the dialog, but a tap outside it does not, so the user has to
			// use a button or go back.
			mDialog.setCanceledOnTouchOutside(false);
		}
	}
}
