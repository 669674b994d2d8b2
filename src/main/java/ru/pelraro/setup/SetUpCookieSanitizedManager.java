/*
 * Registers CookieSanitizeManagerImpl from the navigation logic under the server API's
 * CookieSanitizeManager interface, built with the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl;
import ru.pelraro.serverapi.CookieSanitizeManager;

class SetUpCookieSanitizedManager extends SetUpService<CookieSanitizeManager> {

    SetUpCookieSanitizedManager() {
        super(CookieSanitizeManager.class);
    }

    @Override
    public CookieSanitizeManager createService(MailApplication application) {
        return new CookieSanitizeManagerImpl(application);
    }
}
