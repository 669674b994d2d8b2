package ru.pelraro.auth.request;

import java.util.Collections;
import java.util.Collection;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The captcha of a sign-in, whose answer the logs must not show.
 */
public final class GetCaptchaRequest {

    private GetCaptchaRequest() {
    }

    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        return Collections.singletonList(Constraints.newParamNamedConstraint(Formats.newUrlFormat("captcha")));
    }
}
