/*
 * Builds and shows an update prompt as a Dialog. The nested Builder inflates the layout and
 * attaches it as soon as it is constructed. Its setters store the version name, detail, file size
 * and click listeners, and createDialog then attaches the listeners, fills in only the non-empty
 * texts and returns the dialog. The stored values are read only inside createDialog, so they must
 * be set before it is called. The button label and setCloseBtnInvisible change the views at once.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrora.sylanix.R;

public class VersionUpdateDialog extends Dialog {


    /**
     * Theme 0 makes Dialog fall back to the context's default dialog theme.
     */
    public VersionUpdateDialog(Context context) {
        this(context, 0);
    }

    public VersionUpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 构建版本升级提示对话框
     */
    public static class Builder {
        /**
         * One dialog per Builder; every createDialog call returns this same instance.
         */
        private final VersionUpdateDialog mDialog;
        private final View mRootView;

        private final Button mBtnConfirm;
        private final ImageButton mBtnClose;

        /**
         * These stay null until set; create skips null or empty values, so the layout's own text
         * stays in place.
         */
        private String mVersionName;
        private String mVersionDetail;
        private String mFileSize;

        private View.OnClickListener mPositiveBtnClickListner;
        private View.OnClickListener mCloseBtnClickListner;


        public Builder(Context context) {
            mDialog = new VersionUpdateDialog(context, R.style.AppTheme_Dialog_Update);
            // The layout is inflated without a parent, so its root layout params are lost;
            // explicit WRAP_CONTENT params are passed below instead.
            mRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_update_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Looked up once here so that the label and visibility setters can change the buttons
            // before createDialog.
            mBtnConfirm = mRootView.findViewById(R.id.btn_updateDialog_positive);
            mBtnClose = mRootView.findViewById(R.id.btn_updateDialog_close);
        }

        public Builder setVersionName(String versionName) {
            mVersionName = versionName;
            return this;
        }

        public Builder setVersionDetail(String versionDetail) {
            mVersionDetail = versionDetail;
            return this;
        }

        public Builder setFileSize(String fileSize) {
            mFileSize = fileSize;
            return this;
        }

        /**
         * Hides the button at once and returns void, so it cannot be chained with the other
         * setters.
         */
        public void setCloseBtnInvisible() {
            mBtnClose.setVisibility(View.GONE);
        }

        /**
         * 设置正面按钮监听器
         */
        public Builder setPositiveListener(View.OnClickListener listener, String label) {
            // The listener is only stored and is attached in createDialog; a null or empty label
            // keeps the layout's button text.
            mPositiveBtnClickListner = listener;
            if (!TextUtils.isEmpty(label)) {
                mBtnConfirm.setText(label);
            }
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            mCloseBtnClickListner = listener;
            return this;
        }


        /**
         * 创建对话框
         */
        public VersionUpdateDialog createDialog() {
            // Without a listener the button gets no click handler from this builder.
            if (mPositiveBtnClickListner != null) {
                mBtnConfirm.setOnClickListener(mPositiveBtnClickListner);
            }

            if (mCloseBtnClickListner != null) {
                mBtnClose.setOnClickListener(mCloseBtnClickListner);
            }

            create();
            return mDialog;
        }

        private void create() {
            // 获取提示信息控件
            if (!TextUtils.isEmpty(mFileSize)) {
                TextView tvMsg = mRootView.findViewById(R.id.tv_updateDialog_msg);
                // For example, a file size of "12.5MB" is shown as "文件大小：12.5MB".
                tvMsg.setText("文件大小：" + mFileSize);
            }

            if (!TextUtils.isEmpty(mVersionName)) {
                TextView tvTitle = mRootView.findViewById(R.id.tv_updateDialog_versionInfo);
                tvTitle.setText(mVersionName);
            }

            if (!TextUtils.isEmpty(mVersionDetail)) {
                // The detail heading is made visible only when a detail text exists; otherwise it
                // keeps the layout's visibility.
                mRootView.findViewById(R.id.tv_updateDialog_title).setVisibility(View.VISIBLE);
                TextView tvVersionDetail = mRootView.findViewById(R.id.tv_updateDialog_detail);
                tvVersionDetail.setText(mVersionDetail);
            }

            // 设置对话框视图
            mDialog.setContentView(mRootView);
            // 设置对话框属性
            mDialog.setCancelable(true);
            // The back key cancels the dialog, but touches outside it do not.
            mDialog.setCanceledOnTouchOutside(false);
        }
    }
}
