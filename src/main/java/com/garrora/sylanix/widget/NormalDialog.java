/*
 * Builds a dialog from a single-message layout with positive and negative buttons. The Builder
 * creates the dialog and inflates the layout in its constructor, the set methods only record
 * listeners and texts, and createDialog writes them into the views, wires the buttons and returns
 * the dialog. A button click passes the dialog to its listener and does not dismiss it by itself.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

public class NormalDialog extends Dialog {

    public NormalDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * id is the theme resource; 0 selects the default dialog theme.
     */
    public NormalDialog(@NonNull Context context, int id) {
        super(context, id);
    }

    @Override
    public void show() {
        super.show();
    }

    public static class Builder {
        private final NormalDialog mDialog;
        private final View mRootView;
        private final Button mBtnConfirm;
        private final Button mBtnCancel;
        private final TextView mTvMsg;

        /**
         * Read at click time, so replacing a listener after createDialog changes what the wired
         * button runs.
         */
        private OnDialogItemClickListener mPositiveBtnClickListner;
        private OnDialogItemClickListener mCancelBtnClickListner;
        String mConfirmMsg;
        String mCancelMsg;
        String mMessage;
        String mDetail;

        /**
         * Always uses the AppTheme_Dialog_Update style and a layout inflated without a parent.
         */
        public Builder(@NonNull Context cxt) {
            mDialog = new NormalDialog(cxt, R.style.AppTheme_Dialog_Update);
            LayoutInflater mInflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = mInflater.inflate(R.layout.dialog_normal_single_layout, null);

            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mBtnConfirm = mRootView.findViewById(R.id.btn_normalDialog_positive);
            mBtnCancel = mRootView.findViewById(R.id.btn_normalDialog_negative);
            mTvMsg = mRootView.findViewById(R.id.tv_normalDialog_title);
        }

        /**
         * msg is applied to the button only if a listener is present when createDialog runs.
         */
        public Builder setPositiveListener(OnDialogItemClickListener listener, String msg) {
            mPositiveBtnClickListner = listener;
            mConfirmMsg = msg;

            return this;
        }

        public Builder setNegativeListener(OnDialogItemClickListener listener, String msg) {
            mCancelBtnClickListner = listener;
            mCancelMsg = msg;

            return this;
        }

        public Builder setMsg(String msg) {
            mMessage = msg;

            return this;
        }

        public Builder setDetail(String detail) {
            mDetail = detail;

            return this;
        }

        public NormalDialog createDialog() {
            // A button with no listener keeps the text from the layout and gets no click handler
            // here.
            if (mPositiveBtnClickListner != null) {
                mBtnConfirm.setText(mConfirmMsg);
                mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and end calls wrap the listener and the analytics call for
                        // each click.
                        MethodInfo.onClickEventEnter(v, NormalDialog.class);
                        if (mPositiveBtnClickListner != null) {
                            mPositiveBtnClickListner.onClick(mDialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

            if (mCancelBtnClickListner != null) {
                mBtnCancel.setText(mCancelMsg);
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, NormalDialog.class);
                        if (mCancelBtnClickListner != null) {
                            mCancelBtnClickListner.onClick(mDialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

            // setMsg must have been called with a non-null message before this point; an empty
            // message leaves the layout's title text.
            if (!mMessage.isEmpty()) {
                mTvMsg.setText(mMessage);
            }

            create();

            return mDialog;
        }

        /**
         * The back key cancels the dialog, but touches outside it do not.
         */
        private void create(){
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    public interface OnDialogItemClickListener {
        void onClick(DialogInterface dialog);
    }
}
