/*
 * Drives the consent screen. It builds the initial Data from AuthLibBridge.clientInfo, hands the
 * link providers to LegalInfoOpenerDelegate, and loads scopes only while attached. At most one
 * scopes subscription exists, because each load disposes the previous one and onDetach disposes
 * the last. setConsentData works before or after attach, but it touches the view only when
 * attached.
 */
package com.vk.auth.ui.consent

import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.disposables.Disposable

class VkConsentScreenPresenter(
    context: Context,
    private val view: VkConsentScreenContract.View
) : VkConsentScreenContract.Presenter {

    private val legalInfoOpener = LegalInfoOpenerDelegate(context)

    private var consentData: VkConsentScreenContract.Data
    private var scopesSubscription: Disposable? = null
    /**
     * Guards every view update and scope load. It is false until onAttach.
     */
    private var attached = false

    init {
        consentData = AuthLibBridge.clientInfo?.let { clientInfo ->
            VkConsentScreenContract.Data(
                serviceName = clientInfo.appName,
                serviceIcon = VkConsentScreenContract.ServiceIcon.Local(clientInfo.icon56, false)
            )
        } ?: VkConsentScreenContract.Data.DUMMY
        // The funnel event fires once per presenter construction.
        RegistrationFunnel.onProceedToConsentScreen()
        // In init, attached is still false, so only the link providers are set. The view update
        // waits for onAttach.
        applyConsentData(consentData)
    }

    override fun onAttach() {
        attached = true
        with(consentData) {
            view.updateConsentData(serviceName, serviceIcon)
        }
        loadScopes()
    }

    override fun onDetach() {
        attached = false
        scopesSubscription?.dispose()
        scopesSubscription = null
    }

    override fun onLinkClicked(link: String) {
        legalInfoOpener.handleUrl(link)
    }

    override fun onRetryClicked() {
        loadScopes()
    }

    override fun setConsentData(data: VkConsentScreenContract.Data) {
        consentData = data
        applyConsentData(data)
    }

    private fun applyConsentData(data: VkConsentScreenContract.Data) {
        with(data) {
            legalInfoOpener.setServiceLinkProviders(serviceTermsLinkProvider, servicePrivacyLinkProvider)
        }
        if (attached) {
            // consentData already equals data here, because setConsentData assigns it first and
            // init passes the same value.
            with(consentData) {
                view.updateConsentData(serviceName, serviceIcon)
            }
            loadScopes()
        }
    }

    private fun loadScopes() {
        if (!attached) return

        // Disposing the older request stops a late result from an earlier provider or retry from
        // overwriting the newer list.
        scopesSubscription?.dispose()
        scopesSubscription = consentData.scopesProvider()
            .doOnSubscribe {
                view.showProgress()
            }
            .doOnTerminate {
                view.hideProgress()
            }
            .subscribe({ scopes ->
                view.showAppScopes(scopes)
            }, {
                // Any error shows the error state. onRetryClicked starts a new load.
                view.showError()
            })
    }

}
