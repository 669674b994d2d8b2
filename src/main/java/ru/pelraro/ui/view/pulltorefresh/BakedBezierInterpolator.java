package ru.pelraro.ui.view.pulltorefresh;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * The ease-in-out cubic bezier (0.4, 0, 0.2, 1) that paces the progress bar's sweeps; one
 * instance serves every bar.
 */
final class BakedBezierInterpolator implements Interpolator {

    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();

    private final Interpolator curve = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);

    private BakedBezierInterpolator() {
    }

    static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
