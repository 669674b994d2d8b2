/*
 * Forwards events to a delegate that depends on the beta state, adding "_Beta" to each event name.
 * Until BetaStateKeeper reports a state, events go to an EventLoggerCache. When beta is on,
 * MyTrackerEventLogger becomes the delegate and a command sends the cached logs to it through
 * RequestArbiter. When beta is off, DummyEventLogger becomes the delegate, the cache is cleared,
 * and this logger removes itself from eventLoggerImpl.
 */
package ru.pelraro.util.analytics.logger

import android.app.Application
import android.content.Context

import ru.pelraro.analytics.DummyEventLogger
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.StubRadarEventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand
import ru.pelraro.logic.betastate.BetaStateKeeper
import ru.pelraro.utils.Locator

class MyTrackerBetaEventLogger constructor(context: Context, eventLoggerImpl: EventLoggerImpl?) : StubRadarEventLogger() {

    // Events are cached until the beta state is known.
    @Volatile
    private var delegate: EventLogger = EventLoggerCache()

    /**
     * Set to null after this logger is removed, so it is removed only once.
     */
    private var eventLoggerImpl: EventLoggerImpl? = eventLoggerImpl


    init {
        Locator
                .from(context)
                .locate(BetaStateKeeper::class.java)
                .observeBetaState {
                    if (it) {
                        enableBeta(context)
                    } else {
                        disableBeta()
                    }
                }
    }


    /**
     * Expects the delegate to still be the cache. Any other delegate makes the cast throw
     * ClassCastException.
     */
    private fun enableBeta(context: Context) {
        val cache = delegate as EventLoggerCache
        // The new delegate is set before the cache is flushed, so events logged during the flush
        // go straight to MyTrackerEventLogger.
        delegate = MyTrackerEventLogger(context.applicationContext as Application)
        SendLogsFromEventLoggerCacheCommand(delegate, cache).execute(Locator.locate(context, RequestArbiter::class.java))
    }

    private fun disableBeta() {
        // The same precondition as in enableBeta: the delegate must still be the EventLoggerCache.
        val cache = delegate as EventLoggerCache
        delegate = DummyEventLogger()

        cache.clearCaches()
        eventLoggerImpl?.removeLogger(this)
        eventLoggerImpl = null
    }

    override fun logEvent(eventName: String, map: MutableMap<String, String>) {
        // For example, "open" is logged as "open_Beta", and cached events are stored with the
        // suffix already added.
        delegate.logEvent(eventName + "_Beta", map)
    }

    override fun startSession(context: Context) {
        delegate.startSession(context)
    }

    override fun endSession(context: Context) {
        delegate.endSession(context)
    }

}
