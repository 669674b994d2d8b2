package ru.pelraro.interactor

/**
 * Tells which mail features the current account's server supports.
 */
interface FeatureSupportProvider {
    fun isFeatureOneSupported(): Boolean
    fun isFeatureTwoSupported(): Boolean
    fun isFeatureThreeSupported(): Boolean
    fun isFeatureFourSupported(): Boolean
    fun isFeatureFiveSupported(): Boolean
    fun isFeatureSixSupported(): Boolean

    /**
     * The names the screens ask under.
     */
    fun isCallsSupported(): Boolean

    fun isCallSupported(): Boolean = isCallsSupported()

    val isCallsPromoSupported: Boolean

    fun isPaymentsSupported(): Boolean

    fun isUnpaidBillsSupported(): Boolean
}
