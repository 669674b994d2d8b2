package ru.pelraro.setup;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;

/**
 * Both fields must be set before the listener fires. It applies the subscriptions config from the
 * stored configuration, not one fetched at callback time.
 */
class SetUpSubscriptions$1 implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    SubscriptionManagerImpl subscriptionManager;
    Configuration configuration;

    @Override
    public void onWaitingDone() {
        subscriptionManager.updateConfig(configuration.getSubscriptionsConfig());
    }
}
