/*
 * Log evaluator that reports, as "true" or "false", whether meta threads are enabled for the
 * profile of the data manager's current mailbox context. When that context has no profile, the
 * result is "false" and abort() returns true until the next evaluation.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator {

    private final Context context;

    private boolean aborted;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(Object o) {
        return evaluateCurrentAccount((String) o);
    }

    public String evaluateCurrentAccount(String login) {
        final MailboxContext mailboxContext =
                CommonDataManager.from(context).getMailboxContext();
        // Only a missing profile counts as an abort; the mailbox context itself is used without a
        // null check.
        MailboxProfile profile = mailboxContext.getProfile();
        aborted = profile == null;
        return !aborted && ThreadPreferenceActivity.isMetaThreadsEnabled(context, profile) ? "true" : "false";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
