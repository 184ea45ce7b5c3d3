// Stand-in for MPAndroidChart's easing curves (a chart renderer library): only the curve the app
// uses; not the real library.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** Maps animation progress 0..1 to eased progress 0..1. */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Speeds up for the first half, slows down for the second. */
    public static final EasingFunction EaseInOutQuad = t ->
            t < 0.5f ? 2f * t * t : 1f - (-2f * t + 2f) * (-2f * t + 2f) / 2f;
}
