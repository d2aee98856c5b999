/*
 * Shows an item dialog with a name, a schedule line, a confirm button and a close button, built by
 * the nested Builder. The constructor inflates the layout and finds both buttons, and the setters
 * only store values and listeners. createDialog attaches any listeners that were given, then
 * create fills the text views and sets the cancel rules before the dialog is returned.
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

public class SalesSkuByCodeDialog extends Dialog {
    public SalesSkuByCodeDialog(Context context) {
        this(context, 0);
    }

    public SalesSkuByCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * One dialog per builder: every createDialog call returns this same instance.
         */
        private final SalesSkuByCodeDialog mDialog;
        private final View mRootView;

        private final Button mBtnConfirm;
        private final ImageButton mBtnClose;

        /**
         * Both listeners are optional; a null one is simply not attached.
         */
        private View.OnClickListener mPositiveBtnClickListner;
        private View.OnClickListener mCloseBtnClickListner;

        private String mSkuName;
        private String mSkuInfo;
        private String mPositiveText;

        public Builder(Context context) {

            // instantiate the dialog with the custom Theme
            mDialog = new SalesSkuByCodeDialog(context,
                    R.style.AppTheme_Dialog_Update);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_exchange_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mBtnConfirm = (Button) mRootView.findViewById(R.id.btn_exchangeDialog_positive);
            mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_exchangeDialog_close);
        }


        /**
         * 传入商品信息
         */
        public Builder setSkuInfo(String skuInfo){
            // Stored as given; create puts a fixed label in front of it when showing it.
            mSkuInfo = skuInfo;
            return this;
        }

        /**
         * 传入商品名称
         */
        public Builder setSkuName(String skuName){
            mSkuName = skuName;
            return this;
        }



        /**
         * Hides the close button at once, without waiting for createDialog.
         */
        public void setCloseBtnInvisible() {
            mBtnClose.setVisibility(View.GONE);
        }

        /**
         * Text and listener are stored together. A null text leaves the button label from the
         * layout in place.
         */
        public Builder setPositiveListener(
                View.OnClickListener listener, String positiveText) {

            mPositiveBtnClickListner = listener;
            mPositiveText = positiveText;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            mCloseBtnClickListner = listener;
            return this;
        }

        public SalesSkuByCodeDialog createDialog() {
            if (mPositiveBtnClickListner != null) {
                mBtnConfirm.setOnClickListener(mPositiveBtnClickListner);
            }

            if (mCloseBtnClickListner != null) {
                mBtnClose.setOnClickListener(mCloseBtnClickListner);
            }

            create();
            return mDialog;
        }

        /**
         * Each text is written only when non-null, so unset values keep the layout defaults.
         * Calling createDialog again rewrites the same views of the one dialog.
         */
        private void create() {
            if (mSkuName != null) {
                ((TextView) mRootView.findViewById(R.id.tv_exchangeDialog_sku_name)).setText(mSkuName);
            }

            if (mSkuInfo != null) {
                ((TextView) mRootView.findViewById(R.id.tv_exchangeDialog_msg)).setText("上课时间:"+mSkuInfo);
            }

            if (mPositiveText != null) {
                mBtnConfirm.setText(mPositiveText);
            }

            mDialog.setContentView(mRootView);
            // The back button closes the dialog, but a tap outside it does not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);

        }
    }
}
