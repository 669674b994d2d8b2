package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;
import ru.pelraro.utils.Locator;

/**
 * Makes the subscription manager and, once the actual configuration has loaded, hands it the
 * subscriptions config of the configuration stored at start (SetUpSubscriptions$1).
 */
class SetUpSubscriptions implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        SetUpSubscriptions$1 listener = new SetUpSubscriptions$1();
        listener.subscriptionManager = new SubscriptionManagerImpl(application);
        listener.configuration = ConfigurationRepository.from(application).getConfiguration();
        Locator.from(application).locate(InitConfigurationRepoManager.class).addListener(listener);
    }
}
