/*
 * Registers a PortalManagerImpl, built from the application, under the PortalManager key through
 * the SetUpService base, whose setUp calls createService and then registers the result.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.portal.PortalManagerImpl;
import ru.pelraro.portal.PortalManager;

class SetUpPortalManager extends SetUpService {
    @Override
    public Object createService(MailApplication mailApplication) {
        return createPortalManager(mailApplication);
    }

    SetUpPortalManager() {
        super(PortalManager.class);
    }

    public PortalManager createPortalManager(MailApplication mailApplication) {
        return new PortalManagerImpl(mailApplication);
    }
}
