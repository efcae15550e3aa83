package com.veltetor.customviewpager;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out quickly and then decelerates.
 *
 */
final class EaseOutQuinticInterpolator implements Interpolator {
    public EaseOutQuinticInterpolator() {
    }

    /**
     * Computes (t-1)^5 + 1: 0 at t=0, 1 at t=1, and 0.96875 at t=0.5.
     */
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
