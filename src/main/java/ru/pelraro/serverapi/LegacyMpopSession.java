package ru.pelraro.serverapi;

import java.util.Arrays;
import java.util.Collection;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The legacy session (Mpop) as a JSON member, which the logs must not show.
 */
public final class LegacyMpopSession {

    private LegacyMpopSession() {
    }

    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        return Arrays.asList(Constraints.newParamNamedConstraint(Formats.newJsonFormat("Mpop")),
                Constraints.newParamNamedConstraint(Formats.newJsonFormat("session")));
    }
}
