/*
 * Darkens the screen with a translucent overlay that has a rounded-rectangle hole, then draws a
 * frame image around the hole and two decorative images beside its bottom corners. The
 * constructors load the overlay colour, and init allocates a screen-sized offscreen bitmap and a
 * clearing paint. setRectAndRaduis stores the hole and requests a redraw. Each onDraw rebuilds the
 * overlay in the offscreen bitmap, cuts the hole, copies it to the view, then draws the images on
 * top. A touch-down inside the hole returns false, so the view does not take that gesture.
 */
package com.yzq.zxinglibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.yzq.zxinglibrary.R;

public class CoverView extends View {

    /**
     * Uses CLEAR mode, so shapes drawn with it make pixels transparent instead of painting white.
     */
    private Paint mEraser;
    /**
     * The hole is cut in this separate layer so the clear affects only the overlay pixels.
     */
    private Bitmap mEraserBitmap;
    private Canvas mEraserCanvas;
    /**
     * Starts as an empty rect, so until setRectAndRaduis is called no hole is cut and no touch
     * counts as inside it.
     */
    private RectF mEraseRect;
    private float mRadius;
    private int mBackgroundColor;
    private float mDensity;

    private Context mContext;

    public CoverView(Context context) {
        super(context);
        this.mContext = context;
        // If this resolves to -1 (opaque white, 0xFFFFFFFF), init replaces it with a default
        // translucent black.
        mBackgroundColor = getResources().getColor(R.color.color_cover);
        mEraseRect = new RectF();
        // Every constructor passes null and 0, and init never reads these parameters, so XML
        // attributes have no effect here.
        init(null, 0);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mBackgroundColor = getResources().getColor(R.color.color_cover);
        mEraseRect = new RectF();
        init(null, 0);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mBackgroundColor = getResources().getColor(R.color.color_cover);
        mEraseRect = new RectF();
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Without this, the view may skip onDraw and the overlay would never appear.
        setWillNotDraw(false);
        mDensity = mContext.getResources().getDisplayMetrics().density;

        final Point size = new Point();
        size.x = mContext.getResources().getDisplayMetrics().widthPixels;
        size.y = mContext.getResources().getDisplayMetrics().heightPixels;

        mBackgroundColor = mBackgroundColor == -1 ? Color.parseColor("#55000000") : mBackgroundColor;
        // Sized to the display when the view is built, not to the view itself; at 1080x1920 with 4
        // bytes per pixel this is 8,294,400 bytes.
        mEraserBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        mEraserCanvas = new Canvas(mEraserBitmap);
        mEraser = new Paint();
        mEraser.setColor(0xFFFFFFFF);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Keeps the caller's RectF object itself, so later changes to it show up on the next redraw.
     */
    public void setRectAndRaduis(RectF rect, float radius) {
        mEraseRect = rect;
        mRadius = radius;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing first matters because the overlay colour blends over old pixels; drawing 0x55
        // alpha twice would give roughly 0x8E and darken each frame.
        mEraserBitmap.eraseColor(Color.TRANSPARENT);
        mEraserCanvas.drawColor(mBackgroundColor);
        mEraserCanvas.drawRoundRect(mEraseRect, mRadius, mRadius, mEraser);
        canvas.drawBitmap(mEraserBitmap, 0, 0, null);

        // The banner is drawn first, so the frame appears on top where they overlap.
        drawBanner(canvas);
        drawFinderFrame(canvas);
    }

    /**
     * The frame is stretched to the hole grown by 3dp on each side (9px at density 3), so the 0.9
     * scale changes only image detail, not its final size.
     */
    private void drawFinderFrame(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Matrix matrix = new Matrix();
        matrix.postScale(0.9f, 0.9f);
        // The resource is decoded, copied and scaled again on every draw.
        Bitmap frameSource = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.line_frame).copy(Bitmap.Config.ARGB_8888, true);
        frameSource.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
        Bitmap frame = Bitmap.createBitmap(frameSource, 0, 0, frameSource.getWidth(), frameSource.getHeight(), matrix, true);
        frameSource.recycle();

        float left = mEraseRect.left;
        float top = mEraseRect.top;

        int padding = (int) (mDensity * 3);
        canvas.drawBitmap(frame, null, new RectF(mEraseRect.left - padding, mEraseRect.top - padding, mEraseRect.right + padding, mEraseRect.bottom + padding), null);
    }

    /**
     * Both images are scaled to 0.7 and sit 2dp below the hole's bottom edge: the first starts at
     * the hole's right edge, the second ends at its left edge.
     */
    private void drawBanner(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Matrix matrix = new Matrix();
        matrix.postScale(0.7f, 0.7f);
        Bitmap rightSource = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.qr_banner_panda).copy(Bitmap.Config.ARGB_8888, true);
        rightSource.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
        Bitmap right = Bitmap.createBitmap(rightSource, 0, 0, rightSource.getWidth(), rightSource.getHeight(), matrix, true);
        rightSource.recycle();
        // Example: bottom 1000, scaled height 210, density 3 gives y = 1000 - 210 + 6 = 796.
        canvas.drawBitmap(right, (int) (mEraseRect.right), (int) (mEraseRect.bottom - right.getHeight() + mDensity * 2), paint);

        Bitmap leftSource = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.qr_banner_turtle).copy(Bitmap.Config.ARGB_8888, true);
        rightSource.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
        Bitmap left = Bitmap.createBitmap(leftSource, 0, 0, leftSource.getWidth(), leftSource.getHeight(), matrix, true);
        leftSource.recycle();
        canvas.drawBitmap(left, (int) (mEraseRect.left - left.getWidth()), (int) (mEraseRect.bottom - left.getHeight() + mDensity * 2), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event declines the whole gesture, so views beneath can
        // handle touches inside the hole.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isInsideEraseArea(event.getX(), event.getY())) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isInsideEraseArea(float x, float y) {
        // Strict comparisons mean a point exactly on an edge counts as outside.
        return (x > mEraseRect.left && y > mEraseRect.top && x < mEraseRect.right && y < mEraseRect.bottom);
    }
}
