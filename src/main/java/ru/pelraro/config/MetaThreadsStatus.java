/*
 * Chooses a MetaThreadStatus for an account by matching the text after its single @ against three
 * domain patterns. It falls back to the status given at construction when no domain can be
 * extracted or no pattern matches.
 */
package ru.pelraro.config;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class MetaThreadsStatus {

    private final Pattern forceEnabledPattern;
    private final Pattern forceDisabledPattern;
    private final Pattern useUiFlagPattern;
    private final Configuration.MetaThreadStatus defaultStatus;

    public MetaThreadsStatus(Pattern forceEnabledPattern, Pattern forceDisabledPattern, Pattern useUiFlagPattern, Configuration.MetaThreadStatus defaultStatus) {
        this.forceEnabledPattern = forceEnabledPattern;
        this.forceDisabledPattern = forceDisabledPattern;
        this.useUiFlagPattern = useUiFlagPattern;
        this.defaultStatus = defaultStatus;
    }

    public Configuration.MetaThreadStatus resolveStatus(String account) {
        Configuration.MetaThreadStatus status = defaultStatus;
        String accountDomain = extractRuleValue(account);
        // Precedence is force-enabled, then UI flag, then force-disabled, so a domain matching
        // several patterns gets the first one. matches() needs the whole domain to fit, so a
        // pattern example\.com does not match mail.example.com.
        if (!TextUtils.isEmpty(accountDomain)) {
            if (forceEnabledPattern.matcher(accountDomain).matches()) {
                status = Configuration.MetaThreadStatus.FORCE_ENABLED;
            } else if (useUiFlagPattern.matcher(accountDomain).matches()) {
                status = Configuration.MetaThreadStatus.USE_UI_FLAG;
            } else if (forceDisabledPattern.matcher(accountDomain).matches()) {
                status = Configuration.MetaThreadStatus.FORCE_DISABLED;
            }
        }
        return status;
    }

    private String extractRuleValue(String account) {
        // Exactly one @ is needed. "a@b@c" gives three parts and null, and "user@" drops its
        // trailing empty part and also gives null. "user@  " trims to an empty domain, which
        // resolveStatus treats as absent, and a null account throws.
        String[] accountAndDomain = account.split("@");
        if (accountAndDomain.length == 2) {
            return accountAndDomain[1].trim();
        }
        return null;
    }
}
