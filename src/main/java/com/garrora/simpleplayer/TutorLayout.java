/*
 * A RelativeLayout that caps its width at 16:9 of its height. A layout wider than 16:9 is
 * narrowed, and any other keeps its given size. The result goes to RelativeLayout as exact specs.
 */
package com.garrora.simpleplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TutorLayout extends RelativeLayout {

    public TutorLayout(Context context) {
        this(context, null);
    }

    public TutorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int newWidth;
        int newHeight;
        // Compares width/height with 16/9 without dividing; e.g. 2000x900: 18000 > 14400, so the
        // width becomes 900*16/9 = 1600 and the height stays 900.
        if ((width * 9) > (height * 16)) {
            newHeight = height;
            newWidth = (int)((height * 16 * 1.0)/9);

            newWidth = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
            newHeight = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);


        } else {
            //保持原有宽高
            newWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            newHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // RelativeLayout measures the children with the exact specs and sets the final size.
        super.onMeasure(newWidth, newHeight);
    }
}
