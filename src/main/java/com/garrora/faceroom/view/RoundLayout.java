/*
 * The radius is fixed at 8 dp and turned into pixels once in the constructor, for example 16 px at
 * density 2.0. Clipping goes through the view outline, so children are cut by the renderer rather
 * than by a canvas path. The provider reads the view's current size each time the outline is
 * rebuilt.
 */
package com.garrora.faceroom.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that clips its children to a rounded rectangle.
 */
public class RoundLayout extends RelativeLayout {

    private final float mRadius;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }
}
