package ru.pelraro.uikit.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows snackbars one after another: an enqueued one waits until the one on screen is gone. While
 * paused nothing new is shown.
 */
public class SnackbarUpdaterImpl extends BaseSnackBarUpdater implements SnackbarUpdater {

    private final Deque<SnackbarParams> queue = new ArrayDeque<>();
    @Nullable
    private SnackbarParams current;
    private boolean paused;

    public SnackbarUpdaterImpl(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @NonNull Context context, @Nullable Integer anchorId) {
        this(parent, inflater, context, anchorId, new CoordinatorLayout.Behavior<View>() {
        });
    }

    protected SnackbarUpdaterImpl(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @NonNull Context context, @Nullable Integer anchorId,
                                  @NonNull CoordinatorLayout.Behavior<View> behavior) {
        super(parent, inflater, context, behavior);
        setAnchorId(anchorId);
    }

    /** Shows the snackbar after those queued, unless it is shown or queued already; taken either way. */
    @Override
    public boolean isDuplicate(SnackbarParams params) {
        if (!params.equals(current) && !queue.contains(params)) {
            enqueue(params);
        }
        return true;
    }

    @Override
    public void enqueue(SnackbarParams params) {
        queue.addLast(params);
        showNext();
    }

    /** Puts current in place of before, on screen or in the queue; else enqueues it. */
    @Override
    public void update(SnackbarParams before, SnackbarParams current) {
        if (before != null && before.equals(this.current) && isShown()) {
            this.current = current;
            show(current);
        } else if (before != null && queue.remove(before)) {
            queue.addFirst(current);
        } else {
            enqueue(current);
        }
    }

    /** Takes the snackbar off the screen if it is the one shown, else out of the queue. */
    @Override
    public void hideSnackbar(SnackbarParams params) {
        if (params.equals(current)) {
            dismissIfShown();
        } else {
            queue.remove(params);
        }
    }

    @Override
    public void show(SnackbarParams params) {
        current = params;
        super.show(params);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        showNext();
    }

    @Override
    protected void notifyDismissed() {
        current = null;
        super.notifyDismissed();
        showNext();
    }

    private void showNext() {
        if (!paused && !isShown() && !queue.isEmpty()) {
            show(queue.pollFirst());
        }
    }
}
