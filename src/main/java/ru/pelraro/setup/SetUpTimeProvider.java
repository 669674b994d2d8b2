/*
 * Registers a new TimeUtils.Time as the TimeProvider through the SetUpService base; setUp only
 * delegates to the base, and the application argument plays no part in building the provider.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public class SetUpTimeProvider extends SetUpService {

    @Override
    public void setUp(MailApplication mailApplication) {
        super.setUp(mailApplication);
    }

    @Override
    public Object createService(MailApplication mailApplication) {
        return createTimeProvider(mailApplication);
    }

    protected SetUpTimeProvider() {
        super(TimeProvider.class);
    }

    public TimeProvider createTimeProvider(MailApplication mailApplication) {
        return new TimeUtils.Time();
    }
}
