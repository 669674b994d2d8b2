/*
 * A mutable, chainable description of one snackbar: its message and alignment, duration, optional
 * action, click and swipe behavior, and callback. BaseSnackBarUpdater reads it in show and
 * bindParams. The defaults are a 1500 ms timed display, start-aligned text, no action, no swipe
 * and a no-op callback.
 */
package ru.pelraro.uikit.snackbar;

import android.view.Gravity;
import android.view.View;

import java.util.Objects;

public class SnackbarParams
{
    /**
     * A shared no-op callback used as the default, so notifying it needs no null check. Because
     * there is a single instance, default callbacks compare equal.
     */
    public static class DoNothingSnackbarCallback implements SnackbarUpdater.SnackbarCallback
    {
        private static final DoNothingSnackbarCallback INSTANCE = new DoNothingSnackbarCallback();

        private DoNothingSnackbarCallback() {}

        public static DoNothingSnackbarCallback getInstance() {
            return INSTANCE;
        }

        @Override
        public void onDismissed2() {

        }

        @Override
        public void onShown2() {

        }

        @Override
        public void onSwipeDismissed() {

        }
    }

    public enum TextAlignment
    {
        /**
         * Gravity values applied to the message view. DEFAULT centers vertically and aligns to the
         * start, while CENTER centers both ways.
         */
        DEFAULT(Gravity.CENTER_VERTICAL | Gravity.START),
        CENTER(Gravity.CENTER_VERTICAL | Gravity.CENTER);
        private int value;

        TextAlignment(int value) {
            this.value = value;
        }
    }

    /**
     * Milliseconds until the scheduled hide; -1 keeps the snackbar shown until it is dismissed
     * another way.
     */
    private int duration = 1500;

    private String message;

    private String actionText;
    private View.OnClickListener actionListener;
    private View.OnClickListener clickListener;

    private SnackbarUpdater.SnackbarCallback callback = DoNothingSnackbarCallback.getInstance();

    /**
     * When true, the action listener is attached as is, so tapping the action neither detaches it
     * nor hides the snackbar.
     */
    private boolean rawAction = false;

    private boolean swipeable = false;

    private TextAlignment alignment = TextAlignment.DEFAULT;

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public SnackbarUpdater.SnackbarCallback getCallback() {
        return callback;
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public int getGravity() {
        return alignment.value;
    }

    public String getActionText() {
        return actionText;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    // -1 означает бессрочный показ
    public boolean isTimed() {
        return duration != -1;
    }

    public boolean isRawAction() {
        return rawAction;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public SnackbarParams withRawAction() {
        this.rawAction = true;
        return this;
    }

    public SnackbarParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Also resets alignment to DEFAULT, so setMessage(m, CENTER) followed by setMessage(m2) leaves
     * the text start-aligned.
     */
    public SnackbarParams setMessage(String message) {
        this.message = message;
        this.alignment = TextAlignment.DEFAULT;
        return this;
    }

    public SnackbarParams setMessage(String message, TextAlignment alignment) {
        this.message = message;
        this.alignment = alignment;
        return this;
    }

    /**
     * A null actionText makes the updater hide the action button, whatever the listener is.
     */
    public SnackbarParams setAction(String actionText, View.OnClickListener clickListener) {
        this.actionText = actionText;
        this.actionListener = clickListener;
        return this;
    }

    public SnackbarParams setCallback(SnackbarUpdater.SnackbarCallback callback) {
        this.callback = callback;
        return this;
    }

    public SnackbarParams setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public SnackbarParams setIndefinite() {
        duration = -1;
        return this;
    }

    public SnackbarParams swipeToDismiss() {
        this.swipeable = true;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SnackbarParams params = (SnackbarParams) o;

        if (duration != params.duration) return false;
        if (rawAction != params.rawAction) return false;
        if (!message.equals(params.message)) return false;
        if (!Objects.equals(actionText, params.actionText)) return false;
        if (!Objects.equals(actionListener, params.actionListener)) return false;
        if (!callback.equals(params.callback)) return false;
        if (swipeable != params.swipeable) return false;
        return Objects.equals(clickListener, params.clickListener);
    }

    @Override
    public int hashCode() {
        // Built from the same fields that equals uses, with the usual multiplier of 31; it also
        // needs a non-null message and callback.
        int result = duration;
        result = 31 * result + message.hashCode();
        result = 31 * result + (actionText != null ? actionText.hashCode() : 0);
        result = 31 * result + (actionListener != null ? actionListener.hashCode() : 0);
        result = 31 * result + callback.hashCode();
        result = 31 * result + (clickListener != null ? clickListener.hashCode() : 0);
        result = 31 * result + (rawAction ? 1 : 0);
        result = 31 * result + (swipeable ? 1 : 0);
        return result;
    }
}
