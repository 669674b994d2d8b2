/*
 * Adapts the app's Configuration to the Google Pay configuration interface by answering
 * per-merchant fee questions from googlePayPaymentPlatesConfig and copying any fee it finds into
 * the repository's own Fee type.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository

class GooglePayConfigurationRepositoryImpl(
    private val configuration: Configuration
) : GooglePayConfigurationRepository {

    override fun isFeeApplicable(merchant: String): Boolean {
        return configuration.googlePayPaymentPlatesConfig.hasFee(merchant)
    }

    override fun getFee(merchant: String): GooglePayConfigurationRepository.Fee? {
        // Returns null when the config has no fee entry for this merchant; otherwise only
        // feePercentage and minFeeAmount are carried over.
        return configuration.googlePayPaymentPlatesConfig.getMerchantFee(merchant)?.let { fee ->
            GooglePayConfigurationRepository.Fee(
                feePercentage = fee.feePercentage,
                minFeeAmount = fee.minFeeAmount
            )
        }
    }
}
