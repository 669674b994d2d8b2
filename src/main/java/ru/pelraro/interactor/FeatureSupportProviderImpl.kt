/*
 * Answers feature-availability queries by passing one feature flag and the context to the data
 * manager's isFeatureEnabled. Nothing is cached here. Each call asks the data manager again, so
 * answers follow the manager's current state. The calls promo reuses the calls check instead of
 * having a flag of its own.
 */
package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

class FeatureSupportProviderImpl(
    private val dataManager: DataManager,
    private val context: Context
) : FeatureSupportProvider {

    /**
     * The six numbered checks differ only in the flag they pass.
     */
    override fun isFeatureOneSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.FEATURE_ONE, context)
    }

    override fun isFeatureTwoSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.FEATURE_TWO, context)
    }

    override fun isFeatureThreeSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.FEATURE_THREE, context)
    }

    override fun isFeatureFourSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.FEATURE_FOUR, context)
    }

    override fun isFeatureFiveSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.FEATURE_FIVE, context)
    }

    override fun isFeatureSixSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.FEATURE_SIX, context)
    }

    /**
     * Checks the general calls flag. isCallSupported below checks the separate calls popup flag,
     * so the two can disagree.
     */
    override fun isCallsSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.callsFeature, context)
    }

    override fun isCallSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.callsPopupFeature, context)
    }

    /**
     * The promo only makes sense where calls themselves are supported.
     */
    override val isCallsPromoSupported: Boolean
        get() = isCallsSupported()

    /**
     * The payments section of the account menu.
     */
    override fun isPaymentsSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.paymentCenterInAccountMenuFeature, context)
    }

    /**
     * Uses the unpaid bills counter flag, which is separate from the payments menu flag.
     */
    override fun isUnpaidBillsSupported(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.unpaidBillsCounterFeature, context)
    }

    /**
     * Clean master manages the subscriptions, as its item in the account menu does.
     */
    override fun isCleanMasterAvailable(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.manageSubscriptionFeature, context)
    }
}
