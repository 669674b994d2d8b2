package ru.pelraro.uikit.snackbar;

public interface SnackbarUpdater
{
    /**
     * From the updater: onShown2 fires after the show animation, onDismissed2 after removal, and
     * onSwipeDismissed after a swipe.
     */
    interface SnackbarCallback
    {
        void onShown2();

        void onDismissed2();

        void onSwipeDismissed();
    }

    void update(SnackbarParams before, SnackbarParams current);

    boolean isDuplicate(SnackbarParams args);

    void enqueue(SnackbarParams args);
}
