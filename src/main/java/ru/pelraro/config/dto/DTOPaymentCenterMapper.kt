/*
 * Converts the payment center settings from the configuration DTO into
 * Configuration.PaymentCenterSettings. Map passes six fields through by position and turns the
 * refreshWebviewAfterScanner string into a RefreshWebViewConfig constant through the private
 * extension.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPaymentCenterMapper : DTOMapper<DTOConfiguration.Config.PaymentCenterSettings, Configuration.PaymentCenterSettings> {
    override fun map(from: DTOConfiguration.Config.PaymentCenterSettings): Configuration.PaymentCenterSettings =
            Configuration.PaymentCenterSettings(
                    from.isEnabledInAccountMenu,
                    from.isUnpaidBillsCounterEnabled,
                    from.url,
                    from.finesLimit,
                    from.billsLimit,
                    from.isQrScannerEnabled,
                    from.refreshWebviewAfterScanner.toRefreshWebViewConfig()
            )

    /**
     * Matching is exact and case-sensitive. Any other string, including other casing such as
     * "ALL", falls back to NONE instead of failing.
     */
    private fun String.toRefreshWebViewConfig(): Configuration.PaymentCenterSettings.RefreshWebViewConfig {
        return when (this) {
            "post_message_only" -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.POST_MESSAGE_ONLY
            "native_only" -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.NATIVE_ONLY
            "all" -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.ALL
            else -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.NONE
        }
    }
}
