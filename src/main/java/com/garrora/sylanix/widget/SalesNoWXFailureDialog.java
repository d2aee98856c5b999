/*
 * Shows a dialog with a QR code drawn from a string the caller supplies, plus a close button. The
 * Builder inflates the layout and finds its views when constructed, and its setters store the QR
 * source and the close listener. createDialog then attaches the listener, draws the code and sets
 * the cancel rules.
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

public class SalesNoWXFailureDialog extends Dialog {
    public SalesNoWXFailureDialog(Context context) {
        this(context, 0);
    }

    public SalesNoWXFailureDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final SalesNoWXFailureDialog mDialog;
        private final View mRootView;

        private final ImageButton mBtnClose;
        private final ImageView mSalesQrIv;

        private String mSalesQrImgUrl;

        private View.OnClickListener mCloseBtnClickListner;

        /**
         * The layout is inflated once here, so setCloseBtnInvisible can act on the view at any
         * time, even before createDialog.
         */
        public Builder(Context context) {

            // instantiate the dialog with the custom Theme
            mDialog = new SalesNoWXFailureDialog(context,
                    R.style.AppTheme_Dialog_Update);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_sales_qr_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_sales_qr_close);

            mSalesQrIv = (ImageView) mRootView.findViewById(R.id.iv_sales_qr_code);

        }


        /**
         * 传入二维码图片地址, 会用qrcode图片库渲染二维码显示到dialog上的ImageView
         */
        public Builder setSalesQrImgUrl(String salesQrImgUrl){
            mSalesQrImgUrl = salesQrImgUrl;
            return this;
        }

        /**
         * Changes the view at once instead of storing a flag, so it returns nothing and cannot be
         * chained.
         */
        public void setCloseBtnInvisible() {
            mBtnClose.setVisibility(View.GONE);
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            mCloseBtnClickListner = listener;
            return this;
        }

        /**
         * When no close listener was given, this code attaches none. The QR string must be set
         * before this call, because loadQr reads it only here.
         */
        public SalesNoWXFailureDialog createDialog() {
            if (mCloseBtnClickListner != null) {
                mBtnClose.setOnClickListener(mCloseBtnClickListner);
            }

            loadQr();

            create();
            return mDialog;
        }

        private void loadQr() {
            LogUtils.d("User", "loadQr:" + mSalesQrImgUrl);
            // Renders a 600 by 600 image. If the utility returns null, the view keeps whatever
            // image the layout gave it.
            Bitmap bmp = QRCodeUtil.createQRCodeBitmap(mSalesQrImgUrl, 600, 600);
            if (bmp != null) {
                mSalesQrIv.setImageBitmap(bmp);
            }
        }

        /**
         * Both the back button and a tap outside close this dialog.
         */
        private void create() {
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);

        }
    }
}
