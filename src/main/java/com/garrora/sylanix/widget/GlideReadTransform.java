/*
 * Redraws a Glide-loaded bitmap as a rounded rectangle, with one radius for the two left corners
 * and another for the two right corners. transform passes the source to roundCrop. roundCrop
 * paints a path onto a same-size ARGB_8888 bitmap, taken from the pool or newly created, using a
 * clamped shader of the source. outWidth and outHeight are ignored, so the result always keeps the
 * source dimensions.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角图片
 *
 */
public class GlideReadTransform extends BitmapTransformation {
    /**
     * Radius in bitmap pixels, used for both the top-left and bottom-left corners; radiusRight
     * does the same for the two right corners.
     */
    private float radiusLeft;
    private float radiusRight;

    public GlideReadTransform(Context context) {
        // Defaults to a radius of 4 on every corner.
        this(context, 4, 4);
    }

    public GlideReadTransform(Context context, float left, float right) {
        radiusLeft = left;
        radiusRight = right;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Falls back to a fresh bitmap when the pool returns none of the requested size and
        // config.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        //这条是利用图片做一个渲染对象，之后在绘制的时候制定绘制对象为这个，相当于图片绘制内容
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        Path path = new Path();
        // Path.addRoundRect reads x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so left, right, right, left maps each radius to its side; e.g. (context, 8, 0) rounds
        // only the left side.
        float radiusArray[] = {radiusLeft, radiusLeft, radiusRight, radiusRight, radiusRight, radiusRight, radiusLeft, radiusLeft};
        //往路径中添加一个圆角矩形，radiusArray是圆角半径数组，8个float表示4个角
        path.addRoundRect(rectF, radiusArray, Path.Direction.CCW);
        // Only pixels inside the rounded path receive the shader's image.
        canvas.drawPath(path, paint);
        return result;
    }

    public String getId() {
        // E.g. radiusLeft 4.6 yields the class name followed by "5".
        return getClass().getName() + Math.round(radiusLeft);
    }
}
