/*
 * Registers MailAppUpdateManager under its base type BaseAppUpdateManager, so any part that
 * locates the base type gets this implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.appupdates.MailAppUpdateManager;

class SetUpAppUpdateManager extends SetUpService<BaseAppUpdateManager> {

    SetUpAppUpdateManager() {
        super(BaseAppUpdateManager.class);
    }

    @Override
    public BaseAppUpdateManager createService(MailApplication application) {
        return new MailAppUpdateManager(application);
    }
}
