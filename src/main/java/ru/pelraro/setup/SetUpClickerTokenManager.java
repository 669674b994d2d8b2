/*
 * Registers a ClickerTokenManagerImpl, built with the application, under the ClickerTokenManager
 * interface, which is the type other parts locate it by.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;

class SetUpClickerTokenManager extends SetUpService<ClickerTokenManager> {

    SetUpClickerTokenManager() {
        super(ClickerTokenManager.class);
    }

    @Override
    public ClickerTokenManager createService(MailApplication application) {
        return new ClickerTokenManagerImpl(application);
    }
}
