/* Stand-in for the drawing sample's animation helper (not served). */
package com.byox.drawviewproject.utils;

import android.view.View;
import android.view.animation.Interpolator;

public class AnimateUtils {
    public static void scaleOut(final View view, int delay, int duration, Interpolator interpolator, final boolean hide) {
        view.animate().scaleX(0).scaleY(0).setStartDelay(delay).setDuration(duration).setInterpolator(interpolator)
                .withEndAction(() -> {
                    if (hide) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    view.setScaleX(1);
                    view.setScaleY(1);
                });
    }
}
