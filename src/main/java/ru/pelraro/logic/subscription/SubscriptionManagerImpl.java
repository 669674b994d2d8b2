package ru.pelraro.logic.subscription;

import android.content.Context;

import ru.pelraro.config.Configuration;

/**
 * Keeps the subscriptions configuration the app was given. No purchase is made or known here: the
 * account has no paid subscription.
 */
public class SubscriptionManagerImpl {

    private final Context mContext;
    private volatile Configuration.SubscriptionsConfig mConfig = new Configuration.SubscriptionsConfig(false);

    public SubscriptionManagerImpl(Context context) {
        mContext = context;
    }

    public void updateConfig(Configuration.SubscriptionsConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }
}
