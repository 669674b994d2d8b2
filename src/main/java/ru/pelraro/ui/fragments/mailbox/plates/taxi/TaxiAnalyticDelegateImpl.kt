/*
 * Computes analytics labels for the taxi plate on a mail message and sends them with each tracked
 * event. Every track method reads the current message content from the provider, so messageContent
 * must be non-null at call time or the !! throws. Each event carries two buckets: whole days since
 * sending and whole hours until the taxi date, both labelled by findBucketLabel.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.utils.TimeProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class TaxiAnalyticDelegateImpl(private val timeProvider: TimeProvider, private val provider: MailMessageContentProvider, private val analytics: MailAppAnalytics) : TaxiAnalyticDelegate {

    private val sendDate: Long
        get() = provider.messageContent!!.sendDate

    private val taxiMeta: MetaTaxi
        get() = provider.messageContent!!.taxiMeta


    override fun trackButtonShown() {
        analytics.onTaxiPlateButtonShown(daysBucket, hoursBucket)
    }

    override fun trackPlateShown() {
        analytics.onTaxiPlateShown(daysBucket, hoursBucket, locale, messageId)
    }

    override fun trackTaxiRequested() {
        analytics.onTaxiPlateTaxiRequested(daysBucket, hoursBucket)
    }

    override fun trackMarketOpened() {
        analytics.onTaxiPlateMarketOpened(daysBucket, hoursBucket)
    }

    override fun trackMapOpened() {
        analytics.onTaxiPlateMapOpened(daysBucket, hoursBucket)
    }

    private val locale: String
        get() = taxiMeta.locale

    private val messageId: String
        get() = provider.messageId

    /**
     * Days are truncated toward zero, so only a send time at least a full day ahead gives
     * FUTURE_MAIL. Buckets are single days up to 30, then [30, 60], then 60+; 5 days gives "[5,
     * 6]" and 45 gives "[30, 60]".
     */
    private val daysBucket: String
        get() {
            val diff = timeProvider.currentTimeMillis() - sendDate
            val daysDiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
            val sequence = (0..29).asSequence() + 30 + 60
            return if (daysDiff < 0) {
                "FUTURE_MAIL"
            } else findBucketLabel(sequence, daysDiff.toInt())
        }

    /**
     * Hours run from now until the taxi date, single hours up to 48 and then 24-hour steps ending
     * at 216: 30 gives "[30, 31]", 100 gives "[96, 120]" and 230 gives "216+".
     */
    private val hoursBucket: String
        get() {
            val date = parseIso8601(taxiMeta.dateStr) ?: return "WRONG_DATE_FORMAT"
            val diff = date.time - timeProvider.currentTimeMillis()
            val hoursDiff = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS)
            val sequence = (0..47).asSequence() + (48..239 step 24).asSequence()
            return if (hoursDiff < 0) {
                "PASSED"
            } else findBucketLabel(sequence, hoursDiff.toInt())
        }

    /**
     * Picks the first pair of neighbouring boundaries with first <= value < second, though the
     * label prints the excluded upper bound; larger values get the last boundary plus "+".
     */
    private fun findBucketLabel(sequence: Sequence<Int>, value: Int): String {
        val firstValue = sequence.zip(sequence.drop(1)).firstOrNull { it.first <= value && it.second > value }
        return if (firstValue != null) {
            "[${firstValue.first}, ${firstValue.second}]"
        } else {
            "${sequence.last()}+"
        }
    }

    companion object {

        private val dateFormat: SimpleDateFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        /**
         * Any parse exception is swallowed and null returned, which hoursBucket reports as
         * WRONG_DATE_FORMAT.
         */
        fun parseIso8601(iso8601string: String): Date? {
            var date: Date? = null
            try {
                val formattedDate: String
                formattedDate = iso8601string.replace("Z", "+00:00")
                date = dateFormat.parse(formattedDate)
            } catch (e: Exception) {
            }
            return date
        }

    }

}
