/*
 * Thin subclass of android.graphics.Interpolator whose only code passes valueCount to the
 * superclass constructor.
 */
package com.garrora.sylanix.animation;

import android.graphics.Interpolator;

public class MBounceInterpolator extends Interpolator {
    public MBounceInterpolator(int valueCount) {
        super(valueCount);
    }
}
