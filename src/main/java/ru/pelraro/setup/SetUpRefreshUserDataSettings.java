/*
 * Gives SetUpService a RefreshUserDataSettings made from the application, set up under that same
 * class as its key rather than under an interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.RefreshUserDataSettings;

class SetUpRefreshUserDataSettings extends SetUpService<RefreshUserDataSettings> {

    SetUpRefreshUserDataSettings() {
        super(RefreshUserDataSettings.class);
    }

    @Override
    public RefreshUserDataSettings createService(MailApplication application) {
        return new RefreshUserDataSettings(application);
    }
}
