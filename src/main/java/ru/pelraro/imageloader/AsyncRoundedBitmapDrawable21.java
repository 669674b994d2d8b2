/*
 * Extends RoundedBitmapDrawable. Its outline is a rounded rectangle built from destRect and the
 * corner radius. The image is placed inside its container with Gravity.apply.
 */
package ru.pelraro.imageloader;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

public class AsyncRoundedBitmapDrawable21 extends RoundedBitmapDrawable {

    @Override
    public void getOutline(Outline outline) {
        updateShader();
        outline.setRoundRect(destRect, getCornerRadius());
    }

    @Override
    void calculateDestRect(int gravity, int w, int h, Rect container, Rect outRect) {
        // Layout direction 0 is passed, so the gravity resolves as left-to-right.
        Gravity.apply(gravity, w, h, container, outRect, 0);
    }
}
