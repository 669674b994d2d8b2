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

    /** Not answered by the implementation: off. */
    val isCallsPromoSupported: Boolean
        get() = false

    /** Not answered by the implementation: off. */
    fun isCallsSupported(): Boolean = false
}
