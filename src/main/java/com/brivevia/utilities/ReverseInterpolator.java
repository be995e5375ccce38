/*
 * Maps progress t to |t - 1|, so 0.25 becomes 0.75 and animations run backwards.
 */
package com.brivevia.utilities;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return Math.abs(input -1f);
    }
}
