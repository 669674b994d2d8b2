/*
 * Registers a SessionTrackerImpl under SessionTracker, built with the application's creation time;
 * setUp only delegates to the SetUpService base, which builds the tracker and registers it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.SessionTrackerImpl;
import ru.pelraro.utils.analytics.SessionTracker;

public class SetUpSessionTracker extends SetUpService {
    @Override
    public void setUp(MailApplication mailApplication) {
        super.setUp(mailApplication);
    }

    @Override
    public Object createService(MailApplication mailApplication) {
        return createSessionTracker(mailApplication);
    }

    public SetUpSessionTracker() {
        super(SessionTracker.class);
    }

    public SessionTracker createSessionTracker(MailApplication mailApplication) {
        return new SessionTrackerImpl(mailApplication, mailApplication.getAppCreationTime());
    }
}
