/*
 * A GLSurfaceView whose drawing is clipped to a rounded rectangle with the corner radius set
 * through setRadius. It can also force its measured size to a width and height given through
 * setMeasure. draw rebuilds the clip path on each call, and onMeasure swaps in the stored size
 * when its conditions hold.
 */
package com.garrora.simpleplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

class RoundSurfaceView extends GLSurfaceView {
    private int width;
    private int height;
    private RectF rect;

    private String TAG = "GLSurfaceView";
    private float radius;//圆角的大小
    private boolean isFullScreen = true;

    /**
     * Target size from setMeasure, used by onMeasure in place of the parent's spec.
     */
    private int realWidth, realHeight;

    public RoundSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so the clip follows resizes; a
        // radius of 0 gives a plain rectangle.
        Path path = new Path();
        width = getWidth();
        height = getHeight();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        float radius = this.radius;
        path.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        // 裁剪画布，之后画出来的内容将只能在圆角矩形内。
        // 情况1：API 28及以上
        if (Build.VERSION.SDK_INT >= 28){
            // From API 28, clipPath rejects Region.Op values other than INTERSECT and DIFFERENCE,
            // so the REPLACE variant is used only on older versions.
            canvas.clipPath(path);
        }else {
            // 情况2：API小于28
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
                .FILTER_BITMAP_FLAG));
        // The clip and draw filter are set first so that everything super.draw paints is clipped
        // and anti-aliased.
        super.draw(canvas);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("morgan", "onMeasure1 width= " + width + "   height= " + height);
        // The field height is written only in draw, so the stored size takes effect only after a
        // draw with nonzero height, and only while isFullScreen is true.
        if (this.realWidth > 0 && this.height > 0 && isFullScreen) {
            width = realWidth;
            height = realHeight;
        }
        Log.d("morgan", "onMeasure2 width= " + realWidth + "   height= " + realHeight);
        setMeasuredDimension(width, height);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Does not request a layout; the values apply at the next measure pass.
     */
    public void setMeasure(int width, int height, boolean fullScreen) {
        realWidth = width;
        realHeight = height;
        isFullScreen = fullScreen;
    }

}
