/*
 * Looks up per-merchant fee settings, with percentage and minimum kept as strings.
 */
package ru.pelraro.googlepay.repository

interface GooglePayConfigurationRepository {

    fun isFeeApplicable(merchant: String): Boolean

    fun getFee(merchant: String): Fee?

    data class Fee(val feePercentage: String, val minFeeAmount: String)
}
