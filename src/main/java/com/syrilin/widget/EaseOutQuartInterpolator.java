package com.syrilin.widget;

import android.view.animation.Interpolator;

/**
 * Ease-out curve: (t - 1)^5 + 1.
 */
class EaseOutQuartInterpolator implements Interpolator {
    /**
     * Input 0 gives 0, 0.5 gives 0.96875, 1 gives 1.
     */
    public float getInterpolation(float paramFloat) {
        paramFloat -= 1.0F;
        return paramFloat * (paramFloat * paramFloat * paramFloat * paramFloat) + 1.0F;
    }
}
