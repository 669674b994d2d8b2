/*
 * Builds the log-filter constraints that mask the "token" and "id_token" parameters of sign-in
 * answers. The one static method returns a new list on each call.
 */
package ru.pelraro.auth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The tokens that a sign-in answer carries, which the logs must not show.
 */
public final class TokenParser {

    /**
     * No instances: the class is used only through its static method.
     */
    private TokenParser() {
    }

    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        // Each name gets a JSON-form and a URL-form constraint, so the list holds four
        // constraints.
        for (String name : new String[]{"token", "id_token"}) {
            constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(name)));
            constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(name)));
        }
        return constraints;
    }
}
