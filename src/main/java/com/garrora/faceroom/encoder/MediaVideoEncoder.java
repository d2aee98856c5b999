/*
 * prepare must run before setEglContext, because the posted EGL setup wraps the codec input
 * Surface that prepare creates. All GL work (setup, each draw, teardown) runs on one HandlerThread
 * in post order. A stop request queued after pending draws therefore signals end of input only
 * once those frames are submitted. Frames reach the codec through eglSwapBuffers on a window
 * surface built on that input Surface, and the base-class drain thread collects the encoded
 * result.
 */
package com.garrora.faceroom.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * H.264 编码，输入为摄像头的 OES 纹理：setEglContext 传入摄像头 GL 线程的 EGLContext，
 * 之后 frameAvailableSoon 把纹理按变换矩阵画到编码器的输入 Surface。参数 width、height、bitrate、frame-rate。
 */
public class MediaVideoEncoder extends MediaEncoder {

    private static final String MIME_TYPE = "video/avc";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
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
     * Four corners of clip space in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), two floats each.
     */
    private static final FloatBuffer VERTEX = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEXTURE = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private int mWidth, mHeight;
    private Surface mSurface;
    private HandlerThread mRenderThread;
    private Handler mRenderHandler;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private int mProgram;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        mWidth = getParameter("width", 640);
        mHeight = getParameter("height", 480);
        int frameRate = getParameter("frame-rate", 25);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The default bitrate scales with pixel rate: 0.25 × 25 × 640 × 480 = 1,920,000 bit/s for
        // the default size and frame rate.
        format.setInteger(MediaFormat.KEY_BIT_RATE, getParameter("bitrate", (int) (0.25f * frameRate * mWidth * mHeight)));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        mSurface = mCodec.createInputSurface();
        mCodec.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    /**
     * 创建与 sharedContext 共享纹理的渲染线程
     */
    public void setEglContext(final EGLContext sharedContext) {
        // A dedicated looper thread keeps one EGL context current for all later draws, since a
        // context is bound per thread.
        mRenderThread = new HandlerThread("VideoEncoderRender");
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called, so the context is created on the render thread where
                // it stays current.
                initEgl(sharedContext);
            }
        });
    }

    public void frameAvailableSoon(final int textureId, float[] mtx) {
        // Frames are dropped while not capturing and before setEglContext has created the render
        // thread.
        if (!mIsCapturing || mRenderHandler == null) {
            return;
        }
        // The matrix is copied because the post runs later and the caller may overwrite its array
        // in the meantime.
        final float[] matrix = mtx.clone();
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                draw(textureId, matrix);
            }
        });
    }

    @Override
    void stopRecording() {
        super.stopRecording();
        // Without a render thread no frames were drawn, so end of input is signalled right away on
        // the caller's thread.
        if (mRenderHandler == null) {
            mCodec.signalEndOfInputStream();
            return;
        }
        // Posting keeps this after any draws already queued. Teardown and quitting the looper
        // follow on the same thread.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mCodec.signalEndOfInputStream();
                releaseEgl();
                mRenderThread.quit();
            }
        });
    }

    private void initEgl(EGLContext sharedContext) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Only the first matching config is requested. The recordable attribute asks for one
        // usable with a codec input surface.
        EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, new int[1], 0);
        // Sharing sharedContext lets this context sample the camera's OES texture ids directly.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The window surface targets the codec's input Surface, so each swap hands a frame to the
        // encoder.
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], mSurface, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
    }

    private void draw(int textureId, float[] mtx) {
        // Skips draws that run before setup finished, after releaseEgl cleared the surface, or
        // after capture stopped.
        if (mEglSurface == null || !mIsCapturing) {
            return;
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // The copied transform is uploaded each frame and applied to aTexCoord in the vertex
        // shader.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mtx, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, VERTEX);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEXTURE);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The frame's timestamp, in nanoseconds, is set before the swap so the encoder receives it
        // with that frame.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    private void releaseEgl() {
        if (mEglDisplay == null) {
            return;
        }
        GLES20.glDeleteProgram(mProgram);
        // The context is unbound first so the surface and context can be destroyed. The codec
        // Surface is released last.
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        mEglSurface = null;
        mSurface.release();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float... values) {
        // glVertexAttribPointer reads direct, native-order storage at 4 bytes per float. The
        // position is reset to 0 so reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
