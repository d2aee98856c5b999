/*
 * Builds a share dialog with timeline, message and buy entries plus a close button. The Builder
 * implements View.OnClickListener itself and registers itself on the views. onClick then
 * dispatches on the view id to the listener for that entry, passing the dialog along. Entry
 * listeners have to be set before createDialog, because only the listeners present at that moment
 * cause views to be registered. setTitle writes to the view immediately. Each click is bracketed
 * by MethodInfo enter and end calls and reported to SensorsData.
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
import com.garrora.sylanix.presenter.UserLoginPresenter;
import com.garrora.sylanix.utils.MLogUtils;

public class ReadShareDialog extends Dialog  {

	public ReadShareDialog(Context context) {
		this(context, 0);
	}

	public ReadShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder implements View.OnClickListener {
		private final ReadShareDialog mDialog;
		private final View mRootView;
		private final ImageButton mBtnClose;
		private final ImageButton mBtnTimeline;
		private final ImageButton mBtnMessage;
		private final ImageButton mBtnBuy;
		private final TextView mTvTimeline;
		private final TextView mTvMessage;
		private final TextView mTvBuy;
		private final TextView mTvTitle;
		/**
		 * This field is only read by the log line in createDialog. setTitle writes to the text
		 * view directly and does not store anything here.
		 */
		String mTitle;
		UserLoginPresenter mUserLoginPresenter;

		/**
		 * All three entry callbacks share the OnLoginDialogListener interface declared at the end
		 * of this Builder.
		 */
		private OnLoginDialogListener mTimelineClickListner;
		private OnLoginDialogListener mMessageClickListner;
		private OnLoginDialogListener mBuyClickListener;

		public Builder(Context context) {
			mDialog = new ReadShareDialog(context, R.style.AppTheme_Dialog_Update);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootView = inflater.inflate(R.layout.dialog_share_layout, null);
			mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mBtnBuy = (ImageButton) mRootView.findViewById(R.id.btn_shareDialog_buy);
			mBtnTimeline = (ImageButton) mRootView.findViewById(R.id.btn_shareDialog_timeline);
			mBtnMessage = (ImageButton) mRootView.findViewById(R.id.btn_shareDialog_wechat);
			mTvBuy = (TextView) mRootView.findViewById(R.id.tv_shareDialog_buy);
			mTvTimeline = (TextView) mRootView.findViewById(R.id.tv_shareDialog_timeline);
			mTvMessage = (TextView) mRootView.findViewById(R.id.tv_shareDialog_wechat);
			mTvTitle = (TextView) mRootView.findViewById(R.id.tv_shareDialog_title);
			mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_shareDialog_close);
			mUserLoginPresenter = new UserLoginPresenter();
		}

		public Builder setTimelineClickListener(OnLoginDialogListener timelineClickListner) {
			this.mTimelineClickListner = timelineClickListner;
			return this;
		}

		public Builder setMessageClickListener(OnLoginDialogListener messageClickListner) {
			this.mMessageClickListner = messageClickListner;
			return this;
		}

		public Builder setBuyClickListener(OnLoginDialogListener buyClickListener) {
			this.mBuyClickListener = buyClickListener;
			return this;
		}

        public Builder setTitle(String title) {
            // A null or empty title leaves the layout's default text. A non-empty title is applied
            // at once, not in createDialog.
            if(mTvTitle != null && !TextUtils.isEmpty(title)){
                mTvTitle.setText(title);
            }
            return this;
        }

		public ReadShareDialog createDialog() {
			// The icon and its label are both registered, so tapping either one reaches the same
			// branch in onClick.
			if (mTimelineClickListner != null) {
				if(mBtnTimeline != null){
					mBtnTimeline.setOnClickListener(this);
				}
				MLogUtils.d("createDialog mTvTimeline.setOnClickListener");
				mTvTimeline.setOnClickListener(this);
			}
			if (mMessageClickListner != null) {
				if(mBtnMessage != null){
					mBtnMessage.setOnClickListener(this);
				}
				mTvMessage.setOnClickListener(this);
			}

			// Close is always wired, whatever else was set, and onClick dismisses the dialog for
			// it.
			mBtnClose.setOnClickListener(this);
			// onClick also accepts the buy label's id, but only the buy icon is registered here.
			if(mBuyClickListener != null) {
				mBtnBuy.setOnClickListener(this);
			}

			MLogUtils.d("mTvTitle = " + mTvTitle + ", mTitle = " + mTitle);
			
			create();
			return mDialog;
		}

		private void create() {
			mDialog.setContentView(mRootView);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(true);
		}

        @Override
		public void onClick(View v) {
			MethodInfo.onClickEventEnter(v, ReadShareDialog.class);
			// The cases are paired so an icon and its label share one branch. For example, a tap
			// on tv_shareDialog_wechat falls through to the wechat button case and calls
			// mMessageClickListner.onBtnClick(mDialog). Only the close branch dismisses the
			// dialog; the other callbacks must dismiss it themselves if needed.
			switch (v.getId()) {
			case R.id.btn_shareDialog_close:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
            case R.id.btn_shareDialog_wechat:
                case R.id.tv_shareDialog_wechat:
                if (mMessageClickListner != null) {
                    mMessageClickListner.onBtnClick(mDialog);
                }
                break;
            case R.id.btn_shareDialog_timeline:
                case R.id.tv_shareDialog_timeline:
                if (mTimelineClickListner != null) {
                    mTimelineClickListner.onBtnClick(mDialog);
                }
                break;
            case R.id.tv_shareDialog_buy:
                case R.id.btn_shareDialog_buy:
                if (mBuyClickListener != null) {
                    mBuyClickListener.onBtnClick(mDialog);
                }
                break;
            default:
                break;
			}
			// These run after every branch, including default, so each onClickEventEnter has a
			// matching onClickEventEnd.
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			MethodInfo.onClickEventEnd();
		}
		
		/**
		 * The callback receives the dialog, so it can dismiss it after acting.
		 */
		public interface OnLoginDialogListener {
			void onBtnClick(Dialog dialog);
		}
	}
}
