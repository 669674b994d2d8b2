/*
 * Maps PIN entry callbacks from the pin module onto MailAnalytics events, holding no state and
 * making one tracker call per callback.
 */
package ru.pelraro.analytics

import ru.pelraro.pin.PinAnalytics

class PinAnalyticsImpl(private val analytics: MailAnalytics) : PinAnalytics {
    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultSuccess() {
        analytics.pinEnterResultSuccess()
    }

    override fun pinEnterResultFailed() {
        analytics.pinEnterResultFailed()
    }
}
