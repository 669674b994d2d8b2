/*
 * Computes the payments section's state from feature support, the dual-mode resolver and the
 * active account's unpaid bills. It pushes that state to viewStateChannel and logs a shown event
 * on every computation. Recomputation happens on refresh and, between onCreate and onDestroy, on
 * every mailbox context change. openPaymentCenter publishes the configured URL, marks the payment
 * center as used and logs a click event built from the last pushed state.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.detailedUnpaidStatus
import ru.pelraro.logic.unpaidbills.unpaidStatus
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.dual.ServiceModeResolver

internal class PaymentsSectionInteractorImpl(
        private val dataManager: DataManager,
        private val featureSupportProvider: FeatureSupportProvider,
        private val configuration: Configuration,
        private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
        private val analytics: MailAppAnalytics,
        private val paymentCenterManager: PaymentCenterManager,
        private val serviceModeResolver: ServiceModeResolver) : Interactor(), PaymentsSectionInteractor {
    /**
     * Holds the latest state. sendClickAnalytics reads it back later.
     */
    override val viewStateChannel = stateChannel<PaymentsSectionInteractor.ViewState>()
    override val urlChannel = dataChannel<String>()

    override fun onCreate() {
        dataManager.addContextChangedListener(this)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this)
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        updateState()
    }

    override fun refresh() {
        updateState()
    }

    private fun updateState() {
        // Examples: if payments are available but unpaid bills are unsupported, the state is
        // ShownWithoutDescription. If both are supported but there is no active login, or the
        // provider returns null, the state is also ShownWithoutDescription. If payments are
        // unavailable, the state is Hidden whatever the bills flag says.
        val newState = if (isPaymentsAvailable() && isBillsFeatureEnabled()) {
            val info = loadUnpaidBillsInfo()
            if (info != null) {
                PaymentsSectionInteractor.ViewState.ShownWithDescription(info)
            } else {
                PaymentsSectionInteractor.ViewState.ShownWithoutDescription
            }
        } else if (isPaymentsAvailable()) {
            PaymentsSectionInteractor.ViewState.ShownWithoutDescription
        } else {
            PaymentsSectionInteractor.ViewState.Hidden
        }
        viewStateChannel.value = newState
        // The shown event is sent for Hidden too, with null info.
        sendShownAnalytics(newState)
    }

    override fun openPaymentCenter() {
        // The URL is published before markAsUsed and the analytics call, and the presenter's
        // observer forwards it to the view.
        urlChannel.value = configuration.paymentCenterSettings.url
        paymentCenterManager.markAsUsed()
        sendClickAnalytics()
    }

    private fun isPaymentsAvailable(): Boolean {
        // Payments count as available only when they are both supported and accepted by the
        // current service mode.
        return featureSupportProvider.isPaymentsSupported() &&
                serviceModeResolver.accepts(DualModeService.PAYMENTS)
    }

    private fun isBillsFeatureEnabled(): Boolean {
        return featureSupportProvider.isUnpaidBillsSupported()
    }

    private fun loadUnpaidBillsInfo(): UnpaidBillsInfo? {
        // Without an active login, no lookup is made and the section shows no description.
        val login = dataManager.activeLogin ?: return null
        return unpaidBillsInfoProvider.getUnpaidInfo(login)
    }

    private fun sendShownAnalytics(newState: PaymentsSectionInteractor.ViewState) {
        // Only ShownWithDescription yields info. Every other state passes null to the status
        // helpers.
        val info = newState.extractInfo()
        val unpaidStatus = info.unpaidStatus()
        val detailedStatus = info.detailedUnpaidStatus()
        analytics.sendPaymentCenterShownAnalytics(unpaidStatus, detailedStatus)
    }

    private fun sendClickAnalytics() {
        // If no state has been pushed yet, the value is null and extractInfo returns null.
        val info = viewStateChannel.value.extractInfo()
        val unpaidStatus = info.unpaidStatus()
        val detailedUnpaidStatus = info.detailedUnpaidStatus()
        analytics.sendPaymentCenterClickAnalytics(unpaidStatus, detailedUnpaidStatus)
    }

    /**
     * The nullable receiver lets this be called directly on the channel's unset value.
     */
    private fun PaymentsSectionInteractor.ViewState?.extractInfo(): UnpaidBillsInfo? {
        if (this !is PaymentsSectionInteractor.ViewState.ShownWithDescription) {
            return null
        }
        return info
    }
}
