/*
 * Rounds only the top two corners of a Glide-loaded bitmap, using a single radius. roundCrop first
 * draws a fully rounded rectangle with the source as a clamped shader. It then paints two
 * radius-sized squares over the bottom corners with the same paint. Because the shader is anchored
 * at the origin, those squares refill the bottom corners with the source's own pixels, leaving
 * them square. The output keeps the source size; outWidth and outHeight are unused.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角图片
 */

public class GlideRoundTransform2 extends BitmapTransformation {
    /**
     * Corner radius in bitmap pixels; it also sets the side length of the two bottom patches.
     */
    private float radius;

    public GlideRoundTransform2(Context context) {
        // Defaults to a radius of 4.
        this(context, 4);
    }

    public GlideRoundTransform2(Context context, float position) {
        radius = position;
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
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 这条是利用图片做一个渲染对象，之后在绘制的时候制定绘制对象为这个，相当于图片绘制内容
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // 只保留顶部圆角，底部两角为直角
        // 画圆角
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 覆盖左下圆角
        canvas.drawRect(0, rectF.bottom - radius, radius, rectF.bottom, paint);
        // 覆盖右下圆角
        canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom, paint);
        return result;
    }

    public String getId() {
        // The id joins the class name with the rounded radius, e.g. radius 10.4 gives the name
        // plus "10".
        return getClass().getName() + Math.round(radius);
    }
}
