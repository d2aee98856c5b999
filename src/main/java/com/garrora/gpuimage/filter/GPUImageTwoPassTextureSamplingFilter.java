/*
 * Sets the texel step uniforms for a chain of blur passes. After init and after each output size
 * change, it walks the merged filters from the second one on. For each, it looks up
 * texelWidthOffset and texelHeightOffset in that pass's program and fills them from a list that
 * alternates horizontal and vertical Gauss helpers. A horizontal helper gives the ratio over the
 * output width and a zero height step; a vertical helper gives the reverse.
 */
package com.garrora.gpuimage.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GPUImageTwoPassTextureSamplingFilter extends GPUImageTwoPassFilter {

    private String TAG = "GPUImageTwoPassTextureSamplingFilter";
    public GPUImageTwoPassTextureSamplingFilter(String vertextShader,String fragmentShader,String vertextShader2,String fragmentShader2){
        super(vertextShader, fragmentShader, vertextShader2, fragmentShader2);
    }

    public GPUImageTwoPassTextureSamplingFilter(String vertextShader,String fragmentShader,String vertextShader2,String fragmentShader2,String fragmentShader1,String vextextShader1){
        super(vertextShader, fragmentShader, vertextShader2, fragmentShader2,fragmentShader1,vextextShader1);
    }

    @Override
    public void onInit(){
        super.onInit();
        // This runs after the parent's init, since the uniform lookups below read each pass's
        // program.
        initTexelOffsets();
    }

    protected void initTexelOffsets(){
        List<GaussFilter> gaussFilters = new ArrayList<>();
        gaussFilters.add(new GaussHorizontalFilter());
        gaussFilters.add(new GaussVerticalFilter());
        gaussFilters.add(new GaussHorizontalFilter());
        gaussFilters.add(new GaussVerticalFilter());
        List<GPUImageFilter> filters = getMergedFilters();
        int size = filters.size();
        Log.d(TAG,"initTexelOffsets size:"+size);
        // The filter at index 0 gets no offsets; each later pass uses the Gauss filter one slot before it.
        for (int i = 1; i < size; i++) {
            GPUImageFilter filter = getFilters().get(i);
            int width = GLES20.glGetUniformLocation(filter.getProgram(),"texelWidthOffset");
            int height = GLES20.glGetUniformLocation(filter.getProgram(),"texelHeightOffset");
            // For example, i=1 uses the horizontal helper, which gives 1/720 and 0 for a
            // 720-pixel-wide output. i=2 uses the vertical helper, which gives 0 and 1/1280 for a
            // 1280-pixel-high output.
            float texelWidth = gaussFilters.get(i - 1).texelWidthOffset();
            float texelHeight = gaussFilters.get(i - 1).texelHeightOffset();
            Log.d(TAG,"initTexelOffsets texelWidth:"+texelWidth+" texelHeight:"+texelHeight);
            filter.setFloat(width,texelWidth);
            filter.setFloat(height,texelHeight);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The offsets are reciprocals of the output size, so they must be recomputed whenever the
        // size changes.
        initTexelOffsets();
    }

    /**
     * A ratio of 1.0 steps exactly one texel. Both helpers read this value on every call, so an
     * override takes effect at the next recompute.
     */
    public float getHorizontalTexelOffsetRatio(){
        return 1.0f;
    }

    public float getVerticalTexelOffsetRatio(){
        return 1.0f;
    }

    /**
     * The base returns 0 on both axes, so each subclass leaves the direction it does not blur at
     * zero.
     */
    private abstract class GaussFilter{
        public float texelWidthOffset(){
            return 0;
        }

        public float texelHeightOffset(){
            return 0;
        }
    }

    private class GaussHorizontalFilter extends GaussFilter{
        public GaussHorizontalFilter(){
            getHorizontalTexelOffsetRatio();
        }
        @Override
        public float texelWidthOffset() {
            float ratio = getHorizontalTexelOffsetRatio();
            int width = getOutputWidth();
            Log.d(TAG,"texelWidthOffset ratio:"+ratio+" width:"+width);
            // This is float division, so a width of 0 yields Infinity rather than throwing.
            return ratio/width;
        }
    }

    private class GaussVerticalFilter extends GaussFilter{
        public GaussVerticalFilter(){

        }

        @Override
        public float texelHeightOffset() {
            float ratio = getVerticalTexelOffsetRatio();
            int height = getOutputHeight();
            Log.d(TAG,"texelWidthOffset ratio:"+ratio+" height:"+height);
            // This mirrors the horizontal case, dividing by the output height instead.
            return ratio/height;
        }
    }

}
