/*
 * Builds a success dialog with a title and a single confirm button. The setters store the title,
 * the confirm text and a callback. createDialog wraps the callback in a click handler and applies
 * any non-empty texts. It then sets the content view and returns the dialog. The wrapper brackets
 * the callback with MethodInfo enter and end calls and reports the click to SensorsData.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

public class ReadUnlockSuccessDialog extends Dialog{

	public ReadUnlockSuccessDialog(Context context) {
		this(context, 0);
	}
	
	public ReadUnlockSuccessDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private final ReadUnlockSuccessDialog mDialog;
		private final View mRootView;
        private final TextView mTvConfirm ;
        private final TextView mTvTitle;

		String mTitleMsg;
		String mConfirmMsg;
		private OnDialogBtnListener mConfirmBtnClickListner;

		public Builder(Context context) {
			mDialog = new ReadUnlockSuccessDialog(context, R.style.AppTheme_Dialog_Update);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootView = inflater.inflate(R.layout.dialog_read_unlock_suc_layout, null);
			mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mTvConfirm = (TextView) mRootView.findViewById(R.id.read_btn_confirm);
			mTvTitle = (TextView) mRootView.findViewById(R.id.dialog_read_unlock_title);
		}

        /**
         * The listener and the button text are stored together. In createDialog, null or empty
         * text keeps the layout's button text.
         */
        public Builder setConfirmClickListener(OnDialogBtnListener confirmBtnClickListner, String clickText) {

            this.mConfirmBtnClickListner = confirmBtnClickListner;
			this.mConfirmMsg = clickText;
			return this;
		}

		public Builder setTitle(String title) {
			this.mTitleMsg = title;
			return this;
		}
		
		public ReadUnlockSuccessDialog createDialog() {
			// With no listener, the confirm view gets no handler, and the dialog closes only with
			// back or an outside tap.
			if (mConfirmBtnClickListner != null) {
				mTvConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MethodInfo.onClickEventEnter(v, ReadUnlockSuccessDialog.class);
						// The field is read at click time. A later setConfirmClickListener call
						// therefore replaces or clears the callback without rebuilding the dialog.
						if(mConfirmBtnClickListner != null) {
							mConfirmBtnClickListner.onBtnClick(mDialog);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						MethodInfo.onClickEventEnd();
					}
				});
			}

			// TextUtils.isEmpty treats null and an empty string alike, so either one keeps the
			// layout's title.
			if(!TextUtils.isEmpty(mTitleMsg)) {
				mTvTitle.setText(mTitleMsg);
			}

			if(!TextUtils.isEmpty(mConfirmMsg)) {
				mTvConfirm.setText(mConfirmMsg);
			}
			
			create();
			return mDialog;
		}
		
		private void create() {
			mDialog.setContentView(mRootView);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(true);
		}

		/**
		 * The handler never dismisses the dialog itself. The callback gets the dialog and decides.
		 */
		public interface OnDialogBtnListener {
			void onBtnClick(Dialog dialog);
		}
	}
}
