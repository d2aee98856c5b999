/*
 * Shows video frames from a SurfaceTexture on a GLSurfaceView using OpenGL ES 2. bindVideoView
 * must come first: it creates the texture, makes this the renderer and switches to on-demand
 * rendering. Each frame-available callback or setVideoSize call then requests one draw. On the GL
 * thread, onSurfaceCreated attaches the texture and builds the shader program, onSurfaceChanged
 * records the view size, and onDrawFrame latches the newest frame and draws it letterboxed to the
 * video's aspect ratio.
 */
package com.garrora.abcplayer.sdk;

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
 * Renderer of ABCVideoView: the player draws into getSurfaceTexture(), and each new frame is shown
 * on the bound GLSurfaceView, fitted to the video's aspect ratio.
 */
public class ABCRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = position;\n" +
            "  textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";
    /**
     * The producer writes into an external OES texture, so sampling needs the OES extension and
     * samplerExternalOES instead of sampler2D.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * Full-view quad in clip space, drawn as a 4-vertex triangle strip. Each vertex pairs with the
     * texture coordinate at the same index in mTextureCoords.
     */
    private final FloatBuffer mCube = toBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private final FloatBuffer mTextureCoords = toBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    /**
     * Filled from the SurfaceTexture on every frame. It maps the unit coordinates onto the valid,
     * correctly oriented part of the frame.
     */
    private final float[] mTextureMatrix = new float[16];

    private GLSurfaceView mView;
    private SurfaceTexture mSurfaceTexture;
    private int mProgram;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * volatile because setVideoSize writes from the caller's thread while onDrawFrame reads on the
     * GL thread. A value of 0 means unknown, and the full view is used.
     */
    private volatile int mVideoWidth;
    private volatile int mVideoHeight;

    /**
     * Makes this the view's renderer (the view must have its GLES 2 context version set) and
     * creates the surface texture, which is attached to the GL context once the surface exists.
     */
    public void bindVideoView(GLSurfaceView view) {
        mView = view;
        mSurfaceTexture = new SurfaceTexture(0);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        view.setRenderer(this);
        // Drawing happens only on requestRender, so nothing is redrawn until a frame or a size
        // change arrives.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        mView.requestRender();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called off the GL thread. requestRender only schedules a draw; updateTexImage
        // runs later on the GL thread.
        mView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Re-attaches the surface texture to the texture name generated in this context, so
        // updateTexImage in onDrawFrame works against it.
        mSurfaceTexture.detachFromGLContext();
        mSurfaceTexture.attachToGLContext(textures[0]);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest frame into the texture. This must run on the thread that owns the GL
        // context, which is where onDrawFrame runs.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTextureMatrix);
        // The full-view viewport makes the clear paint the bars around the video black.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int width = mViewWidth;
        int height = mViewHeight;
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares the ratios without division. A 1920x1080 video in a
            // 1080x1080 view is wider, so height becomes 1080*1080/1920 = 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        // Centres the fitted rectangle: (1080-607)/2 = 236 pixels of black above and below.
        GLES20.glViewport((mViewWidth - width) / 2, (mViewHeight - height) / 2, width, height);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mCube);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureCoords);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "textureMatrix"), 1, false, mTextureMatrix, 0);
        // Texture unit 0, the default active unit, which is where onSurfaceCreated bound the
        // texture.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Direct buffer in native byte order at 4 bytes per float, as glVertexAttribPointer needs.
        // position(0) rewinds it after the put.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
