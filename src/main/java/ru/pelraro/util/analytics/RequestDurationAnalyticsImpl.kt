/*
 * Reports network request durations to app analytics as 10 ms wide ranges, together with the
 * request name. Reporting starts enabled and is set from the configuration once
 * InitConfigurationRepoManager signals that waiting for the configuration is done, so durations
 * reported before that signal are always sent. Each report builds a new RequestDurationEvaluator
 * to format the range and passes the result to MailAppDependencies analytics.
 */
package ru.pelraro.util.analytics

import android.content.Context

import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.network.RequestDurationAnalytics

class RequestDurationAnalyticsImpl(context: Context) : RequestDurationAnalytics {

    private val applicationContext = context.applicationContext
    /**
     * Starts true, so reporting stays on until onWaitingDone reads isRequestDurationEnabled from
     * the configuration.
     */
    private var enabled = true

    init {
        InitConfigurationRepoManager.from(context).addListener(object : InitConfigurationRepoManager.LoadActualConfigurationListener {
            override fun onWaitingDone() {
                // Reads through the application context kept in the field, not the context passed
                // to the constructor.
                val configuration = ConfigurationRepository.from(applicationContext).getConfiguration()
                enabled = configuration.isRequestDurationEnabled
            }
        })
    }

    override fun reportDuration(requestDuration: Long, requestName: String) {
        if (enabled) {
            sendAnalytics(applicationContext, requestDuration, requestName)
        }
    }

    private fun sendAnalytics(context: Context,
                              requestDuration: Long,
                              requestName: String) {
        val range = RequestDurationEvaluator()
                .formatRange(requestDuration)
        MailAppDependencies.analytics(context)
                .sendRequestDurationAnalytics(range, requestName)
    }

    class RequestDurationEvaluator : LogEvaluator<Any?> {
        /**
         * The value must be a Number, or the cast throws ClassCastException.
         */
        override fun evaluate(value: Any?): String = formatRange((value as Number).toLong())

        override fun abort(): Boolean = false

        // Formats the duration as a 10 ms wide range, e.g. "120_130".
        fun formatRange(duration: Long): String {
            // Only values above 10000 are capped, so 10000 itself gives "10000_10010".
            if (duration > 10_000) {
                return "10000+"
            }
            val range: Long = 10
            // Integer division truncates toward zero: 125 gives 120 and then "120_130", and -5
            // gives 0 and then "0_10".
            val fromValue = (duration / range) * (range)
            val toValue = fromValue + range
            return "${fromValue}_$toValue"
        }

        companion object
    }

}
