/*
 * Builds a warning dialog with a title, a confirm text button and a close icon button, each with
 * its own optional callback. The setters store the texts and callbacks. createDialog wraps each
 * non-null callback in a click handler, applies any non-empty texts, sets the content view and
 * returns the dialog. Each handler brackets the callback with MethodInfo enter and end calls and
 * reports the click to SensorsData. Everything must be set before createDialog.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

public class ReadWarningDialog extends Dialog{

	public ReadWarningDialog(Context context) {
		this(context, 0);
	}
	
	public ReadWarningDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private final ReadWarningDialog mDialog;
		private final View mRootView;
		private final TextView mTvConfirm ;
		private final ImageButton mBtnClose;
        private final TextView mTvTitle;

		String mConfirmMsg;
		String mTitleMsg;
		private OnLoginDialogListener mConfirmBtnClickListner;
		private OnLoginDialogListener mCancelBtnClickListner;
		public Builder(Context context) {
			mDialog = new ReadWarningDialog(context, R.style.AppTheme_Dialog_Update);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootView = inflater.inflate(R.layout.dialog_read_warn_layout, null);
			mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mTvConfirm = (TextView) mRootView.findViewById(R.id.read_btn_confirm);
			mTvTitle = (TextView) mRootView.findViewById(R.id.dialog_read_warn_title);
			// The close button is only given a handler when setCloseListener supplied one.
			mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_readWarn_close);
		}

		/**
		 * The text is stored with the listener. In createDialog, null or empty text leaves the
		 * layout's label.
		 */
		public Builder setConfirmClickListener(OnLoginDialogListener confirmBtnClickListner, String clickText) {

			this.mConfirmBtnClickListner = confirmBtnClickListner;
			this.mConfirmMsg = clickText;
			return this;
		}

		public Builder setTitle(String title) {
			this.mTitleMsg = title;
			return this;
		}

		/**
		 * Without this listener the close button gets no handler from this builder. Back and
		 * outside taps still cancel the dialog.
		 */
		public Builder setCloseListener(OnLoginDialogListener listener) {
			this.mCancelBtnClickListner = listener;
			return this;
		}
		
		public ReadWarningDialog createDialog() {
			if (mConfirmBtnClickListner != null) {
				mTvConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MethodInfo.onClickEventEnter(v, ReadWarningDialog.class);
						// The field is read at click time. A listener set or cleared after
						// createDialog takes effect on the next click.
						if(mConfirmBtnClickListner != null) {
							mConfirmBtnClickListner.onBtnClick(mDialog);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						MethodInfo.onClickEventEnd();
					}
				});
			}

			// This works the same way as the confirm wrapper. The callback receives the dialog and
			// must dismiss it itself if that is wanted.
			if (mCancelBtnClickListner != null) {
				mBtnClose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MethodInfo.onClickEventEnter(v, ReadWarningDialog.class);
						if(mCancelBtnClickListner != null) {
							mCancelBtnClickListner.onBtnClick(mDialog);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						MethodInfo.onClickEventEnd();
					}
				});
			}

			// A null or empty title keeps the layout's text.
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
		 * Although it has the same shape as the other dialogs' listener interfaces, this is a
		 * separate type, so their implementations cannot be passed here.
		 */
		public interface OnLoginDialogListener {
			void onBtnClick(Dialog dialog);
		}
	}
}
