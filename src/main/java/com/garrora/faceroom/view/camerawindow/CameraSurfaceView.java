/*
 * Keeps the renderer given to setRenderer, since GLSurfaceView offers no getter for it. It
 * notifies that renderer only when it is a CameraRenderer. super.surfaceDestroyed first waits for
 * the GL thread to let go of the surface. onSurfaceDestroy then runs on the UI thread, not the GL
 * thread.
 */
package com.garrora.faceroom.view.camerawindow;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * The GL view of the student's camera window. It tells its CameraRenderer when the surface goes.
 */
public class CameraSurfaceView extends GLSurfaceView {

    private Renderer mRenderer;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        mRenderer = renderer;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (mRenderer instanceof CameraRenderer) {
            ((CameraRenderer) mRenderer).onSurfaceDestroy();
        }
    }
}
