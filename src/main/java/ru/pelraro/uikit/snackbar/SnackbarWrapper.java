/*
 * Each call shows its params right away as a fresh Material snackbar on the view. Nothing is
 * queued or tracked between calls, so update ignores before.
 */
package ru.pelraro.uikit.snackbar;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows snackbar params as a Material snackbar on a view, for screens without a snackbar updater
 * of their own.
 */
public class SnackbarWrapper implements SnackbarUpdater {

    private final View view;

    private SnackbarWrapper(View view) {
        this.view = view;
    }

    public static SnackbarWrapper from(View view) {
        return new SnackbarWrapper(view);
    }

    public static SnackbarWrapper from(Fragment fragment) {
        // requireView throws if the fragment has no view yet.
        return new SnackbarWrapper(fragment.requireView());
    }

    public void show(SnackbarParams params) {
        // A timed snackbar uses its own duration. Any other snackbar stays on screen until it is
        // dismissed or replaced.
        int duration = params.isTimed() ? params.getDuration() : Snackbar.LENGTH_INDEFINITE;
        Snackbar snackbar = Snackbar.make(view, params.getMessage(), duration);
        if (params.getActionText() != null) {
            snackbar.setAction(params.getActionText(), params.getActionListener());
        }
        snackbar.show();
    }

    @Override
    public void update(SnackbarParams before, SnackbarParams current) {
        show(current);
    }

    @Override
    public boolean isDuplicate(SnackbarParams args) {
        show(args);
        return true;
    }

    @Override
    public void enqueue(SnackbarParams args) {
        show(args);
    }
}
