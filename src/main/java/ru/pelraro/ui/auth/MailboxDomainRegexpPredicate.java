/*
 * Filters mailbox profiles by matching the domain of each profile's login against a regular
 * expression. A null pattern lets every profile through.
 */
package ru.pelraro.ui.auth;

import java.util.regex.Pattern;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ImapDomainMatchInfo;

public class MailboxDomainRegexpPredicate implements Predicate {

    private Pattern pattern;

    public MailboxDomainRegexpPredicate(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean evaluate(Object profile) {
        return matchesDomain((MailboxProfile) profile);
    }

    public boolean matchesDomain(MailboxProfile profile) {
        // matches() requires the whole extracted domain to fit the pattern, not just part of it.
        return pattern == null || pattern.matcher(ImapDomainMatchInfo.extractDomain(profile.getLogin())).matches();
    }
}
