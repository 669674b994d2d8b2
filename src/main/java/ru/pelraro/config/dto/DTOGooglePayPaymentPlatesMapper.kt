/*
 * Builds the Google Pay payment-plate config from the DTO. String lists become enum sets, filter
 * strings become compiled regex Patterns, and fee entries are copied into Fee objects. Bad inputs
 * are dropped or defaulted rather than failing the whole mapping: unknown plate names are skipped,
 * an unknown filter mode means ALL, and patterns that fail to compile are logged and left out.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@SuppressWarnings("LongMethod")
@LogConfig(logLevel = Level.D, logTag = "DTOGooglePayPaymentPlatesMapper")
class DTOGooglePayPaymentPlatesMapper :
    DTOMapper<DTOConfiguration.Config, Configuration.GooglePayPaymentPlatesConfig> {

    override fun map(from: DTOConfiguration.Config) = from.googlePay.paymentPlates.let {
        Configuration.GooglePayPaymentPlatesConfig(
            toPlateLocations(it.enabledForPlates),
            it.isForceGooglePayButtonOnPlate,
            it.isAllowCreditCardFallback,
            it.merchantId,
            toMerchantsFilter(it.filterMerchants),
            it.customFilter.mapNotNull(::compilePattern).toSet(),
            it.merchantsWithVisaSupport.mapNotNull(::compilePattern).toSet(),
            it.merchantsRequiredSubject.mapNotNull(::compilePattern).toSet(),
            toFees(it.fee)
        )
    }

    /**
     * The results are collected into a mutable set, so ["mail_read", "mail_read", "foo"] yields
     * {MAIL_READ}.
     */
    private fun toPlateLocations(enabledForPlates: List<String>) =
        enabledForPlates.mapNotNullTo(mutableSetOf(), ::toPlateLocation)

    private fun toPlateLocation(s: String) =
        when (s) {
            "mails_list" -> Configuration.PlateLocation.MAILS_LIST
            "mail_read" -> Configuration.PlateLocation.MAIL_READ
            "inside_thread" -> Configuration.PlateLocation.INSIDE_THREAD
            else -> null
        }

    /**
     * Any other string, e.g. "whitelist", gives ALL.
     */
    private fun toMerchantsFilter(s: String) =
        when (s) {
            "white_list" -> Configuration.MerchantsFilter.WHITE_LIST
            "black_list" -> Configuration.MerchantsFilter.BLACK_LIST
            else -> Configuration.MerchantsFilter.ALL
        }

    /**
     * Only PatternSyntaxException is caught. The null return lets mapNotNull drop just that entry,
     * so one malformed expression such as "(" does not discard the rest of its list.
     */
    private fun compilePattern(s: String): Pattern? {
        return try {
            Pattern.compile(s)
        } catch (e: PatternSyntaxException) {
            LOG.e("Failed to parse pattern!", e)
            null
        }
    }

    /**
     * Keeps list order and duplicates, and copies values as they are.
     */
    private fun toFees(list: List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee>) =
        list.map {
            Configuration.GooglePayPaymentPlatesConfig.Fee(
                it.paymentType,
                it.amount,
                it.percent
            )
        }

    companion object {
        private val LOG = Log.getLog(DTOGooglePayPaymentPlatesMapper::class.java)
    }
}
