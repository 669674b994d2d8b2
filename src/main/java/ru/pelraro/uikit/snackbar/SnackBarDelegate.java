/*
 * Supplies the snackbar's layout resource, builds its CoordinatorLayout parameters and runs its in
 * and out animations. createLayoutParams and both animations share anchorOffset: anchored params
 * set it to minus the margin, and the animations move the view to that offset, so params should be
 * built before animating. The updater also reads the offset to place a new snackbar below its
 * resting spot.
 */
package ru.pelraro.uikit.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import ru.pelraro.uikit.R;

/**
 * Делегат снекбара: разметка, параметры расположения относительно якоря и анимации показа и скрытия
 */
public class SnackBarDelegate {


    /**
     * The snackbar's vertical resting translation. It starts at 0 and becomes minus the margin
     * once anchored params are built; a 16 px margin gives -16.
     */
    private int anchorOffset = 0;
    private Context context;
    private CoordinatorLayout.Behavior<View> behavior;


    private static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    public SnackBarDelegate(Context context, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context;
        this.behavior = behavior;
    }

    private int resolveGravity(@Nullable Integer anchorId, View parent) {
        // Returns bottom-center when there is no anchor id or the parent holds no view with that
        // id, and top-center when the anchor is found.
        return anchorId == null ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : (parent.findViewById(anchorId) == null ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.snackbar_layout;
    }

    public int getAnchorOffset() {
        return anchorOffset;
    }

    public CoordinatorLayout.LayoutParams createLayoutParams(@Nullable Integer anchorId, View parent) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = resolveGravity(anchorId, parent);
        // The margin dimension, in pixels, sets the side and bottom margins; the top margin stays
        // 0.
        int padding = (int) context.getResources().getDimension(R.dimen.snackbar_margin);
        params.setMargins(padding, 0, padding, padding);
        // Anchoring needs the anchor to be present in the parent, and the behavior is attached
        // only in that case.
        if (anchorId != null && parent.findViewById(anchorId) != null) {
            params.setAnchorId(anchorId);
            params.anchorGravity = getAnchorGravity();
            params.setBehavior(behavior);
            anchorOffset = -padding;
        }
        return params;
    }

    public void animateIn(LinearLayout snackBarLayout, ViewPropertyAnimatorListener listener) {
        // Starts at 80% size and grows to full size while sliding to anchorOffset over 300 ms.
        snackBarLayout.setScaleY(0.8f);
        snackBarLayout.setScaleX(0.8f);
        ViewCompat.animate(snackBarLayout)
                .translationY(anchorOffset)
                .setInterpolator(linearOutSlowInInterpolator)
                .scaleY(1.0f)
                .scaleX(1.0f)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    public void animateOut(LinearLayout snackBarLayout, ViewPropertyAnimatorListener listener) {
        // Slides toward anchorOffset over 300 ms. The listener's end callback is where the updater
        // removes the view.
        ViewCompat.animate(snackBarLayout)
                .translationY(anchorOffset)
                .setInterpolator(fastOutSlowInInterpolator)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    private int getAnchorGravity() {
        return Gravity.TOP;
    }

}
