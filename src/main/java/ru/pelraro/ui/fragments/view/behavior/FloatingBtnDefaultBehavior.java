package ru.pelraro.ui.fragments.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ru.pelraro.uikit.snackbar.LeelooSnackBarLayout;

/**
 * Class to arrange floating actions buttons in coordinator layouts. If there is a mail snack bar it
 * will be above it, otherwise over the snack bar.
 */
public class FloatingBtnDefaultBehavior extends BaseTwoSnackBarsBehavior<View> {

    public FloatingBtnDefaultBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float translationY = snackBarsCoordinator.computeTranslationY(dependency);
        // Leeloo snack bars keep a bottom margin, so the button is lifted by that margin too; the
        // cast assumes margin layout params.
        if (dependency instanceof LeelooSnackBarLayout) {
            translationY -= ((ViewGroup.MarginLayoutParams) dependency.getLayoutParams()).bottomMargin;
        }

        child.setTranslationY(translationY);
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        float translationY = snackBarsCoordinator.computeTranslationY(dependency);
        child.setTranslationY(translationY);
    }
}
