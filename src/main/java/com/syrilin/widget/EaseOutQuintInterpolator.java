/*
 * Maps animation progress onto a curve that starts fast and finishes slowly.
 */
package com.syrilin.widget;

import android.view.animation.Interpolator;

/**
 * Ease-out curve: (t - 1)^5 + 1.
 */
class EaseOutQuintInterpolator implements Interpolator {
    public float getInterpolation(float input) {
        // An input of 0.5 becomes -0.5, giving -0.03125 + 1 = 0.96875.
        input -= 1.0F;
        return input * (input * input * input * input) + 1.0F;
    }
}
