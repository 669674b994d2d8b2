package ru.pelraro.logic.content;

import java.util.Locale;

import ru.pelraro.auth.util.DomainUtils;

/**
 * How a login is matched against the configured account patterns: the whole login in a
 * normalized form, or its domain alone.
 */
public final class ImapDomainMatchInfo {

    private ImapDomainMatchInfo() {
    }

    /**
     * The login trimmed and lower-cased; "" for none.
     */
    public static String normalizeLogin(String login) {
        return login == null ? "" : login.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The lower-cased domain of the login, "" when it holds no '@'.
     */
    public static String extractDomain(String login) {
        return DomainUtils.extractDomain(login);
    }
}
