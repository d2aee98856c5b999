// Plain stand-in for the camera-window GL pipeline: it opens the front camera (android.hardware.Camera)
// and hands each preview frame (NV21) to the listener; nothing is drawn.
package com.garrora.faceroom.view.camerawindow;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves two threads. The GL callbacks run on the GLSurfaceView render thread. onPreviewFrame runs
 * on the looper of the thread that called Camera.open, or on the main looper if that thread has
 * none.
 */
public class CameraRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    private static final String TAG = "CameraRenderer";

    public interface OnRendererStatusListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /** data is the NV21 preview frame, timeStamp in nanoseconds. */
        int onDrawFrame(byte[] data, int textureId, int width, int height, float[] mtx, long timeStamp);

        /** RGBA pixels, bottom row first, as glReadPixels gives them. */
        void onTakeSnapshoot(IntBuffer buffer, int width, int height);

        void onCameraChange(int width, int height);

        void onSurfaceDestroy();
    }

    private final GLSurfaceView mView;
    private final OnRendererStatusListener mListener;
    private final float[] mMtx = new float[16];
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId, mWidth, mHeight;
    /**
     * volatile because takeSnapshoot sets it on one thread and onPreviewFrame reads it on another.
     */
    private volatile boolean mSnapshot;

    public CameraRenderer(Context context, GLSurfaceView view, OnRendererStatusListener listener) {
        mView = view;
        mListener = listener;
        Matrix.setIdentityM(mMtx, 0);
        // The camera opens inside the constructor, so the listener must be ready for
        // onCameraChange before the constructor returns.
        openCamera();
    }

    private void openCamera() {
        try {
            // The loop ends on the highest-numbered front camera. With no front camera, id stays
            // 0, the first camera.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            mCamera = Camera.open(id);
            // The default preview size is used; no size is set here.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mWidth = size.width;
            mHeight = size.height;
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mListener.onCameraChange(mWidth, mHeight);
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera", e);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Each new camera frame asks for a GL redraw, and onDrawFrame then latches that
                // frame into the texture.
                mView.requestRender();
            }
        });
        // The preview started in the constructor had no target; here it restarts onto the GL
        // texture.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewTexture(mSurfaceTexture);
                mCamera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "setPreviewTexture", e);
            }
        }
        mListener.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mListener.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture != null) {
            // updateTexImage needs the GL context, so it runs here on the render thread. It fills
            // mMtx with the texture transform.
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mMtx);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mSnapshot) {
            // The flag is cleared before converting, so one request yields exactly one snapshot.
            mSnapshot = false;
            mListener.onTakeSnapshoot(toRgba(data, mWidth, mHeight), mWidth, mHeight);
        }
        // Every preview frame reaches the listener, together with the GL texture id, and is
        // stamped with System.nanoTime.
        mListener.onDrawFrame(data, mTextureId, mWidth, mHeight, mMtx, System.nanoTime());
    }

    /** The next camera frame is handed to onTakeSnapshoot, at the camera's size. */
    public void takeSnapshoot(int width, int height) {
        mSnapshot = true;
    }

    public void onSurfaceDestroy() {
        mListener.onSurfaceDestroy();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first, so no frame reaches the listener after release.
            // Nulling mCamera makes repeated calls do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** NV21 to RGBA ints (R in the low byte), rows bottom first. */
    private static IntBuffer toRgba(byte[] nv21, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = (nv21[y * width + x] & 0xff) - 16;
                // NV21 stores a width*height luma plane, then interleaved V,U pairs at half
                // resolution. For width 4 and height 2, pixel (3,1) has luma at index 7 and uv = 8
                // + 0 + 2 = 10, so V is at 10 and U at 11.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // BT.601 limited-range coefficients. For example, Y = 235 and V = 255 give l = 219
                // and v = 127, so 254.9 + 202.7 = 457.6, which clamps to 255.
                int r = clamp((int) (1.164f * l + 1.596f * v));
                int g = clamp((int) (1.164f * l - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * l + 2.018f * u));
                // Source row y lands in row height-1-y; at height 480, row 0 goes to 479. Alpha is
                // always 0xff.
                out[(height - 1 - y) * width + x] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
        return IntBuffer.wrap(out);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
