/*
 * Lets the owner pin the view's measured size, and passes surface destruction on to a
 * PlayerRenderer after GLSurfaceView has handled it.
 */
package com.garrora.tutorroom.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * 视频画面的 GLSurfaceView，setMeasure 指定的宽高优先于父布局给的尺寸
 */
public class PlayerSurfaceView extends GLSurfaceView {

    private int mMeasureWidth, mMeasureHeight;
    /**
     * Kept so that surfaceDestroyed can reach the renderer.
     */
    private Renderer mRenderer;

    public PlayerSurfaceView(Context context) {
        super(context);
    }

    /**
     * Takes effect at the next measure pass, which this method does not request. A width or height
     * of 0 or less falls back to the parent's measure spec.
     */
    public void setMeasure(int width, int height) {
        mMeasureWidth = width;
        mMeasureHeight = height;
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        mRenderer = renderer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasureWidth > 0 && mMeasureHeight > 0) {
            setMeasuredDimension(mMeasureWidth, mMeasureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (mRenderer instanceof PlayerRenderer) {
            ((PlayerRenderer) mRenderer).onSurfaceDestroy();
        }
    }
}
