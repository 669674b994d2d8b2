/*
 * Gives SetUpService an AppSettingsSync built from the application, kept under the AppSettingsSync
 * class itself.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.AppSettingsSync;

class SetUpSettingsSync extends SetUpService<AppSettingsSync> {

    SetUpSettingsSync() {
        super(AppSettingsSync.class);
    }

    @Override
    public AppSettingsSync createService(MailApplication application) {
        return new AppSettingsSync(application);
    }
}
