/*
 * Maps animation progress 0..1 onto a rise-and-fall curve. The input is scaled to 0..6. The first
 * third of that range climbs from 0 to 1 along a half sine, and the remaining two thirds fall from
 * 1 back to 0 along a squared half sine.
 */
package com.garrora.sylanix.animation;

import android.animation.TimeInterpolator;

public class BreatheInterpolator implements TimeInterpolator {
    private static final float REL_INHALE_DURATION = 0.33333334F;
    private static final float REL_EXHALE_DURATION = 0.6666666F;

    @Override
    public float getInterpolation(float input) {
        float elapsedTime = input * 6.0F;
        // inhale phase: a single sine rise
        if (elapsedTime >= 0 && elapsedTime < (1 - REL_EXHALE_DURATION) * 6) {
            float inhaleTime = 6 * REL_INHALE_DURATION;
            // At elapsedTime 0 the sine argument is about -1.5708, which gives 0. At elapsedTime 2
            // it is about 1.5708, which gives 1.
            return (float) (Math.sin(3.1416F / inhaleTime * (elapsedTime - inhaleTime / 2.0F - 0)) * 0.5 + 0.5);
        }
        // exhale phase: squared sine fall
        if (elapsedTime >= (1 - REL_EXHALE_DURATION) * 6 && elapsedTime < 6) {
            // Squaring keeps the result in 0..1. At elapsedTime 2 the base is 1, so the result is
            // 1. At elapsedTime 6 the base is 0, so the curve ends at 0.
            return (float) Math.pow(Math.sin(3.1416F / (REL_EXHALE_DURATION * 6) *
                    (elapsedTime - 2.6666667F * 6 / 2.0F - 0)) * 0.5 + 0.5, 2.0);
        }
        // Reached for input below 0, at or above 1, or NaN. Input 1 lands here and returns 0,
        // which matches the end value of the exhale.
        return 0;
    }
}
