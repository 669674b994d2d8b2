package ru.pelraro.auth.request;

import java.util.Arrays;
import java.util.Collection;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The session (Mpop) token of the mail service, which the logs must not show.
 */
public final class MpopTokenRequest {

    private MpopTokenRequest() {
    }

    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        return Arrays.asList(Constraints.newParamNamedConstraint(Formats.newUrlFormat("Mpop")),
                Constraints.newParamNamedConstraint(Formats.newJsonFormat("token")));
    }
}
