package ru.pelraro.logic.content.impl;

import java.util.Locale;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Gives the mail domain of a profile for analytics. A domain that is not among the used domains
 * (or no profile) is still given, but marks the value to be dropped: abort() tells that for the
 * most recent call.
 */
public class UsedDomainsEvaluator implements LogEvaluator<MailboxProfile> {

    private final Set<String> domains;
    private boolean aborted;

    public UsedDomainsEvaluator(Set<String> domains) {
        this.domains = domains;
    }

    @Override
    public String evaluate(MailboxProfile profile) {
        return evaluateDomain(profile);
    }

    public String evaluateDomain(MailboxProfile profile) {
        String login = profile != null ? profile.getLogin() : null;
        int at = login != null ? login.lastIndexOf('@') : -1;
        String domain = at >= 0 ? login.substring(at + 1).toLowerCase(Locale.ENGLISH) : "";
        aborted = domains == null || !domains.contains(domain);
        return domain;
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
