/*
 * Blurs an image on the GPU in a chain of programs: a pass that can downsample an external (OES)
 * texture by averaging four taps, then programs that share one 1D weighted-kernel shader whose tap
 * step comes from the vertical and horizontal texel offset ratios. The constructor hands the
 * shader pairs to the two-pass base class. onInit looks up downSampleStep in the first filter's
 * program, and sampleCount and weight in each merged filter after the first. setWeight queues on
 * the draw thread the building of normalized Gaussian weights, which are uploaded to those
 * programs, so onInit must have run before any upload.
 */
package com.garrora.gpuimage.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.List;

public class GPUImageGaussianBlurFilter extends GPUImageTwoPassTextureSamplingFilter {

    private String TAG = GPUImageGaussianBlurFilter.class.getSimpleName();

    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_Position = position;\n" +
            "\ttextureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    /**
     * Takes sampleCount taps centred on the fragment, with multipliers running from -(n-1)/2 to
     * (n-1)/2 times the texel step; for sampleCount 5 these are -2..2. Alpha comes from the centre
     * pixel scaled by each weight, so it survives when the weights sum to 1. A sampleCount of 0
     * passes the pixel through, and sampleCount must stay within the 61-entry weight array.
     */
    public static final String FRAGMENT_SHADER = "" +
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +
            "const lowp int GAUSSIAN_SAMPLES = 61;\n" +
            "\n" +
            "uniform highp float texelWidthOffset;\n" +
            "uniform highp float texelHeightOffset\n;" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform highp float weight[GAUSSIAN_SAMPLES];\n" +
            "uniform int sampleCount;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "   lowp vec2 blurCoordinates = vec2(0.0);" +
            "   int i = 0;" +
            "   lowp vec3 rgb;\n" +
            "   lowp vec4 fragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
            "\t\n" +
            "   if (sampleCount > 0) {" +
            "       lowp  vec4 sum = vec4(0.0);" +
            "       int   multiplier = 0;" +
            "       lowp vec2  blurStep;" +
            "       lowp vec2  singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);" +
            "       for (i = 0; i < sampleCount; i++) {" +
            "           multiplier = (i - ((sampleCount - 1) / 2));" +
            "           blurStep = float(multiplier) * singleStepOffset;" +
            "           blurCoordinates = textureCoordinate.xy + blurStep;" +
            "           rgb  = texture2D(inputImageTexture,  blurCoordinates).rgb;" +
            "           sum += vec4(rgb * weight[i], fragColor.a * weight[i]);" +
            "       }" +
            "       gl_FragColor = sum;" +
            "   }" +
            "   else {" +
            "       gl_FragColor = fragColor;" +
            "   }" +
            "}";

    /**
     * Returned as both texel offset ratios, so it scales the distance between neighbouring kernel
     * taps on both axes.
     */
    protected float blurSize;

    public GPUImageGaussianBlurFilter() {
        this(1.0f);
    }

