package ru.pelraro.auth.webview;

import java.util.Arrays;
import java.util.Collection;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The OAuth 2 client secret that the web view sign-ins send (BaseOauth2AccessTokenFragment), which
 * the logs must not show.
 */
public final class OAuth2Helper {

    private OAuth2Helper() {
    }

    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        return Arrays.asList(Constraints.newParamNamedConstraint(Formats.newUrlFormat("client_secret")),
                Constraints.newParamNamedConstraint(Formats.newJsonFormat("client_secret")));
    }
}
