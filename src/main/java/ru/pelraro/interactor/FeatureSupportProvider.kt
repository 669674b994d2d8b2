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

    /**
     * The new letter popup's create-call entry (the configuration's calls popup switch).
     */
    fun isCallSupported(): Boolean

    val isCallsPromoSupported: Boolean

    fun isPaymentsSupported(): Boolean

    fun isUnpaidBillsSupported(): Boolean

    /**
     * The more tab's items ask whether they are available.
     */
    fun isCallsAvailable(): Boolean = isCallsSupported()

    fun isPaymentsAvailable(): Boolean = isPaymentsSupported()

    fun isCleanMasterAvailable(): Boolean = false
}
