/*
 * Builds a warning dialog from a fixed layout with a confirm text view and a close image button,
 * each of which passes the dialog to a listener supplied by the caller. The Builder creates the
 * dialog and inflates its view in the constructor, the setters store listeners, and createDialog
 * attaches the click handlers and sets the content. updateSecondCount can then rewrite the confirm
 * text while the dialog is shown.
 */
package com.pelmebex.modulebigqr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.pelmebex.modulebigqr.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class QrWarningDialog extends Dialog {

    public QrWarningDialog(Context context) {
        super(context);
    }

    public QrWarningDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

        /**
         * Callback for either button; it receives the dialog so it can dismiss it, since the
         * buttons do not dismiss it themselves.
         */
        public interface OnLoginDialogListener {
            void onBtnClick(Dialog dialog);
        }

        private final QrWarningDialog mDialog;
        private final View mRootView;
        private final TextView mTvConfirm;
        private final ImageButton mBtnClose;

        private OnLoginDialogListener mConfirmBtnClickListner;
        private OnLoginDialogListener mCancelBtnClickListner;
        public Builder(Context context) {
            mDialog = new QrWarningDialog(context,R.style.AppTheme_Dialog_Update);
            mRootView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_qr_warning_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTvConfirm = (TextView) mRootView.findViewById(R.id.qr_btn_confirm);
            mBtnClose = (ImageButton) mRootView.findViewById(R.id.btn_loginDialog_close);
        }


        public Builder setConfirmClickListener(OnLoginDialogListener confirmListener) {
            mConfirmBtnClickListner = confirmListener;
            return this;
        }

        public Builder setCloseListener(OnLoginDialogListener cancelListener) {
            mCancelBtnClickListner = cancelListener;
            return this;
        }

        public QrWarningDialog createDialog() {
            // A handler is attached only if a listener was set before this call; the handler reads
            // the field at click time, so a later non-null replacement is used, but a listener set
            // only after this call never is.
            if (mConfirmBtnClickListner != null) {
                mTvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener call sits between the MethodInfo enter and end calls, with
                        // the Sensors Analytics click tracking after the listener.
                        MethodInfo.onClickEventEnter(v, QrWarningDialog.class);
                        if (mConfirmBtnClickListner != null) {
                            mConfirmBtnClickListner.onBtnClick(mDialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            if (mCancelBtnClickListner != null) {
                mBtnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, QrWarningDialog.class);
                        if (mCancelBtnClickListner != null) {
                            mCancelBtnClickListner.onBtnClick(mDialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            // Without a close listener the close button does nothing, yet the back key and an
            // outside touch still cancel the dialog, as set in create.
            create();
            return mDialog;
        }

        private void create() {
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
        }

        /**
         * Only changes the text and the caller drives the countdown, e.g. passing "5" shows
         * 5秒后自动跳转 (automatic jump after 5 seconds); it works before or after createDialog, since
         * the view exists from the constructor.
         */
        public void updateSecondCount(String count){
            mTvConfirm.setText(String.format("%s秒后自动跳转", count));
        }

    }

}
