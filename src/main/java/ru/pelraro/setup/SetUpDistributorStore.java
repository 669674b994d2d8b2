/*
 * Gives SetUpService a DistributorStore built from the application, as the service for the
 * DistributorStore.class key it was handed.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.DistributorStore;

class SetUpDistributorStore extends SetUpService<DistributorStore> {

    SetUpDistributorStore() {
        super(DistributorStore.class);
    }

    @Override
    public DistributorStore createService(MailApplication application) {
        return new DistributorStore(application);
    }
}
