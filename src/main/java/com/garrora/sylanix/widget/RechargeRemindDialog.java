/*
 * Builds a reminder dialog with a message, a positive button and a close button. The Builder
 * constructor inflates the layout and looks up those three views. The message and button text are
 * written to the views as soon as their setters are called. The two click listeners are attached
 * only in createDialog, which then sets the content view and returns the dialog.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrora.sylanix.R;

public class RechargeRemindDialog extends Dialog {

	public RechargeRemindDialog(Context context) {
		this(context, 0);
	}

	public RechargeRemindDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final RechargeRemindDialog mDialog;
		private final View mRootView;
		private final Button mBtnConfirm;
		private final ImageButton mBtnClose;
		private final TextView mTvMsg;

		private View.OnClickListener mPositiveBtnClickListner;
		private View.OnClickListener mCancelBtnClickListner;

		public Builder(Context context) {
			mDialog = new RechargeRemindDialog(context, R.style.AppTheme_Dialog_Update);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootView = inflater.inflate(R.layout.dialog_recharge_layout, null);
			mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mBtnConfirm = (Button) mRootView.findViewById(R.id.btn_rechargeDialog_positive);
			mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_rechargeDialog_close);
			mTvMsg = (TextView) mRootView.findViewById(R.id.tv_rechargeDialog_title);

		}

		/**
		 * This writes to the view immediately. A null or empty message leaves the layout's text
		 * unchanged.
		 */
		public Builder setMsg(String msg) {
            if(msg != null && !msg.isEmpty()){
                mTvMsg.setText(msg);
            }
		    return this;
        }

		/**
		 * The button text is applied at once. The listener is only stored until createDialog, so
		 * it must be set before that call.
		 */
		public Builder setPositiveListener(View.OnClickListener listener, String btnMsg) {
			this.mPositiveBtnClickListner = listener;
            if(btnMsg != null && !btnMsg.isEmpty()){
                mBtnConfirm.setText(btnMsg);
            }
			return this;
		}

		public Builder setCloseListener(View.OnClickListener cancelBtnClickListner) {

			this.mCancelBtnClickListner = cancelBtnClickListner;
			return this;
		}
		
		public RechargeRemindDialog createDialog() {
			// A listener that is null or never set leaves its button without a handler.
			if (mPositiveBtnClickListner != null) {
				mBtnConfirm.setOnClickListener(mPositiveBtnClickListner);
			}

			if (mCancelBtnClickListner != null) {
				mBtnClose.setOnClickListener(mCancelBtnClickListner);
			}
			
			create();
			return mDialog;
		}
		
		private void create() {
			mDialog.setContentView(mRootView);
			mDialog.setCancelable(true);
			// The back key cancels the dialog, but a tap outside it does not.
			mDialog.setCanceledOnTouchOutside(false);
		}
	}
}
