package ru.pelraro.ui.fragments.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows and hides a view with a fade. A request made while the view is already going that way
 * (or already there) is refused: show and hide answer whether they started a change.
 */
public class ViewHidingHelper {

    private static final long DURATION_MS = 200;

    private final View view;
    private Boolean target;

    public ViewHidingHelper(View view) {
        this.view = view;
    }

    public boolean show() {
        if (Boolean.TRUE.equals(target) || (target == null && view.getVisibility() == View.VISIBLE)) {
            return false;
        }
        target = Boolean.TRUE;
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target = null;
            }
        });
        return true;
    }

    public boolean hide() {
        if (Boolean.FALSE.equals(target) || (target == null && view.getVisibility() != View.VISIBLE)) {
            return false;
        }
        target = Boolean.FALSE;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                target = null;
            }
        });
        return true;
    }
}
