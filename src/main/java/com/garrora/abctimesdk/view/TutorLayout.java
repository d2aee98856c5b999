/*
 * Relative layout that caps its aspect ratio at 16:9. When the offered space is wider, it narrows
 * itself, then measures its children at that size.
 */
package com.garrora.abctimesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garrora.abctimesdk.utils.LogUtils;

public class TutorLayout extends RelativeLayout {


    public TutorLayout(Context context) {
        this(context, null);
    }

    public TutorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LogUtils.d("TutorLayout= ");
    }

    public TutorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // inside an unbounded parent this axis measures as zero.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Cross-multiplying compares width/height with 16/9 using integers. For 2000x900,
        // 9*2000=18000 exceeds 16*900=14400, so the width becomes 14400/9=1600.
        final int desiredRatio = 16 * height;
        final int givenRatio = 9 * width;
        int widthSpec, heightSpec;
        // Wider than 16:9: keep the height and shrink the width to match the ratio
        if (givenRatio > desiredRatio) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            widthSpec = MeasureSpec.makeMeasureSpec(((int) (desiredRatio * 1.0)) / 9, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
