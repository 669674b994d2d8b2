package ru.pelraro.ui.fragments;

/**
 * Names the view that snackbars are anchored to; -1 for none.
 */
public interface SnackBarAnchorIdProvider {

	int getSnackbarAnchorId();
}
