/*
 * Keeps the passes in mFilters. onInit initializes each pass. onOutputSizeChanged allocates one
 * framebuffer texture per pass except the last, at the output size. onDraw runs the passes in
 * order through those framebuffers. onOutputSizeChanged must run on the GL thread before drawing;
 * until then onDraw runs queued tasks and returns without drawing. A pass may itself be a
 * GPUImageTwoPassFilter; it then keeps its own framebuffers, and getMergedFilters gives the flat
 * list of leaf passes.
 */
package com.garrora.gpuimage.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A chain of filters drawn one after another: each pass but the last renders into its own
 * framebuffer texture, which is the input of the next pass; the last pass draws into the bound
 * framebuffer. Built from (vertex, fragment) shader pairs; addFilter appends more passes.
 */
public class GPUImageTwoPassFilter extends GPUImageFilter {

    /**
     * A full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * (0,0) is the bottom-left corner, where GL keeps row 0 of a framebuffer texture, so
     * intermediate passes are sampled without flipping.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final List<GPUImageFilter> mFilters = new ArrayList<GPUImageFilter>();
    private final FloatBuffer mCubeBuffer = toBuffer(CUBE);
    private final FloatBuffer mTextureBuffer = toBuffer(TEXTURE);
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;

    public GPUImageTwoPassFilter(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2) {
        // No shaders of its own; onInit is overridden, so the base program fields stay unused.
        super(null, null);
        addFilter(new GPUImageFilter(vertexShader1, fragmentShader1));
        addFilter(new GPUImageFilter(vertexShader2, fragmentShader2));
    }

    public GPUImageTwoPassFilter(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2,
                                 String vertexShader3, String fragmentShader3) {
        this(vertexShader1, fragmentShader1, vertexShader2, fragmentShader2);
        addFilter(new GPUImageFilter(vertexShader3, fragmentShader3));
    }

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    /**
     * The passes with every nested chain replaced by its own passes.
     */
    public List<GPUImageFilter> getMergedFilters() {
        // For example, [A, [B, C], D] gives [A, B, C, D].
        List<GPUImageFilter> merged = new ArrayList<GPUImageFilter>();
        for (GPUImageFilter filter : mFilters) {
            if (filter instanceof GPUImageTwoPassFilter) {
                merged.addAll(((GPUImageTwoPassFilter) filter).getMergedFilters());
            } else {
                merged.add(filter);
            }
        }
        return merged;
    }

    @Override
    public int getProgram() {
        // If the first pass is a nested chain, this recurses to its first leaf's program.
        return mFilters.get(0).getProgram();
    }

    @Override
    public void onInit() {
        for (GPUImageFilter filter : mFilters) {
            filter.ifNeedInit();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Old objects are deleted before new ones are made, so repeated resizes do not pile up GL
        // textures and framebuffers.
        deleteFrameBuffers();
        // One fewer than the passes: 3 passes need 2 framebuffers.
        int count = mFilters.size() - 1;
        mFrameBuffers = new int[count];
        mFrameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, mFrameBuffers, 0);
        GLES20.glGenTextures(count, mFrameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i]);
            // Passing null data allocates the storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamp-to-edge and no mipmaps are what GLES 2.0 requires for non-power-of-two sizes
            // such as 1280x720.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Leaves the default framebuffer 0 bound, not whatever was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Each pass receives the size; a nested chain builds its own framebuffers here.
        for (GPUImageFilter filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    /**
     * Work queued on the chain itself runs with the first pass's program in use.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        ifNeedInit();
        // Queued chain tasks run with the first pass's program in use.
        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();
        if (mFrameBuffers == null) {
            return;
        }
        int[] outer = new int[1];
        // Saves the caller's framebuffer, so intermediate passes can return to it and the last
        // pass draws into it.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, outer, 0);
        int input = textureId;
        for (int i = 0; i < mFilters.size(); i++) {
            boolean last = i == mFilters.size() - 1;
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // Only the first pass uses the caller's buffers, which may carry a crop or flip; later
            // passes use the fixed full quad. With 3 passes: textureId goes to FBO 0, FBO 0's
            // texture goes to FBO 1, and FBO 1's texture goes to the outer framebuffer.
            mFilters.get(i).onDraw(input, i == 0 ? cubeBuffer : mCubeBuffer, i == 0 ? textureBuffer : mTextureBuffer);
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outer[0]);
                input = mFrameBufferTextures[i];
            }
        }
    }

    private void deleteFrameBuffers() {
        if (mFrameBuffers != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        // A direct, native-order buffer, because GL reads the floats through a native pointer. It
        // takes 4 bytes per float, so 8 floats need 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
