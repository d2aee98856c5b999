/*
 * Adds a global layout listener to the activity's decor view. After each layout, it compares the
 * visible window height with the last height it accepted. The first layout only records a
 * baseline. After that, a shrink of more than 200 pixels is reported as the keyboard showing and a
 * growth of more than 200 as it hiding, each with the size of the change.
 */
package com.garrora.sylanix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing from the change of the window's visible height.
 */
public class SoftKeyboardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (lastHeight == 0) {
                    lastHeight = height;
                } else if (lastHeight - height > 200) {
                    listener.keyBoardShow(lastHeight - height);
                    lastHeight = height;
                } else if (height - lastHeight > 200) {
                    listener.keyBoardHide(height - lastHeight);
                    lastHeight = height;
                }
            }
        });
    }
}
