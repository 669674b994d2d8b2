/*
 * Registers the default provider of extra analytics params; SetUpApplicationEventAnalytics locates
 * it for the app's event logger, so this step must run before that one.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;

class SetUpAdditionalAnalyticsParamsProvider extends SetUpService<AdditionalAnalyticsParamsProvider> {

    SetUpAdditionalAnalyticsParamsProvider() {
        super(AdditionalAnalyticsParamsProvider.class);
    }

    @Override
    public AdditionalAnalyticsParamsProvider createService(MailApplication application) {
        return AdditionalAnalyticsParamsProvider.createDefault();
    }
}
