/*
 * Themed dialog with a title, a message and two text buttons, built entirely in the constructor
 * through initView; each button calls its listener method and then dismisses the dialog.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

public class TitleMsgButtonsDialog extends Dialog {

    private Context context;
    private OnDialogClickListener listener;
    private String mTitle;
    private String mContent;
    private String mLeft;
    private String mRight;
    private AppCompatActivity activity;

    public TitleMsgButtonsDialog(Context context, String title, String content, String left, String right, OnDialogClickListener listener) {
        super(context,R.style.AppTheme_Dialog_Update);
        this.context = context;
        this.listener = listener;
        this.mTitle = title;
        this.mContent = content;
        this.mLeft = left;
        this.mRight = right;
        initView();
    }

    /**
     * Must run after the fields are assigned, because it reads them; empty button labels fall back
     * to fixed default texts.
     */
    private void initView() {
        setContentView(R.layout.dialog_permission_explain_layout);
        TextView title = findViewById(R.id.titleTv);
        title.setText(mTitle);
        TextView content = findViewById(R.id.contentTv);
        content.setText(mContent);
        TextView leftTv = findViewById(R.id.leftTv);
        if (TextUtils.isEmpty(mLeft)){
            mLeft = "拒绝";
        }
        leftTv.setText(mLeft);
        TextView rightTv = findViewById(R.id.rightTv);
        if (TextUtils.isEmpty(mRight)){
            mRight = "同意";
        }
        rightTv.setText(mRight);
        // The listener is used without a null check, so a null listener throws on the first tap.
        leftTv.setOnClickListener(v -> {
            listener.onLeftClick();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rightTv.setOnClickListener(v -> {
            // Only the right button passes along the Context that was given to the constructor.
            listener.onRightClick(context);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Neither a touch outside nor Back closes the dialog, so one of the two buttons is the
        // only way to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface OnDialogClickListener {

        /**
         * 点击左边按钮的事件
         */
        void onLeftClick();

        void onRightClick(Context context);

    }
}
