package ru.pelraro.auth.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Domains of logins: the part after the last '@', and the groups of domains the sign-in treats
 * apart.
 */
public final class DomainUtils {

    /** The mail service's own domains. */
    private static final Set<String> INTERNAL_DOMAINS = new HashSet<>(Arrays.asList("pelraro.ru", "internet.ru"));

    /** Addresses that stand for an account of a social network. */
    private static final Set<String> SOCIAL_DOMAINS = new HashSet<>(Arrays.asList("vk.com", "ok.ru"));

    private DomainUtils() {
    }

    /**
     * The lower-cased domain of the login, or "" when it holds no '@'.
     */
    public static String getDomain(String login) {
        if (TextUtils.isEmpty(login)) {
            return "";
        }
        int at = login.lastIndexOf('@');
        return at < 0 ? "" : login.substring(at + 1).trim().toLowerCase(Locale.ROOT);
    }

    public static String extractDomain(String login) {
        return getDomain(login);
    }

    public static String getDomainName(String login) {
        return getDomain(login);
    }

    public static boolean isInternalDomain(String login) {
        return INTERNAL_DOMAINS.contains(getDomain(login));
    }

    public static boolean isSupportedDomain(String login) {
        return isInternalDomain(login);
    }

    /**
     * The mail service's own domains are restricted in a restricted build.
     */
    public static boolean isRestrictedDomain(String login) {
        return isInternalDomain(login);
    }

    public static boolean isSocialDomain(String login) {
        return SOCIAL_DOMAINS.contains(getDomain(login));
    }

    /**
     * A domain account is an address on a domain of its own that the mail service hosts.
     */
    public static boolean isDomainAccount(String login) {
        String domain = getDomain(login);
        return !domain.isEmpty() && !INTERNAL_DOMAINS.contains(domain) && !SOCIAL_DOMAINS.contains(domain);
    }
}
