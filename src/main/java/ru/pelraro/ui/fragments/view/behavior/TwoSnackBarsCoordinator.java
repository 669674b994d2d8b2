package ru.pelraro.ui.fragments.view.behavior;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import ru.pelraro.uikit.snackbar.BaseMailSnackBarLayout;

/**
 * Class to calculate views translationY depending on bottom snackBar layout.
 */
public class TwoSnackBarsCoordinator {

    private BaseMailSnackBarLayout mMailSnackBar;
    private Snackbar.SnackbarLayout mSnackBarLayout;

    public void setMailSnackBar(BaseMailSnackBarLayout mailSnackBar) {
        mMailSnackBar = mailSnackBar;
    }

    public void setSnackBarLayout(Snackbar.SnackbarLayout materialSnackBarLayout) {
        mSnackBarLayout = materialSnackBarLayout;
    }

    /**
     * Calculates dependent views translation depending on dependency view translation. And performs all needed view
     * translations in order snack bars do not cover other elements and do not cover each other.
     *
     * @param dependencyView view whose translationY depends on
     * @return {@code float} value for translationY
     */
    public float computeTranslationY(View dependencyView) {
        // Negative offset of the dependency's visible top, never positive. Example: height 120 at
        // translation 50 gives -70.
        float translationY = Math.min(0, dependencyView.getTranslationY() - dependencyView.getHeight());
        boolean isSnackBarLayout = dependencyView instanceof Snackbar.SnackbarLayout;
        if (isSnackBarLayout && isMailSnackBarAttached()) {
            // A detached snack bar was dismissed, so the mail snack bar returns to rest and the
            // view sits just above it.
            if (dependencyView.getParent() == null) {
                mMailSnackBar.setTranslationY(0);
                return -mMailSnackBar.getHeight();
            } else {
                // Pushes the mail snack bar down by the visible snack bar height, then keeps
                // whichever offset is higher.
                mMailSnackBar.setTranslationY(-translationY);
                translationY = Math.min(translationY, mMailSnackBar.getTranslationY() - mMailSnackBar.getHeight());
            }
        } else if (!isSnackBarLayoutAttached() && dependencyView.getParent() == null) {
            translationY = 0;
        }
        if (isSnackBarLayoutAttached() && mMailSnackBar != null) {
            if (mSnackBarLayout.getHeight() == mMailSnackBar.getHeight()
                    || Math.abs(translationY) < mSnackBarLayout.getHeight()) {
                translationY = -mSnackBarLayout.getHeight();
            }
        }
        // Runs after the push above: once the snack bar is fully shown, or settled while attached,
        // the mail snack bar moves down by its own height.
        if (isSnackBarLayout && mMailSnackBar != null) {
            if (Math.abs(translationY) == dependencyView.getHeight() || (dependencyView.getTranslationY() == 0
                    && dependencyView.getParent() != null)) {
                mMailSnackBar.setTranslationY(mMailSnackBar.getHeight());
            }
        }
        return translationY;
    }

    private boolean isMailSnackBarAttached() {
        return mMailSnackBar != null && mMailSnackBar.getParent() != null;
    }

    private boolean isSnackBarLayoutAttached() {
        return mSnackBarLayout != null && mSnackBarLayout.getParent() != null;
    }
}
