/*
 * Builds the push updater from the factory of the registered transport's own push type, so the
 * updater matches the transport chosen at setup; the transport must be obtainable from the
 * application when createService runs.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushUpdater;

public class SetUpPushUpdater extends SetUpServiceLazy {
    @Override
    public Object createService(MailApplication mailApplication) {
        return createPushUpdater(mailApplication);
    }

    protected SetUpPushUpdater() {
        super(PushUpdater.class);
    }

    public PushUpdater createPushUpdater(MailApplication mailApplication) {
        return mailApplication.getPushTransport().getPushMessageType().getPushFactory()
                .createUpdater(mailApplication, mailApplication.getPushTransport());
    }
}
