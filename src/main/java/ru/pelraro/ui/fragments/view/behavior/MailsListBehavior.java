/*
 * Keeps the list inside a container clear of bottom bars by changing the bottom padding of the
 * container's first child. The bottom app bar sets the padding to its full height. The
 * mass-operations toolbar sets only its overlap. Snack bars are passed to the coordinator, which
 * moves the mail snack bar.
 */
package ru.pelraro.ui.fragments.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.my.mail.R;

import ru.pelraro.ui.MassOperationsToolBar;

public class MailsListBehavior extends BaseTwoSnackBarsBehavior {

    /**
     * Pixel size of the toolbar shadow, subtracted so the shadow's overlap adds no padding.
     */
    private final int toolbarShadowLength;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is cast to ViewGroup, so this behavior must sit on a ViewGroup.
        return dependsOnView(parent, (ViewGroup) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return adjustPaddingForDependent(parent, (ViewGroup) child, dependency);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        releaseDependentView(parent, (ViewGroup) child, dependency);
    }

    public boolean dependsOnView(CoordinatorLayout parent, ViewGroup child,
                                 View dependencyView) {
        // The super call runs first, because it stores snack bars in the coordinator as a side
        // effect.
        return super.layoutDependsOn(parent, child, dependencyView)
                || dependencyView instanceof MassOperationsToolBar || dependencyView.getId() == R.id.coordinator_bottom_app_bar;
    }

    public boolean adjustPaddingForDependent(CoordinatorLayout parent, ViewGroup child, View dependentView) {
        if (dependentView.getId() == R.id.coordinator_bottom_app_bar) {
            // The container must have at least one child view.
            final View listView = child.getChildAt(0);
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), dependentView.getHeight());
        } else if (dependentView instanceof MassOperationsToolBar) {
            final View listView = child.getChildAt(0);
            // For example, list bottom 1000, toolbar y 880 and shadow 8 give padding 112. A
            // toolbar below the list gives a negative value, which is clamped to 0.
            int newBottomPadding = Math.max(0, listView.getBottom() - (int) dependentView.getY() - toolbarShadowLength);
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), newBottomPadding);
        } else {
            // The returned offset is not used. This call only repositions the mail snack bar.
            snackBarsCoordinator.computeTranslationY(dependentView);
        }
        return true;
    }

    public void releaseDependentView(CoordinatorLayout parent, ViewGroup child, View dependentView) {
        // On removal, the coordinator resets the mail snack bar's translation.
        snackBarsCoordinator.computeTranslationY(dependentView);
    }

    public MailsListBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbarShadowLength = context.getResources().getDimensionPixelOffset(R.dimen.massive_toolbar_shadow_length);
    }
}
