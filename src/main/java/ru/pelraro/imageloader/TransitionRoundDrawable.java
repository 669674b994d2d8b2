/*
 * Wraps two RoundDrawables as the two layers of a TransitionDrawable, start first. Corner radius,
 * margin and matrix are forwarded to both, so the two layers keep one shape and placement while
 * the fade runs.
 */
package ru.pelraro.imageloader;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Fades from one round drawable to another; radius, margin and matrix apply to both.
 */
public class TransitionRoundDrawable extends TransitionDrawable {

    private final RoundDrawable startDrawable;
    private final RoundDrawable endDrawable;

    public TransitionRoundDrawable(RoundDrawable startDrawable, RoundDrawable endDrawable) {
        // Layer 0 is shown before the transition and layer 1 after it, so this order decides which
        // image fades in.
        super(new Drawable[]{startDrawable, endDrawable});
        this.startDrawable = startDrawable;
        this.endDrawable = endDrawable;
    }

    public RoundDrawable getStartDrawable() {
        return startDrawable;
    }

    public RoundDrawable getEndDrawable() {
        return endDrawable;
    }

    /**
     * The image the transition ends on.
     */
    public RoundDrawable getImageDrawable() {
        // Returns the same object as getEndDrawable.
        return endDrawable;
    }

    public void setCornerRadius(float cornerRadius) {
        startDrawable.setCornerRadius(cornerRadius);
        endDrawable.setCornerRadius(cornerRadius);
    }

    public void setMargin(int margin) {
        startDrawable.setMargin(margin);
        endDrawable.setMargin(margin);
    }

    public void setMatrix(Matrix matrix) {
        startDrawable.setMatrix(matrix);
        endDrawable.setMatrix(matrix);
    }
}
