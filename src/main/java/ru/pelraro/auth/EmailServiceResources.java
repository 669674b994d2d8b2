/*
 * Maps each sign-in mail service to its screen settings: a service key, a default domain with its
 * leading '@', and flags for the domain panel and the logo. fromAccount picks a constant from a
 * login's domain and fromString from a stored key, each with a fixed fallback when nothing
 * matches. The other getters derive resource ids and domain tests from the constant itself.
 */
package ru.pelraro.auth;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.uikit.drawable.BackgroundTheme;

/**
 * The mail services a user can sign in to, with what the login screen shows for each.
 */
public class EmailServiceResources {

    public enum MailServiceResources {
        MAILRU("LOGIN_TO_MAILRU_DOMAIN", "@pelraro.ru", true, true),
        MAILRU_DEFAULT("LOGIN_TO_DEFAULT_DOMAIN", "@pelraro.ru", true, true),
        MYCOM("LOGIN_TO_MYCOM_DOMAIN", "@my.com", false, true),
        GOOGLE("LOGIN_TO_GOOGLE_DOMAIN", "@gmail.com", false, false),
        OUTLOOK("LOGIN_TO_OUTLOOK_DOMAIN", "@outlook.com", false, false),
        HOTMAIL("LOGIN_TO_HOTMAIL_DOMAIN", "@hotmail.com", false, false),
        LIVE("LOGIN_TO_LIVE_DOMAIN", "@live.com", false, false),
        OUTLOOK_DIRECT("LOGIN_TO_OUTLOOK_DIRECT", "@outlook.com", false, false),
        HOTMAIL_DIRECT("LOGIN_TO_HOTMAIL_DIRECT", "@hotmail.com", false, false),
        LIVE_DIRECT("LOGIN_TO_LIVE_DIRECT", "@live.com", false, false),
        YAHOO("LOGIN_TO_YAHOO_DOMAIN", "@yahoo.com", false, false),
        YANDEX("LOGIN_TO_YANDEX_DOMAIN", "@yandex.ru", false, false),
        /**
         * Its empty domain never matches in fromAccount, because the key tried there always starts
         * with '@', so OTHER comes only from the fallback.
         */
        OTHER("LOGIN_TO_OTHER_DOMAIN", "", false, false);

        private final String service;
        private final String defaultDomain;
        private final boolean domainsPanel;
        private final boolean logo;

        MailServiceResources(String service, String defaultDomain, boolean domainsPanel, boolean logo) {
            this.service = service;
            this.defaultDomain = defaultDomain;
            this.domainsPanel = domainsPanel;
            this.logo = logo;
        }

        public String getService() {
            return service;
        }

        public String getDefaultDomain() {
            return defaultDomain;
        }

        public BackgroundTheme getTheme() {
            return BackgroundTheme.DEFAULT;
        }

        public boolean showDomainsPanel() {
            return domainsPanel;
        }

        public boolean showLogo() {
            return logo;
        }

        public int getLogoResourceId() {
            return R.drawable.auth_service_logo;
        }

        public int getInvalidLoginTextId() {
            return R.string.auth_invalid_login;
        }

        /**
         * The text takes the login as its argument.
         */
        public int getServerLoginErrorTextId() {
            return R.string.auth_server_login_error;
        }

        public int getAdditionalStableDomains() {
            // Only the two MAILRU constants get the stable domain array; every other service gets
            // auth_no_domains.
            return this == MAILRU || this == MAILRU_DEFAULT ? R.array.auth_stable_domains : R.array.auth_no_domains;
        }

        public int getAdditionalMutableDomains() {
            return R.array.auth_no_domains;
        }

        public boolean isMicrosoftDomain(Context context) {
            // OTHER, with its empty domain, answers false without reading resources; any other
            // constant's domain, '@' included, must equal an entry of the microsoft_domains array
            // exactly.
            return !defaultDomain.isEmpty()
                    && Arrays.asList(context.getResources().getStringArray(R.array.microsoft_domains)).contains(defaultDomain);
        }

        /**
         * The app's own mail services.
         */
        public boolean isMailDomain() {
            return this == MAILRU || this == MAILRU_DEFAULT;
        }

        public boolean isYahooDomain() {
            return this == YAHOO;
        }

        public boolean isYandexDomain() {
            return this == YANDEX;
        }

        /**
         * The service of the login's domain: the service's own domains give MAILRU, a domain no
         * service has gives OTHER.
         */
        public static MailServiceResources fromAccount(String login) {
            // An internal login gives MAILRU before its domain is compared at all.
            if (DomainUtils.isInternalDomain(login)) {
                return MAILRU;
            }
            String domain = "@" + DomainUtils.getDomain(login);
            for (MailServiceResources resources : values()) {
                if (resources.defaultDomain.equals(domain)) {
                    return resources;
                }
            }
            return OTHER;
        }

        /**
         * The service of that name; without one, the default service of the account type.
         */
        public static MailServiceResources fromString(String service, String validAccountType) {
            for (MailServiceResources resources : values()) {
                // Exact, case-sensitive match on the key; a null or unknown key matches no
                // constant.
                if (resources.service.equals(service)) {
                    return resources;
                }
            }
            // Example: an unknown key with the MY_COM account type gives MYCOM, while any other
            // type, null included, gives MAILRU_DEFAULT.
            return Authenticator.ValidAccountTypes.MY_COM.getValue().equals(validAccountType) ? MYCOM : MAILRU_DEFAULT;
        }
    }
}
