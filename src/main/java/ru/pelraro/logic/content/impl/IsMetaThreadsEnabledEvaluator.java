/*
 * Log evaluator that turns a mailbox profile into the string "true" or "false" according to the
 * meta-threads preference. A null profile yields "false" and marks the evaluation aborted, which
 * abort() reports until the next call.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledEvaluator implements LogEvaluator {

    private final Context context;

    private boolean aborted;

    public IsMetaThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(Object o) {
        // The argument must be a MailboxProfile or null; any other type throws ClassCastException.
        return evaluateProfile((MailboxProfile) o);
    }

    public String evaluateProfile(MailboxProfile profile) {
        aborted = profile == null;
        return !aborted && ThreadPreferenceActivity.isMetaThreadsEnabled(context, profile) ? "true" : "false";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
