/*
 * Declares the app-wide services a component exposes: data, accounts, logging, configuration,
 * image loading, analytics, work scheduling, navigation and request arbitration. Each one is
 * wrapped in an AppProvider instead of being handed out directly, so callers get the service
 * through its provider. BaseModule implements this interface.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.util.log.Logger

interface BaseComponent : Component {
    val dataManager: AppProvider<DataManager>
    val accountManager: AppProvider<AccountManagerWrapper>
    val logger: AppProvider<Logger>
    val configurationRepository: AppProvider<ConfigurationRepository>
    val imageLoaderRepository: AppProvider<ImageLoaderRepository>
    val analytics: AppProvider<MailAnalytics>
    val workScheduler: AppProvider<WorkScheduler>
    val navigator: AppProvider<Navigator>
    val requestArbiter: AppProvider<RequestArbiter>

}
