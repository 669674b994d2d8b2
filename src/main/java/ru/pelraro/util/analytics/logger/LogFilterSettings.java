/*
 * Collects the constraints that a log filter applies to mask private data. createDefault assembles
 * the standard set: two email-masking regexes, rules for name-like parameters in JSON and URL
 * form, the constraints exported by auth request and session classes, and a password format rule.
 * Constraints live in a HashSet, so insertion order is not kept and an equal constraint added
 * twice is stored once.
 */
package ru.pelraro.util.analytics.logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.CachingAccountManagerWrapper;
import ru.pelraro.auth.TokenParser;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.GetCaptchaRequest;
import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand;
import ru.pelraro.auth.request.MpopTokenRequest;
import ru.pelraro.auth.webview.OAuth2Helper;
import ru.pelraro.serverapi.LegacyMpopSession;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

public class LogFilterSettings {

    private final Set<FilteringStrategy.Constraint> constraints = new HashSet<FilteringStrategy.Constraint>();

    public void addConstraint(FilteringStrategy.Constraint constraint) {
        constraints.add(constraint);
    }

    public void addConstraints(Collection<FilteringStrategy.Constraint> constraints) {
        for (FilteringStrategy.Constraint constraint : constraints) {
            addConstraint(constraint);
        }
    }

    public Collection<FilteringStrategy.Constraint> getConstraints() {
        // Returns the live set, so changes made through it change these settings.
        return constraints;
    }

    public static LogFilterSettings createDefault() {
        LogFilterSettings settings = new LogFilterSettings();

        settings.addConstraint(Constraints.newRegexpConstraint("(%\\w{2}|\\W|^)(([\\w\\-.]|%2[Dd]){3})([\\w\\-.]|%2[Dd])+(%40|@)([\\w\\-]+\\.[A-Za-z]+)", "$1$2***$5$6"));
        settings.addConstraint(Constraints.newRegexpConstraint("(%\\w{2}|\\W|^)(([\\w\\-.]|%2[Dd])?)([\\w\\-.]|%2[Dd]){1,2}(%40|@)([\\w\\-]+\\.[A-Za-z]+)", "$1$2***$5$6"));
        settings.addConstraints(createNameConstraints());

        settings.addConstraints(GetCaptchaRequest.getConstraints());
        settings.addConstraints(HttpsAuthorizeLoginCommand.getConstraints());
        settings.addConstraints(AuthorizeRequestCommand.getConstraints());
        settings.addConstraints(MpopTokenRequest.getConstraints());
        settings.addConstraints(OAuth2Helper.getConstraints());
        settings.addConstraints(LegacyMpopSession.getConstraints());
        settings.addConstraints(TokenParser.getConstraints());
        settings.addConstraint(CachingAccountManagerWrapper.passwordFormatConstraint());

        return settings;
    }

    private static List<FilteringStrategy.Constraint> createNameConstraints() {
        // For each of name, nick and display_name, one rule is added for JSON form and one for URL
        // form, six in all.
        List<String> parameterNames = Arrays.asList("name", "nick", "display_name");
        List<FilteringStrategy.Constraint> constraints = new ArrayList<FilteringStrategy.Constraint>();
        for (String parameterName : parameterNames) {
            constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(parameterName)));
            constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(parameterName)));
        }
        return constraints;
    }
}
