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

    /*
     * The callers' other names of the three above, as the updaters that forward them pair them:
     * showing is isDuplicate (true when the snackbar was taken), enqueueing is enqueue, updating
     * or replacing one snackbar by another is update. A single snackbar to update is enqueued.
     */
    default boolean showSnackbar(SnackbarParams params) {
        return isDuplicate(params);
    }

    default void enqueueSnackbar(SnackbarParams params) {
        enqueue(params);
    }

    default void updateSnackbar(SnackbarParams before, SnackbarParams current) {
        update(before, current);
    }

    default void replaceSnackbar(SnackbarParams before, SnackbarParams current) {
        update(before, current);
    }

    default void updateSnackbar(SnackbarParams params) {
        enqueue(params);
    }

    /**
     * Takes a snackbar back; SnackbarUpdaterImpl does, other updaters leave a shown one until its
     * time is up.
     */
    default void hideSnackbar(SnackbarParams params) {
    }
}
