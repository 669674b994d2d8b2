package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;
import ru.pelraro.utils.Locator;

/**
 * Makes the subscription manager and, once the actual configuration has loaded, hands it the
 * subscriptions config of the configuration stored at start.
 */
class SetUpSubscriptions implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        final SubscriptionManagerImpl manager = new SubscriptionManagerImpl(application);
        final Configuration storedConfiguration = ConfigurationRepository.from(application).getConfiguration();
        Locator.from(application).locate(InitConfigurationRepoManager.class).addListener(
                // Both fields are set before the listener fires. It applies the subscriptions
                // config from the stored configuration, not one fetched at callback time.
                new InitConfigurationRepoManager.LoadActualConfigurationListener() {
                    SubscriptionManagerImpl subscriptionManager = manager;
                    Configuration configuration = storedConfiguration;

                    @Override
                    public void onWaitingDone() {
                        subscriptionManager.updateConfig(configuration.getSubscriptionsConfig());
                    }
                });
    }
}
