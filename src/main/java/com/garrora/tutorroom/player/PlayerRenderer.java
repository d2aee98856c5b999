/*
 * Draws video frames that arrive in a SurfaceTexture onto a GLSurfaceView as one textured quad.
 * The owner sets the SurfaceTexture, video size and display mode. onSurfaceCreated builds the
 * external texture and shader program on the render thread and moves the SurfaceTexture onto that
 * texture, and onSurfaceChanged records the view size. onDrawFrame latches the newest frame and
 * scales the quad to keep the video's aspect. New-frame and surface lifecycle events go to the
 * listener, which decides when a redraw happens.
 */
package com.garrora.tutorroom.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 把播放器解码到 SurfaceTexture 的画面画到 GLSurfaceView 上。
 * SurfaceTexture 在 UI 线程创建，渲染线程创建时先把它重新挂到本线程的纹理上（enableSwitchGlContext(false) 时不切换）。
 * 显示模式：2 保持比例铺满视图并裁掉多余部分，其余（默认 5）保持比例完整显示在视图内，视频尺寸未知时铺满视图。
 */
public class PlayerRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public interface OnRendererListener {
        void onSurfaceDestroy();

        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onRequestRender();
    }

    /**
     * Scales the full-screen quad by uScale for aspect handling and maps texture coordinates
     * through the SurfaceTexture's transform matrix.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "uniform vec2 uScale;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aPosition.xy * uScale, 0.0, 1.0);\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Corners in triangle strip order, bottom-left, bottom-right, top-left and top-right. The
     * texture corners follow the same order, so the whole frame covers the quad.
     */
    private static final FloatBuffer VERTEX = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEXTURE = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private SurfaceTexture mSurfaceTexture;
    private OnRendererListener mListener;
    private boolean mSwitchGlContext = true;
    private int mDisplayMode = 5;
    private int mVideoWidth, mVideoHeight, mViewWidth, mViewHeight;
    private int mTextureId, mProgram;
    private final float[] mTexMatrix = new float[16];

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
        // Throws on null; the renderer registers itself here so that each decoded frame reaches
        // onFrameAvailable.
        mSurfaceTexture.setOnFrameAvailableListener(this);
    }

    public void setOnRendererListener(OnRendererListener listener) {
        mListener = listener;
    }

    public void setDisplayeMode(int mode) {
        mDisplayMode = mode;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void enableSwitchGlContext(boolean enable) {
        mSwitchGlContext = enable;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // updateTexImage has to run on the thread whose context owns the texture, so the
        // SurfaceTexture is detached and reattached to the texture just generated here. A detach
        // that throws is printed and ignored, so attachToGLContext still runs.
        if (mSwitchGlContext && mSurfaceTexture != null) {
            try {
                mSurfaceTexture.detachFromGLContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSurfaceTexture.attachToGLContext(mTextureId);
        }
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        if (mListener != null) {
            mListener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // The viewport always covers the whole surface; aspect fitting is done in the shader
        // through uScale, using the view size stored here.
        GLES20.glViewport(0, 0, width, height);
        if (mListener != null) {
            mListener.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Clearing first leaves black bars where a fitted quad does not reach, and a black view
        // when no SurfaceTexture is set.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mSurfaceTexture == null) {
            return;
        }
        mSurfaceTexture.updateTexImage();
        // The matrix is read after updateTexImage so that it matches the frame just latched.
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        float scaleX = 1f, scaleY = 1f;
        if (mVideoWidth > 0 && mVideoHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
            // ratio compares video aspect with view aspect: a 1920 by 1080 video in a 1080 by 1920
            // view gives 1.778 / 0.5625, about 3.16. Mode 2 then widens the quad to scaleX 3.16,
            // and the sides fall outside the view. Any other mode shrinks the quad to scaleY of
            // about 0.316, leaving bars above and below. While any size is still zero, both scales
            // stay 1 and the video stretches to the view.
            float ratio = ((float) mVideoWidth / mVideoHeight) / ((float) mViewWidth / mViewHeight);
            boolean crop = mDisplayMode == 2;
            if (ratio > 1f) {
                if (crop) {
                    scaleX = ratio;
                } else {
                    scaleY = 1f / ratio;
                }
            } else if (crop) {
                scaleY = 1f / ratio;
            } else {
                scaleX = ratio;
            }
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "uScale"), scaleX, scaleY);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, VERTEX);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEXTURE);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mListener != null) {
            // Only forwards the event. The renderer never requests a draw itself, so without a
            // listener a new frame shows only when something else triggers a draw.
            mListener.onRequestRender();
        }
    }

    /**
     * 由 PlayerSurfaceView 在 Surface 销毁时调用
     */
    void onSurfaceDestroy() {
        if (mListener != null) {
            mListener.onSurfaceDestroy();
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Direct native-order memory at 4 bytes per float, rewound to 0 so that
        // glVertexAttribPointer reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
