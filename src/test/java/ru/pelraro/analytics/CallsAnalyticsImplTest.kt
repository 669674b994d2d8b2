/*
 * Drives CallsAnalyticsImpl through the CallsAnalytics interface and records each call that
 * reaches an overridden MailAnalytics as a string in events. Each test then compares the exact
 * order and formatting of those calls. JUnit creates a new instance for every test method, so
 * events is empty at the start of each test.
 */
package ru.pelraro.analytics

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.calls.CallsAnalytics

/**
 * The calls module reports through CallsAnalytics; the app's adapter turns the callbacks that
 * carry a flag into two events, formats durations and lower-cases the invite's source.
 */
class CallsAnalyticsImplTest {

    private val events = mutableListOf<String>()

    /**
     * Built with null. Only the five calls callbacks are overridden, so any other MailAnalytics
     * call made by the adapter runs the base behaviour and records nothing.
     */
    private val mailAnalytics = object : MailAnalytics(null) {
        override fun callsOnConnected(callType: String) { events += "connected $callType" }
        override fun callsOnReconnected(callType: String) { events += "reconnected $callType" }
        override fun callsOnJoin(isCreate: Boolean) { events += "join $isCreate" }
        override fun callsOnRejoin(always: Boolean) { events += "rejoin $always" }
        override fun callsOnInviteAccepted(source: String) { events += "accepted $source" }
    }

    private val analytics: CallsAnalytics = CallsAnalyticsImpl(mailAnalytics)

    @Test
    fun flaggedCallbacksPickTheirEventAndDurationsAreBucketed() {
        // The flag picks connected for true and reconnected for false. The expected strings show
        // the bucketing: 2 700 ms lands in the 2.5 bucket and 125 000 ms in the 2m bucket.
        analytics.onConnected(true, 2_700)
        analytics.onConnected(false, 125_000)
        // onJoined(false, true) yields rejoin true, and onJoined(true, false) yields join false.
        // The first argument selects the event, and the second is passed on as that event's flag.
        analytics.onJoined(false, true)
        analytics.onJoined(true, false)

        assertEquals(listOf("connected 2.5", "reconnected 2m", "rejoin true", "join false"), events)
    }

    @Test
    fun inviteSourceIsLowerCased() {
        analytics.onInviteAccepted("Push")

        assertEquals(listOf("accepted push"), events)
    }
}
