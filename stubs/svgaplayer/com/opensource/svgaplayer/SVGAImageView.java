// Stand-in for SVGAPlayer: an ImageView that keeps the playing state of its animation without drawing frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * startAnimation only sets the flag, true just when the current drawable is an SVGADrawable, and
 * advances no frames as SVGAPlayer does.
 */
public class SVGAImageView extends ImageView {

    private boolean mAnimating;
    private boolean mClearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public void startAnimation() {
        mAnimating = getDrawable() instanceof SVGADrawable;
    }

    public void stopAnimation() {
        stopAnimation(mClearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        mAnimating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
