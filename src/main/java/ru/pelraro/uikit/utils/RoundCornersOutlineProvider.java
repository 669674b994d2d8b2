package ru.pelraro.uikit.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a view as its bounds with rounded corners of the given radius in pixels.
 */
public class RoundCornersOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public RoundCornersOutlineProvider(float radius) {
        this.radius = radius;
    }

    public RoundCornersOutlineProvider(int radius) {
        this((float) radius);
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
