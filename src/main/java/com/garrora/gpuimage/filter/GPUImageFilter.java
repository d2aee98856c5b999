/*
 * Compiles and links the program lazily. The first onDraw calls ifNeedInit, which runs onInit once
 * and then the onInitialized hook. onOutputSizeChanged only records the size here. Uniform setters
 * such as setFloat do not call GL directly but queue a task, so they can be called from any thread
 * and take effect on the next draw. GPUImageTwoPassFilter overrides onInit, onOutputSizeChanged
 * and onDraw to manage its own passes.
 */
package com.garrora.gpuimage.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One GL program drawn over a quad: the input texture is bound to "inputImageTexture", the quad
 * to "position" and "inputTextureCoordinate". A fragment shader with samplerExternalOES reads an
 * external (OES) texture. Everything runs on the GL thread; work queued with runOnDraw runs at the
 * next draw, after the program is in use.
 */
public class GPUImageFilter {

    private static final String TAG = "GPUImageFilter";

    /**
     * Guarded by its own lock: producers may be on any thread, and the queue is drained on the GL
     * thread.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
    private final String mVertexShader;
    private final String mFragmentShader;
    private int mProgram;
    private int mAttribPosition;
    private int mAttribTextureCoordinate;
    private int mUniformTexture;
    private int mTextureTarget;
    private int mOutputWidth;
    private int mOutputHeight;
    private boolean mIsInitialized;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    public void onInit() {
        mProgram = loadProgram(mVertexShader, mFragmentShader);
        mAttribPosition = GLES20.glGetAttribLocation(mProgram, "position");
        mAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mUniformTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        // The bind target is chosen by searching the fragment source. GPUImageTwoPassFilter passes
        // null shaders but overrides onInit, so this body never runs for it.
        mTextureTarget = mFragmentShader.contains("samplerExternalOES") ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    public void onInitialized() {
    }

    public void ifNeedInit() {
        if (!mIsInitialized) {
            onInit();
            // The flag is set before onInitialized, so the hook can call code that calls
            // ifNeedInit without re-running onInit.
            mIsInitialized = true;
            onInitialized();
        }
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * Draws the texture into the bound framebuffer.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        ifNeedInit();
        // The program is put in use before the pending tasks run, so glUniform calls in those
        // tasks target this program.
        GLES20.glUseProgram(mProgram);
        runPendingOnDrawTasks();
        // glVertexAttribPointer with a Buffer reads from its current position, so the position is
        // reset first. Each vertex takes 2 floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureId);
        GLES20.glUniform1i(mUniformTexture, 0);
        // Four vertices drawn as a triangle strip form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The arrays are disabled and the texture unbound, so the next filter starts without this
        // pass's state.
        GLES20.glDisableVertexAttribArray(mAttribPosition);
        GLES20.glDisableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glBindTexture(mTextureTarget, 0);
    }

    public int getProgram() {
        return mProgram;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable runnable;
            synchronized (mRunOnDraw) {
                if (mRunOnDraw.isEmpty()) {
                    return;
                }
                // The lock is held only to remove a task. The task runs outside the lock, so it
                // may queue more tasks, which this same loop then runs during the same draw.
                runnable = mRunOnDraw.removeFirst();
            }
            runnable.run();
        }
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The task runs inside onDraw after glUseProgram, so the uniform is set on this
                // filter's program.
                ifNeedInit();
                GLES20.glUniform1f(location, value);
            }
        });
    }

    private static int loadProgram(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            // A failed link is only logged; the handle is returned anyway, and nothing is thrown.
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // A failed compile is likewise only logged; the shader handle is still attached.
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
