package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.InitThirdPartyLibrariesManager;

/**
 * Registers the InitThirdPartyLibrariesManager. The libraries need nothing beyond what their
 * loggers and binders set up themselves, so they count as set up at once.
 */
class SetUpInitThirdPartyLibrariesManager implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        InitThirdPartyLibrariesManager manager = new InitThirdPartyLibrariesManager();
        application.getLocator().register(InitThirdPartyLibrariesManager.class, manager);
        manager.onInitialized();
    }
}
