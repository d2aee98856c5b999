/*
 * Builds a recharge reminder dialog from a fixed layout with a message, a positive button and a
 * close button. The Builder creates the dialog and finds its views up front, and setMsg and
 * setPositiveListener change the texts at once. createDialog attaches the stored click listeners
 * and returns the dialog, which the back key can cancel but an outside touch cannot.
 */
package com.pelmebex.modulebigqr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmebex.modulebigqr.R;

public class RechargeRemindDialog extends Dialog {

    public RechargeRemindDialog(Context context) {
        super(context);
    }

    public RechargeRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

        private final RechargeRemindDialog mDialog;
        private final View mRootView;
        private final TextView mTvMsg;
        private final Button mBtnConfirm;
        private final ImageButton mBtnClose;

        private View.OnClickListener mPositiveBtnClickListner;
        private View.OnClickListener mCancelBtnClickListner;

        public Builder(Context context) {
            mDialog = new RechargeRemindDialog(context,R.style.AppTheme_Dialog_Update);
            mRootView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_recharge_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mBtnConfirm = (Button) mRootView.findViewById(R.id.btn_rechargeDialog_positive);
            mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_rechargeDialog_close);
            mTvMsg = (TextView) mRootView.findViewById(R.id.tv_rechargeDialog_title);
        }

        /**
         * A null or empty msg leaves the layout's own text in place; since the view already
         * exists, this call also works after createDialog.
         */
        public Builder setMsg(String msg){
            if(msg != null && !msg.isEmpty()){
                mTvMsg.setText(msg);
            }
            return this;
        }

        /**
         * The listener is stored even when null, but the button text is replaced only for a
         * non-empty btnMsg.
         */
        public Builder setPositiveListener(View.OnClickListener confirmListener,String btnMsg) {
            mPositiveBtnClickListner = confirmListener;
            if(btnMsg != null && !btnMsg.isEmpty()){
                mBtnConfirm.setText(btnMsg);
            }
            return this;
        }

        public Builder setCloseListener(View.OnClickListener cancelListener) {
            mCancelBtnClickListner = cancelListener;
            return this;
        }

        /**
         * The listeners go onto the buttons directly, so they receive the clicked view rather than
         * the dialog, and a listener set after this call is never attached.
         */
        public RechargeRemindDialog createDialog() {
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
            mDialog.setCanceledOnTouchOutside(false);
        }

    }

}
