/*
 * Builds and shows user-facing messages: a reporter creates a builder, callers set the text,
 * duration and a snackbar target, and report() decides where the message appears. The builder
 * first asks its own target, then the top activity through the lifecycle handler when that
 * activity is a SnackbarUpdater, and falls back to a toast when neither accepts the message.
 * MessageBuilder is a thin wrapper over the same builder for resource-id messages. Builders hold
 * per-message state and are made fresh by each createBuilder call.
 */
package ru.pelraro.util.reporter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.Period;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public abstract class BaseAppReporter<T extends ErrorBuilder> {

    private final Context context;
    private final ActivityLifecycleHandler lifecycleHandler;

    public BaseAppReporter(Context context) {
        this.context = context;
        // Requires the given context to be the MailApplication itself; any other Context fails
        // this cast with ClassCastException.
        lifecycleHandler = ((MailApplication) context)
                .getLifecycleHandler();
    }

    public abstract T createBuilder();

    /**
     * A message to show the user, built over this reporter's builder.
     */
    public MessageBuilder newMessage() {
        return new MessageBuilder(createBuilder());
    }

    /**
     * A snackbar message: newMessage.
     */
    public MessageBuilder getSnackbarBuilder() {
        return newMessage();
    }

    public MessageBuilder createMessage() {
        return newMessage();
    }

    /**
     * Builds one message: its text, where it shows (the target's snackbar, else a toast) and
     * shows it.
     */
    public static class MessageBuilder {

        private final ErrorBuilder<?> builder;

        MessageBuilder(ErrorBuilder<?> builder) {
            this.builder = builder;
        }

        public MessageBuilder message(int messageResId) {
            // The resource id is resolved to text at once by the builder's setErrorCode, so the
            // string is fixed when this is called.
            builder.setErrorCode(messageResId);
            return this;
        }

        public MessageBuilder target(SnackbarUpdater target) {
            builder.setSnackbarUpdater(target);
            return this;
        }

        public MessageBuilder withMessage(int messageResId) {
            return message(messageResId);
        }

        public MessageBuilder withText(int messageResId) {
            return message(messageResId);
        }

        public MessageBuilder withUpdater(SnackbarUpdater target) {
            return target(target);
        }

        /**
         * Marks the message as an error; the builder shows errors and other messages alike.
         */
        public MessageBuilder asError() {
            return this;
        }

        public void show() {
            builder.report();
        }
    }

    /**
     * The callers' other names of createBuilder().
     */
    public T newReport() {
        return createBuilder();
    }

    public T builder() {
        return createBuilder();
    }

    public ActivityLifecycleHandler getLifecycleHandler2() {
        return lifecycleHandler;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Run against the top activity: it accepts the message only if the activity is still alive,
     * implements SnackbarUpdater and its isDuplicate returns true. A null or cleared reference
     * gives false.
     */
    private static class ShowOnTopAction implements ActivityLifecycleHandler.ActivityAction<Boolean> {

        private final SnackbarParams params;

        private ShowOnTopAction(SnackbarParams params) {
            this.params = params;
        }

        @Override
        public Boolean perform(WeakReference<Activity> reference) {
            return showOnTop(reference);
        }

        public Boolean showOnTop(WeakReference<Activity> reference) {
            if (reference == null) {
                return false;
            }

            Activity activity = reference.get();
            if (activity instanceof SnackbarUpdater) {
                return ((SnackbarUpdater) activity).isDuplicate(params);
            }

            return false;
        }
    }

    /**
     * T is the concrete builder type that the setters return; self() casts this to T, so a
     * subclass must pass its own builder type, as AppErrorReporter's builder does with Builder.
     */
    public static class BaseBuilder<T extends ErrorBuilder<T>> implements ErrorBuilder<T> {

        private final Context context;
        private final ActivityLifecycleHandler lifecycleHandler;

        /**
         * Duration used both for the snackbar, resolved against the context, and for the toast; it
         * is SHORT.PERIOD unless setPeriod or withRetry changes it.
         */
        private Period period = SHORT.PERIOD;
        private String message = null;
        private SnackbarUpdater updater = null;

        /**
         * forceToast, set by withoutLogging, makes report() skip both snackbar paths and show a
         * toast directly; suppressToast, set by withoutNotification, only drops the final toast
         * fallback.
         */
        private boolean forceToast = false;
        private boolean suppressToast = false;

        public BaseBuilder(Context context, ActivityLifecycleHandler lifecycleHandler) {
            this.context = context;
            this.lifecycleHandler = lifecycleHandler;
        }

        @Override
        public T setSnackbarUpdater(SnackbarUpdater updater) {
            this.updater = updater;
            return self();
        }

        @Override
        public T setMessage(String message) {
            this.message = message;
            return self();
        }

        @Override
        public T setErrorCode(int errorCode) {
            this.message = context.getString(errorCode);
            return self();
        }

        @Override
        public T setPeriod(Period period) {
            this.period = period;
            return self();
        }

        @Override
        public T withoutLogging() {
            this.forceToast = true;
            return self();
        }

        @Override
        public T withoutNotification() {
            this.suppressToast = true;
            return self();
        }

        @Override
        public T withRetry() {
            return setPeriod(LONG.PERIOD);
        }

        @Override
        public void report() {
            SnackbarParams params = new SnackbarParams()
                    .setMessage(message)
                    .setDuration(period.resolveValue(context));

            // Falls back to a toast when no snackbar could take the message, unless forced or suppressed
            if (message != null) {
                // Short-circuit order matters: with forceToast neither snackbar path runs;
                // otherwise the target is tried first, the top activity only if the target
                // declines, and suppressToast is checked last. Example: no target, a top activity
                // that is not a SnackbarUpdater and no flags give false and false, so a toast
                // shows.
                if (forceToast || (!updateSnackbar(params) && !showOnTop(params) && !suppressToast)) {
                    Toast.makeText(context, message, period.getValue()).show();
                }
            }
        }

        private boolean updateSnackbar(SnackbarParams params) {
            return updater != null && updater.isDuplicate(params);
        }

        private boolean showOnTop(SnackbarParams params) {
            return lifecycleHandler.executeOnTop(new ShowOnTopAction(params));
        }

        protected T self() {
            return (T) this;
        }
    }
}
