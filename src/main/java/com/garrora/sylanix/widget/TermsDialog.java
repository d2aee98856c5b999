/*
 * Modal dialog for accepting the privacy terms, put together through the nested Builder. The
 * Builder inflates the layout once and links two bracketed titles in the detail text to
 * PrivacyActivity. createDialog then wires the confirm and cancel buttons, but only for listeners
 * that were set. Confirming calls the listener, records acceptance through
 * BeanUtils.addPrivacyTermFlag and dismisses the dialog. Cancelling only calls its listener, so
 * the dialog stays open unless that listener closes it.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.PrivacyActivity;
import com.garrora.sylanix.utils.BeanUtils;

public class TermsDialog extends Dialog {

    /**
     * With theme id 0, Dialog uses the default dialog theme of the context.
     */
    public TermsDialog(@NonNull Context context) {
        this(context,0);
    }

    public TermsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * Apart from makeFontLink, which runs in the constructor, the setters only store values;
     * nothing reaches the buttons until createDialog is called.
     */
    public static class Builder {
        private View mRootView;
        private TermsDialog mDialog;
        private final Button mBtnConfirm;
        String mConfirmMsg;
        private final Button mBtnCancel;
        String mCancelMsg;
        private final TextView mTvMsg;
        String mMessage;
        String mDetail;
        private OnDialogItemClickListener mCancelBtnClickListner;
        private OnDialogItemClickListener mPositiveBtnClickListner;


        /**
         * Builds the detail text with two ClickableSpans, each covering the last occurrence of a
         * bracketed title, brackets included, in the privacy_terms_detail string. Both titles must
         * be present: a missing title gives lastIndexOf -1, and setSpan throws on a negative
         * start.
         */
        public void makeFontLink(Context context) {
            String detail = context.getString(R.string.privacy_terms_detail);
            SpannableString spannableString = new SpannableString(detail);
            // This literal is 12 characters long, brackets included, so the span runs from its
            // start index to start + 12.
            int length = "《用户个人信息保护政策》".length();
            int i = detail.lastIndexOf("《用户个人信息保护政策》");
            int startIndex = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, PrivacyActivity.class);
                    // The two spans' click actions differ only in this extra: true here, false for
                    // the second title.
                    intent.putExtra("isPrivacy",true);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link look, which the next two calls then override
                    // with no underline and a fixed colour.
                    super.updateDrawState(ds);
                    //去掉下划线
                    ds.setUnderlineText(false);
                    //设置字体颜色
                    ds.setColor(Color.parseColor("#FFAA00"));
                }
            }, startIndex, startIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Same rule as the first title: this literal is 10 characters, brackets included.
            int length2 = "《用户服务使用协议》".length();
            int i2 = detail.lastIndexOf("《用户服务使用协议》");
            int startIndex2 =i2;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, PrivacyActivity.class);
                    intent.putExtra("isPrivacy",false);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    //去掉下划线
                    ds.setUnderlineText(false);
                    //设置字体颜色
                    ds.setColor(Color.parseColor("#FFAA00"));
                }
            }, startIndex2, startIndex2 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvMsg.setText(spannableString);
            // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans, and
            // the titles would only be styled.
            mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public Builder(Context context) {
            mDialog = new TermsDialog(context, R.style.AppTheme_Dialog_Update);

            //加载Dialog布局文件
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_privacy_terms, null);
            // -2 is WRAP_CONTENT, for both width and height.
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(-2,-2));

            mBtnConfirm = mRootView.findViewById(R.id.btn_termDialog_positive);
            mBtnCancel = mRootView.findViewById(R.id.btn_termDialog_negative);
            mTvMsg = mRootView.findViewById(R.id.tv_termDialog_detail);
            // Runs after mTvMsg is found, because makeFontLink writes into it.
            makeFontLink(context);
        }

        public Builder setPositiveListener(OnDialogItemClickListener positiveListener, String msg) {
            mPositiveBtnClickListner = positiveListener;
            mConfirmMsg = msg;
            return this;
        }

        public Builder setNegativeListener(OnDialogItemClickListener negativeListener, String msg) {
            mCancelBtnClickListner = negativeListener;
            mCancelMsg = msg;
            return this;
        }

        /**
         * In createDialog, a non-empty message replaces the linked detail text, and the clickable
         * titles are lost with it.
         */
        public Builder setMsg(String msg) {
            mMessage = msg;
            return this;
        }
        public Builder setDetail(String detail) {
            mDetail = detail;
            return this;
        }
        public TermsDialog createDialog() {
            // Without a listener, the button keeps its text from the layout and gets no click
            // handler.
            if (mPositiveBtnClickListner != null) {
                mBtnConfirm .setText(mConfirmMsg);
                mBtnConfirm .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and end calls bracket every click, whether or not the listener
                        // runs.
                        MethodInfo.onClickEventEnter(v,TermsDialog.class);
                        if (mPositiveBtnClickListner != null) {
                            mPositiveBtnClickListner.onClick(mDialog);
                            // The flag is recorded only after the listener has been called, and
                            // the dialog is dismissed after that.
                            BeanUtils.addPrivacyTermFlag();
                            mDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            if (mCancelBtnClickListner!= null) {
                mBtnCancel.setText(mCancelMsg);
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v,TermsDialog.class);
                        if (mCancelBtnClickListner != null) {
                            // There is no dismiss here: the dialog stays open unless the listener
                            // closes it through the DialogInterface it receives.
                            mCancelBtnClickListner.onClick(mDialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            // contentEquals compares characters only, so a message equal to the current text is
            // skipped and its spans are kept.
            if (!TextUtils.isEmpty(mMessage) && !mMessage.contentEquals(mTvMsg.getText())) {
                mTvMsg.setText(mMessage);
            }
            // Called last, so the content view and the cancel rules are applied after the buttons
            // and text are set.
            create();
            return mDialog;
        }

        /**
         * 设置对话框的样式至显示效果
         */
        private void create() {
            mDialog.setContentView(mRootView);
            // Back cancels the dialog, but touches outside it do not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
        }

    }


    /**
     * Receives the dialog as a DialogInterface, so a listener can dismiss or cancel it.
     */
    public interface OnDialogItemClickListener {
        void onClick(DialogInterface dialogInterface);
    }
}
