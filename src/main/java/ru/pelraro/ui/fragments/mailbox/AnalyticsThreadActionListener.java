/*
 * Decorates a ThreadActionListener so that each thread action is first logged to analytics and
 * then forwarded to the wrapped listener. The log record pairs an action name with a source label
 * ("header" or "toolbar") that the factory fixes when it creates the decorator. canHandleAction is
 * passed straight through.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.view.ThreadActionListener;

public class AnalyticsThreadActionListener implements ThreadActionListener {
    private final Context context;
    private final String source;
    private ThreadActionListener listener;

    /**
     * The constructor is private, so these factories are the only way to pick a source label.
     */
    public static ThreadActionListener createForHeader(Context context, ThreadActionListener listener) {
        return new AnalyticsThreadActionListener(context, listener, "header");
    }

    public static ThreadActionListener createForToolbar(Context context, ThreadActionListener listener) {
        return new AnalyticsThreadActionListener(context, listener, "toolbar");
    }

    private AnalyticsThreadActionListener(Context context, ThreadActionListener listener, String source) {
        this.context = context;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void onTertiaryAction() {
        // The wrapped listener's canHandleAction chooses the label before the action is forwarded:
        // true logs "Unflag", false logs "Flag".
        logAction(context, canHandleAction() ? "Unflag" : "Flag", source);
        listener.onTertiaryAction();
    }

    @Override
    public void onPrimaryAction() {
        logAction(context, "Move", source);
        listener.onPrimaryAction();
    }

    @Override
    public void onSecondaryAction() {
        logAction(context, "Spam", source);
        listener.onSecondaryAction();
    }

    @Override
    public void onDismiss() {
        logAction(context, "Delete", source);
        listener.onDismiss();
    }

    @Override
    public void onRefresh2() {
        logAction(context, "Archive", source);
        listener.onRefresh2();
    }

    /**
     * Uses the context passed in, not the field, although every caller passes the field.
     */
    private void logAction(Context context, String action, String source) {
        MailAppDependencies.analytics(context).threadEditLogAction(action, source);
    }

    @Override
    public boolean canHandleAction() {
        return listener.canHandleAction();
    }
}
