/*
 * Assembles the presenter factory for payment plates from the given interactor factories and
 * Google Pay helper. It adds services found through the application context.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.app.Activity

import kotlin.jvm.JvmStatic

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayPresenterFactoryImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.utils.Locator

object PaymentPlatesPresenterFactoryCreator {
    /**
     * JvmStatic lets Java callers call create directly on the object's class.
     */
    @JvmStatic
    fun create(activity: Activity, interactorFactory: InteractorFactory,
               googlePayInteractorFactory: GooglePayInteractorFactory,
               googlePayHelper: GooglePayHelper): PaymentPlatesPresenterFactory {
        // Every service below is resolved from the application context rather than the activity.
        // The PlatesNavigator comes from the Locator bound to that context.
        val context = activity.applicationContext
        val dataManager = CommonDataManager.from(context)
        val analytics = MailAppDependencies.analytics(context)
        val configurationRepository = ConfigurationRepositoryImpl.from(context)
        val platesNavigator = Locator.from(context).locate(PlatesNavigator::class.java)
        return GooglePayPresenterFactoryImpl(interactorFactory, googlePayInteractorFactory,
                analytics, dataManager, configurationRepository, platesNavigator, googlePayHelper)
    }
}
