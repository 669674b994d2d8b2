/*
 * Builds the Google Pay interactor factory for an Activity. It resolves the data manager,
 * configuration repository and analytics from the application context, then wires them into the
 * network, configuration and analytics adapters that GooglePayInteractorFactoryImpl takes.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.app.Activity
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactoryImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

object GooglePayInteractorFactoryCreator {

    /**
     * JvmStatic lets Java callers reach this as a static method on the class instead of through
     * the INSTANCE field.
     */
    @JvmStatic
    fun createFactory(
        activity: Activity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): GooglePayInteractorFactory {
        // Each lookup below is given the application context, so the activity itself is passed to
        // none of them.
        val application = activity.applicationContext
        val dataManager = CommonDataManager.from(application)
        val configurationRepository = ConfigurationRepositoryImpl.from(application)
        val analytics = AnalyticsProvider.forClass(MailAnalytics::class.java, application)

        return GooglePayInteractorFactoryImpl(
            obtainer = interactorObtainer,
            repository = GooglePayNetworkRepositoryImpl(dataManager, interactorAccessor),
            config = GooglePayConfigurationRepositoryImpl(configurationRepository.configuration),
            analytics = GooglePayAnalyticsImpl(analytics)
        )
    }
}
