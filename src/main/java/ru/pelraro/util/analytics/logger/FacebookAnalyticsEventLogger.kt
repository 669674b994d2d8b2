/*
 * Sends analytics events to the Facebook App Events SDK from a background thread. concreteLogEvent
 * takes an EventWrapper from the pooled scheduler, fills in the name and params, and schedules it.
 * The scheduler later calls handle with that wrapper, which turns the params into a Bundle and
 * logs them through a lazily created AppEventsLogger. startSession and endSession do nothing.
 */
package ru.pelraro.util.analytics.logger

import android.content.Context
import android.os.Bundle
import android.os.Process

import com.facebook.appevents.AppEventsLogger

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation
import ru.pelraro.util.log.FixedPriorityThreadFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.log.PooledScheduler
import ru.pelraro.util.log.PooledScheduler.Schedulable

@LogConfig(logLevel = Level.D, logTag = "FacebookAnalyticsEventLogger")
class FacebookAnalyticsEventLogger constructor(context: Context) : StubRadarEventLoggerWithLimitation(25) {

    /**
     * Has one core thread, one thread at most and an unbounded queue, so submitted tasks run one
     * at a time in the order they were queued. The thread runs at the lowest priority.
     */
    private val executor = ThreadPoolExecutor(1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            FixedPriorityThreadFactory(Process.THREAD_PRIORITY_LOWEST, "logger-facebook-thread"))

    private val scheduler = FacebookPoolScheduled(context, executor)

    override fun startSession(context: Context) {}

    override fun endSession(context: Context) {}

    override fun concreteLogEvent(eventName: String, params: MutableMap<String, String>) {
        (scheduler.obtain() as EventWrapper).apply {
            setEventName(eventName)
            setParams(params)
            // Scheduling comes last so that the wrapper already holds the name and params when
            // handle can receive it.
            send()
        }
    }

    class FacebookPoolScheduled(context: Context, executor: Executor) : PooledScheduler(executor, 420) {
        override fun createDto(schedulable: Schedulable): Any {
            return createWrapper(schedulable)
        }

        /**
         * The cast to EventWrapper matches the objects that createDto creates.
         */
        override fun handle(any: Any?) {
            sendEvent(any as EventWrapper)
        }

        protected fun createWrapper(schedulable: Schedulable): EventWrapper {
            return EventWrapper(schedulable)
        }

        protected fun sendEvent(dto: EventWrapper) {
            logger.logEvent(dto.getEventName(), toBundle(dto.getParams()))
        }

        /**
         * A null map gives an empty Bundle, and each entry is stored as a String extra under its
         * own key.
         */
        private fun toBundle(map: Map<String, String>?) = Bundle().apply {
            map?.apply {
                entries.forEach {
                    val (key, value) = it
                    putString(key, value)
                }
            }
        }

        /**
         * NONE adds no locking. The logger is created on the first sendEvent call from the context
         * given to the scheduler.
         */
        private val logger: AppEventsLogger by lazy(LazyThreadSafetyMode.NONE) {
            AppEventsLogger.newLogger(context)
        }

    }

    /**
     * Holds the name and params of one pooled event. Params are kept by reference, so a caller
     * that changes the map after logging changes what gets sent.
     */
    class EventWrapper(private val schedulable: Schedulable) {
        private var eventName: String? = null

        private var params: Map<String, String>? = null

        fun getEventName(): String? {
            return eventName
        }

        fun setEventName(eventName: String?) {
            this.eventName = eventName
        }

        fun setParams(params: Map<String, String>?) {
            this.params = params
        }

        fun getParams(): Map<String, String>? {
            return params
        }

        fun send() {
            schedulable.schedule()
        }
    }

    companion object
}
