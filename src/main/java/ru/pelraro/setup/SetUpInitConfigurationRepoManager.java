/*
 * Makes the InitConfigurationRepoManager from the application; SetUpSubscriptions locates it
 * during its own setUp to add a listener, so this step has to run first.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

class SetUpInitConfigurationRepoManager extends SetUpService<InitConfigurationRepoManager> {

    SetUpInitConfigurationRepoManager() {
        super(InitConfigurationRepoManager.class);
    }

    @Override
    public InitConfigurationRepoManager createService(MailApplication application) {
        return new InitConfigurationRepoManager(application);
    }
}
