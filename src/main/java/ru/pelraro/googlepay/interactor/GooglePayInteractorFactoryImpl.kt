/*
 * Builds the Google Pay interactor by handing the implementation class and a constructor lambda to
 * the InteractorObtainer, which decides when that lambda runs.
 */
package ru.pelraro.googlepay.interactor

import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.interactor.InteractorObtainer

internal class GooglePayInteractorFactoryImpl(private val obtainer: InteractorObtainer,
                                     private val repository: GooglePayNetworkRepository,
                                     private val config: GooglePayConfigurationRepository,
                                     private val analytics: GooglePayAnalytics) : GooglePayInteractorFactory {

    /**
     * The lambda wires the network repository, configuration and analytics held by this factory
     * into each GooglePayInteractorImpl it creates.
     */
    override fun createInteractor(): GooglePayInteractor =
            obtainer.get(GooglePayInteractorImpl::class.java) { GooglePayInteractorImpl(repository, config, analytics) }
}
