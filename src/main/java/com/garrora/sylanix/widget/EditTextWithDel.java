/*
 * Puts a tappable clear icon in the right compound drawable slot of an edit field. init sizes the
 * icon and hooks text and focus changes, updateDelIcon shows the icon only while the field is
 * focused and holds text, and onTouchEvent treats a release over it as a clear. Clearing goes
 * through setText, so it fires the same watcher and listener calls as typing.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end while it has text and focus. Tapping the icon empties it.
 * The listener hears when the text turns empty or non-empty.
 */
public class EditTextWithDel extends AppCompatEditText {

    public interface OnTextClearListener {
        void onEmpty();

        void onNotEmpty();
    }

    private Drawable mDelDrawable;
    private OnTextClearListener mOnTextClearListener;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDelDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (mDelDrawable != null) {
            int size = (int) getTextSize();
            // Bounds are set by hand because setCompoundDrawables draws with the bounds as given;
            // a 42 px text size gives a 42 by 42 icon.
            mDelDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the listener hears about each change and not only when
                // emptiness flips; typing three letters calls onNotEmpty three times.
                updateDelIcon();
                if (mOnTextClearListener != null) {
                    if (s.length() == 0) {
                        mOnTextClearListener.onEmpty();
                    } else {
                        mOnTextClearListener.onNotEmpty();
                    }
                }
            }
        });
        // This takes the view's single focus listener slot, so a caller that sets its own focus
        // listener stops the icon from updating on focus changes.
        setOnFocusChangeListener((v, hasFocus) -> updateDelIcon());
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Only the right slot changes, and left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? mDelDrawable : null, drawables[3]);
    }

    public void setOnTextClearListener(OnTextClearListener listener) {
        mOnTextClearListener = listener;
    }

    public void setInputLengthLimit(int maxLength) {
        // Replaces the whole filter array, so any filters set before are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDelDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
