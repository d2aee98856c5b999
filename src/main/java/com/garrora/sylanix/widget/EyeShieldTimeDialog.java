/*
 * Shows a modal wheel picker for an eye-shield interval in five-minute steps, from off up to sixty
 * minutes, and reports the choice as a minute count. The Builder inflates the layout, fills the
 * wheel and preselects the stored interval in its constructor. createDialog then wires the buttons
 * and returns the dialog. The wheel's change listener keeps minuteSelected current, and the
 * confirm button hands that value to the OnTimeSelectListener.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.BeanUtils;

import java.util.ArrayList;
import java.util.List;

public class EyeShieldTimeDialog extends Dialog {

    /**
     * With theme 0, Android falls back to the dialog theme of the context.
     */
    public EyeShieldTimeDialog(Context context) {
        this(context, 0);
    }

    public EyeShieldTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        Context mContext;
        private final EyeShieldTimeDialog mDialog;
        private String mMessage;
        private final Button mBtnConfirm;
        private final Button mBtnCancel;
        private final NumberPickerView mWheelView;
        private View.OnClickListener mPositiveBtnClickListner, mCancelBtnClickListner;
        private final View mRootView;
        /**
         * Holds minutes rather than a wheel index, so 0 means off and 60 is the top entry.
         */
        private int minuteSelected = 0;
        private OnTimeSelectListener mTimeSelectListener;

        public Builder(Context context) {
            mContext = context;
            mDialog = new EyeShieldTimeDialog(context, R.style.AppTheme_Dialog_Update);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_eyeshield_time_layout, null);
            mDialog.addContentView(mRootView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            mBtnConfirm = mRootView.findViewById(R.id.btn_eyeshield_dialog_positive);
            mBtnCancel = mRootView.findViewById(R.id.btn_eyeshield_dialog_negative);
            mWheelView = mRootView.findViewById(R.id.wheel_view);
            // Must run after mWheelView is looked up, since it configures that view.
            buildTimeTable();
        }

        private void buildTimeTable() {
            List<String> minuteList = new ArrayList<>();
            minuteList.add("5分钟");
            minuteList.add("10分钟");
            minuteList.add("15分钟");
            minuteList.add("20分钟");
            minuteList.add("25分钟");
            String[] valueSet = {"关闭", "5分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟", "35分钟", "40分钟",
                    "45分钟", "50分钟", "55分钟", "60分钟"};
            mWheelView.setDisplayedValues(valueSet);
            mWheelView.setMinValue(0);
            // Thirteen entries give the indexes 0 to 12.
            mWheelView.setMaxValue(valueSet.length - 1);
            // For example, a stored gap of 15 selects index 3, and 17 also selects index 3 because
            // the integer division rounds down.
            minuteSelected = BeanUtils.getEyeShieldGap();
            // Each picker index stands for five minutes; index 0 means off.
            mWheelView.setValue(minuteSelected / 5);
            mWheelView.setOnValueChangedListener(
                    (numberPickerView, i1, i2) -> minuteSelected = i2 * 5);
        }


        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            mCancelBtnClickListner = listener;
            return this;
        }

        public Builder setTimeSelectListener(OnTimeSelectListener listner) {
            mTimeSelectListener = listner;
            return this;
        }

        /**
         * Call after the setters, because the listeners are read here and not when they are set.
         */
        public EyeShieldTimeDialog createDialog() {
            // The dialog is dismissed before the callback runs, and the callback receives the last
            // value the wheel reported.
            mBtnConfirm.setOnClickListener(v -> {
                mDialog.dismiss();
                if (mTimeSelectListener != null) {
                    mTimeSelectListener.onTimeSelected(minuteSelected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Without a close listener, this method attaches no click handler to the cancel
            // button.
            if (mCancelBtnClickListner != null) {
                mBtnCancel.setOnClickListener(mCancelBtnClickListner);
            }
            create();
            return mDialog;
        }

        private void create() {
            mDialog.setContentView(mRootView);
            // The back key can still dismiss the dialog, but taps outside it cannot.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }


    public interface OnTimeSelectListener {

        /**
         * Receives 0 for off, otherwise a multiple of five from 5 to 60.
         */
        void onTimeSelected(int minute);

    }


}
