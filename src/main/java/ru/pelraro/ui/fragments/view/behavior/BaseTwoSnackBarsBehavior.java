/*
 * Tracks the snack bars under a CoordinatorLayout child for subclasses. Asking about dependencies
 * also stores any plain or mail snack bar in a shared coordinator.
 */
package ru.pelraro.ui.fragments.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import ru.pelraro.uikit.snackbar.BaseMailSnackBarLayout;

public class BaseTwoSnackBarsBehavior<T extends View> extends CoordinatorLayout.Behavior<T> {

    /**
     * One coordinator per behavior instance. Layout-dependency checks fill it, and later callbacks
     * read it.
     */
    protected TwoSnackBarsCoordinator snackBarsCoordinator = new TwoSnackBarsCoordinator();

    public BaseTwoSnackBarsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, T child, View dependency) {
        boolean isSnackBarLayout = dependency instanceof Snackbar.SnackbarLayout;
        boolean isMailSnackBarLayout = dependency instanceof BaseMailSnackBarLayout;
        // The mail snack bar check runs first, so a view matching both types is stored only as the
        // mail snack bar.
        if (isMailSnackBarLayout) {
            snackBarsCoordinator.setMailSnackBar((BaseMailSnackBarLayout) dependency);
        } else if (isSnackBarLayout) {
            snackBarsCoordinator.setSnackBarLayout((Snackbar.SnackbarLayout) dependency);
        }
        // Returns true for either snack bar type.
        return isSnackBarLayout || isMailSnackBarLayout;
    }
}