    private static final String DOWNSAMPLE_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = position;\n" +
            "  textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    /**
     * When downSampleStep exceeds 0.0001, averages four diagonal neighbours at plus or minus the
     * step in texture coordinates, weighted 0.25 each, and forces alpha to 1. Otherwise it copies
     * the texel unchanged.
     */
    private static final String DOWNSAMPLE_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mediump float downSampleStep;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "   if (downSampleStep > 0.0001) {\n" +
            "       mediump float downSample = downSampleStep;\n" +
            "       vec2    left_top_pos        = vec2(-downSample, -downSample);\n" +
            "       vec2    right_top_pos       = vec2(downSample, -downSample);\n" +
            "       vec2    left_bottom_pos     = vec2(-downSample, downSample);\n" +
            "       vec2    right_bottom_pos    = vec2(downSample, downSample);\n" +
            "       vec3   yuv_color = vec3(0.0, 0.0, 0.0);\n" +
            "       yuv_color += texture2D(inputImageTexture, textureCoordinate.xy + left_top_pos).rgb * 0.25;\n" +
            "       yuv_color += texture2D(inputImageTexture, textureCoordinate.xy + right_top_pos).rgb * 0.25;\n" +
            "       yuv_color += texture2D(inputImageTexture, textureCoordinate.xy + left_bottom_pos).rgb * 0.25;\n" +
            "       yuv_color += texture2D(inputImageTexture, textureCoordinate.xy + right_bottom_pos).rgb * 0.25;\n" +
            "       gl_FragColor = vec4(yuv_color, 1.0);\n" +
            "   }\n" +
            "   else {\n" +
            "       gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   }\n" +
            "}\n";


    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-applies the stored size so that initTexelOffsets is queued now that the programs
        // exist.
        setBlurSize(blurSize);
    }

    @Override
    public float getVerticalTexelOffsetRatio() {
        return blurSize;
    }

    @Override
    public float getHorizontalTexelOffsetRatio() {
        return blurSize;
    }

    public GPUImageGaussianBlurFilter(float blurSize) {
        // The downsample pair comes first, followed by two identical blur pairs.
        super(DOWNSAMPLE_VERTEX_SHADER, DOWNSAMPLE_FRAGMENT_SHADER,
                VERTEX_SHADER, FRAGMENT_SHADER, VERTEX_SHADER, FRAGMENT_SHADER);
        addFilter(new GPUImageFilter(VERTEX_SHADER, FRAGMENT_SHADER));
        addFilter(new GPUImageFilter(VERTEX_SHADER, FRAGMENT_SHADER));
        this.blurSize = blurSize;
    }

    private void checkGlError(String op) {
        int error;
        // Throws on the first error found, so the loop body runs at most once.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }


    /**
     * Uniform locations for one blur program, filled in by onInit and read by setWeightImp.
     */
    private class Weight {
        public int mSampleCountHandler;
        public int mWeightHandler;
    }

    /**
     * Entry i belongs to merged filter i + 1. It stays null when there is at most one merged
     * filter, and setWeightImp's loops then do not run, since gauss_filter_size - 1 is at most 0.
     */
    private Weight[] mWeightArray;
    private int mDownSampleStepHandler;

    @Override
    public void onInit() {
        super.onInit();
        Log.d(TAG, "onInit ...");
        List<GPUImageFilter> filters = getFilters();
        // Found in the program of the first entry of getFilters, not of getMergedFilters.
        mDownSampleStepHandler = GLES20.glGetUniformLocation(filters.get(0).getProgram(), "downSampleStep");
        // Starts at 0, so the downsample pass copies its input until a step is set.
        setDownSampleStep(0.0f);
        int gauss_filter_size = getMergedFilters().size();
        Log.d(TAG, "onInit gauss_filter_size:" + gauss_filter_size);
        if (gauss_filter_size > 1) {
            mWeightArray = new Weight[gauss_filter_size - 1];
            for (int index = 0; index < mWeightArray.length; index++) {
                // Merged filter 0 is skipped. Every later one must expose both sampleCount and
                // weight, or init fails with a RuntimeException, because glGetUniformLocation
                // returns -1 for a name that is not an active uniform.
                GPUImageFilter filter = getMergedFilters().get(index + 1);
                mWeightArray[index] = new Weight();
                mWeightArray[index].mSampleCountHandler = GLES20.glGetUniformLocation(filter.getProgram(), "sampleCount");
                Log.d(TAG, "onInit 111...index:" + index + "1");
                checkGlError("glGetAttribLocation sampleCount");
                if (mWeightArray[index].mSampleCountHandler == -1) {
                    throw new RuntimeException("Could not get attrib location for sampleCount");
                }
                mWeightArray[index].mWeightHandler = GLES20.glGetUniformLocation(filter.getProgram(), "weight");
                checkGlError("glGetAttribLocation weight");
                if (mWeightArray[index].mWeightHandler == -1) {
                    throw new RuntimeException("Could not get attrib location for weight");
                }
            }
        }
    }

    /**
     * A multiplier for the blur size, ranging from 0.0 on up, with a default of 1.0
     *
     * @param blurSize from 0.0 on up, default 1.0
     */
    public void setBlurSize(final float blurSize) {
        this.blurSize = blurSize;
        // Deferred through runOnDraw, so the offsets are recomputed on the next draw rather than
        // on the caller's thread.
        runOnDraw(new Runnable() {
            public void run() {
                initTexelOffsets();
            }
        });
    }

    public void setDownSampleStep(final float downSampleStep) {
        setFloat(mDownSampleStepHandler, downSampleStep);
    }

    public void setWeight(final int blurRadius, final float sigma) {
        runOnDraw(new Runnable() {
            public void run() {
                // setWeightImp issues GL calls and reads handles from onInit, so it is queued for
                // the draw thread behind ifNeedInit.
                ifNeedInit();
                setWeightImp(blurRadius, sigma);
            }
        });
    }

    /**
     * Calling this directly needs a current GL context and a completed onInit, since mWeightArray
     * is read without checks.
     */
    public void setWeightImp(int blurRadius, final float sigma) {
        int gauss_filter_size = getMergedFilters().size();
        if (blurRadius > 0) {
            // The shader holds GAUSSIAN_SAMPLES (61) weights, so the radius is at most 30.
            blurRadius = Math.min(blurRadius, 30);
            // For a radius of 2 this gives 5 taps, and the cap of 30 gives 61.
            int sampleCount = blurRadius * 2 + 1;
            float[] gauss_weight = new float[blurRadius + 1];
            float[] setWeight = new float[sampleCount];
            float sumWeight = 0;
            for (int index = 0; index < gauss_weight.length; index++) {
                // Normal density at distance index. Each index above 0 is counted twice in the sum
                // because it is mirrored to both sides. For radius 1 and sigma 1 the densities are
                // 0.3989 and 0.2420, and the sum is 0.3989 + 2 × 0.2420 = 0.8829.
                gauss_weight[index] = (float) ((1.0f / Math.sqrt((2 * Math.PI * Math.pow(sigma, 2.0)))) * Math.exp(-Math.pow(index, 2.0) / (2 * Math.pow(sigma, 2.0))));
                if (index == 0) {
                    sumWeight += gauss_weight[index];
                } else {
                    sumWeight = (float) (sumWeight + gauss_weight[index] * 2.0);
                }
            }
            for (int index = 0; index < gauss_weight.length; index++) {
                // In that example the weights become 0.4518 and 0.2741, and the full kernel 0.2741
                // + 0.4518 + 0.2741 sums to 1.
                gauss_weight[index] = gauss_weight[index] / sumWeight;
            }
            // Mirror the one-sided weights into a symmetric kernel
            for (int index = 0; index < setWeight.length; index++) {
                // Tap i takes gauss_weight[|i - radius|]; for radius 2 this gives g2, g1, g0, g1,
                // g2.
                if (index - blurRadius < 0) {
                    setWeight[index] = gauss_weight[-(index - blurRadius)];
                } else {
                    setWeight[index] = gauss_weight[index - blurRadius];
                }
                Log.d(TAG, "0 setUpWeight index:" + index + " weight:" + setWeight[index]);
            }
            Log.i(TAG, "0 setWeight sampleCount:" + sampleCount);
            for (int index = 0; index < gauss_filter_size - 1; index++) {
                // glUniform calls apply to the current program, so each blur program is bound
                // before its uniforms are written.
                GLES20.glUseProgram(getMergedFilters().get(index + 1).getProgram());
                GLES20.glUniform1i(mWeightArray[index].mSampleCountHandler, sampleCount);
                // Only sampleCount entries are sent, and these fill the low end of the 61-entry
                // shader array.
                GLES20.glUniform1fv(mWeightArray[index].mWeightHandler, setWeight.length, FloatBuffer.wrap(setWeight));
            }
        } else {
            Log.i(TAG, "1 setWeight sampleCount:" + 0);
            // A radius of 0 or less sets sampleCount to 0, which makes the shader pass pixels
            // through while leaving earlier weights in place.
            for (int index = 0; index < gauss_filter_size - 1; index++) {
                GLES20.glUseProgram(getMergedFilters().get(index + 1).getProgram());
                GLES20.glUniform1i(mWeightArray[index].mSampleCountHandler, 0);
            }
        }
    }

}
