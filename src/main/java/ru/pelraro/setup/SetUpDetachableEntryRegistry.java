/*
 * Registers a new DetachableRegistryImpl, which needs no context, as the DetachableRegistry that
 * other parts locate.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DetachableRegistry;
import ru.pelraro.util.DetachableRegistryImpl;

class SetUpDetachableEntryRegistry extends SetUpService<DetachableRegistry> {

    SetUpDetachableEntryRegistry() {
        super(DetachableRegistry.class);
    }

    @Override
    public DetachableRegistry createService(MailApplication application) {
        return new DetachableRegistryImpl();
    }
}
