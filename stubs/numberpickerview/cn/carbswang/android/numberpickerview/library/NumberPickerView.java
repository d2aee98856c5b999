// Stand-in for NumberPickerView: a vertical list of the displayed values from min to max; tapping one selects it and notifies the listener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays every value out as a tappable row instead of a scrolling wheel, so the listener hears only
 * taps that change the value.
 */
public class NumberPickerView extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        buildRows();
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        buildRows();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        buildRows();
    }

    public void setValue(int value) {
        mValue = value;
        showSelection();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private void buildRows() {
        removeAllViews();
        for (int v = mMinValue; v <= mMaxValue; v++) {
            final int value = v;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setText(mDisplayedValues != null && v - mMinValue < mDisplayedValues.length
                    ? mDisplayedValues[v - mMinValue] : String.valueOf(v));
            row.setOnClickListener(view -> pick(value));
            addView(row);
        }
        showSelection();
    }

    private void pick(int value) {
        int old = mValue;
        if (old == value) {
            return;
        }
        mValue = value;
        showSelection();
        if (mListener != null) {
            mListener.onValueChange(this, old, value);
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = mMinValue + i == mValue;
            getChildAt(i).setSelected(selected);
            getChildAt(i).setAlpha(selected ? 1f : 0.4f);
        }
    }
}
