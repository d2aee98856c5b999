/*
 * A NumberPicker that restyles itself. Every constructor calls setNumberPickerDivider, which uses
 * reflection to write private NumberPicker fields and replaces the selection divider with a
 * transparent drawable one pixel high. Each addView override passes the new child to updateView,
 * which recolors and enlarges EditText children.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.garrora.sylanix.R;

import java.lang.reflect.Field;

public class WheelPicker extends NumberPicker {

    NumberPicker picker = this;
    private Context mContext;

    public WheelPicker(Context context) {
        super(context);
        mContext = context;
        setNumberPickerDivider();
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setNumberPickerDivider();
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setNumberPickerDivider();
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setNumberPickerDivider();
    }

    /**
     * Each overload calls super first, so the child is attached before it is restyled.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);

    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    public void updateView(View view) {
        // Only EditText children are changed. setTextSize(24) uses the default unit, scaled
        // pixels.
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorDarkGray));
            ((EditText) view).setTextSize(24);
        }
    }

    private void setNumberPickerDivider() {
        try {
            // The lookup goes through NumberPicker.class, because getDeclaredField sees only
            // fields declared in that exact class and these fields are private there.
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            // The alpha byte is 00, so the divider is drawn fully transparent.
            selectionDivider.set(this, new ColorDrawable(Color.parseColor("#00FFFFFF")));

            Field mSelectionDividerHeight = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            mSelectionDividerHeight.setAccessible(true);
            // The value 1 is a plain int written straight into the field.
            mSelectionDividerHeight.set(this, 1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
