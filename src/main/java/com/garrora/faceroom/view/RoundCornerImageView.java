/*
 * Overrides draw rather than onDraw, so the clip covers the background and foreground as well as
 * the image. The path is rebuilt on every draw from the current size, so a resize needs no extra
 * step. The default radius of 0 leaves a plain rectangle.
 */
package com.garrora.faceroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded rectangle of setCornerRadius pixels.
 */
public class RoundCornerImageView extends ImageView {

    private final Path mPath = new Path();
    private float mCornerRadius;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.draw(canvas);
    }
}
