/*
 * Shows a dialog containing a QR code that is generated from a string, plus an optional close
 * button. The Builder constructor inflates the layout and looks up the close button and the image
 * view. The setters only store the string and the close listener. createDialog attaches the
 * listener, renders a 600 by 600 bitmap from the stored string into the image view, and configures
 * the dialog. The string has to be set before createDialog, because generation happens only there.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.QRCodeUtil;
import com.garrora.abctimesdk.utils.LogUtils;

public class QrDialog extends Dialog {

	public QrDialog(Context context) {
		this(context, 0);
	}

	public QrDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final QrDialog mDialog;
		private final View mRootView;
        private final ImageButton mBtnClose;
        private final ImageView mSalesQrIv;

        /**
         * Despite its name, this string is encoded into the QR bitmap itself; nothing is
         * downloaded from it.
         */
        private String mSalesQrImgUrl;
        private View.OnClickListener mCloseBtnClickListner;

		public Builder(Context context) {
			mDialog = new QrDialog(context, R.style.AppTheme_Dialog_Update);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootView = inflater.inflate(R.layout.dialog_qr_layout, null);
			mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_sales_qr_close);
            mSalesQrIv = (ImageView) mRootView.findViewById(R.id.iv_sales_qr_code);
		}

		public Builder setSalesQrImgUrl(String salesQrImgUrl) {

		    this.mSalesQrImgUrl = salesQrImgUrl;
			return this;
		}

		/**
		 * This hides the button immediately instead of waiting for createDialog. It returns void,
		 * so it cannot be chained with the other setters.
		 */
		public void setCloseBtnInvisible() {
			mBtnClose.setVisibility(View.GONE);
		}

        public Builder setCloseListener(View.
                OnClickListener cancelBtnClickListner) {
            this.mCloseBtnClickListner = cancelBtnClickListner;
			return this;
		}

		public QrDialog createDialog() {
			// Without a listener the close button gets no handler. The dialog can still be
			// dismissed with back or by tapping outside it.
			if (mCloseBtnClickListner != null) {
                mBtnClose.setOnClickListener(mCloseBtnClickListner);
			}
			loadQr();
			create();
			return mDialog;
		}

		/**
		 * This runs once, inside createDialog. If setSalesQrImgUrl was never called, the value
		 * passed to QRCodeUtil is null.
		 */
		private void loadQr() {
            LogUtils.d("User", "loadQr:" + mSalesQrImgUrl);
            // 生成二维码
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(mSalesQrImgUrl, 600, 600);
            // A null bitmap leaves the image view showing whatever the layout gives it, rather
            // than failing.
            if(qrCodeBitmap != null){
                mSalesQrIv.setImageBitmap(qrCodeBitmap);
            }
		}

		private void create() {
			mDialog.setContentView(mRootView);
			mDialog.setCancelable(true);
			// Both the back key and a tap outside the dialog dismiss it.
			mDialog.setCanceledOnTouchOutside(true);
		}
	}
}
