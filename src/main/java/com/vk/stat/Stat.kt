/*
 * Collects analytics events, keeps them in a database and sends them in batches through the
 * configured EventSender. initialize builds the storage, restores the per-stream event state and
 * starts a send daemon with one recurring task for product events and one for benchmark events.
 * save turns an event into stored data on a single background thread, and the send methods read a
 * batch back from storage on that same thread, so storage work runs in submission order. A
 * non-null settings is what marks the object as enabled, so setTestSettings and forceDisable only
 * take effect if called before initialize.
 */
package com.vk.stat

import android.content.Context
import android.util.Log
import com.vk.stat.model.StatEvent
import com.vk.stat.model.isProductEvent
import com.vk.stat.model.builders.BenchmarkEventBuilder
import com.vk.stat.model.builders.ClickEventBuilder
import com.vk.stat.model.builders.CustomEventBuilder
import com.vk.stat.model.builders.NavigationEventBuilder
import com.vk.stat.model.builders.RegistrationEventBuilder
import com.vk.stat.model.builders.ViewEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.send.EmptyEventSender
import com.vk.stat.send.EventSender
import com.vk.stat.senddaemon.OneTimeTask
import com.vk.stat.senddaemon.RealSendDaemon
import com.vk.stat.senddaemon.RecurringSendTask
import com.vk.stat.senddaemon.SendDaemon
import com.vk.stat.senddaemon.SendTask
import com.vk.stat.storage.DatabaseStorage
import com.vk.stat.storage.Storage
import com.vk.stat.storage.state.EventStateStorage
import com.vk.stat.time.DefaultTimeProvider
import com.vk.stat.time.TimeProvider
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

object Stat {

    const val TAG = "Stat"

    /**
     * fastSend only picks the starting delays. For example, false gives 120 s, or 120000 ms, for
     * product events and 45000 ms for benchmark events, while true gives 10000 ms and 8000 ms.
     */
    class Settings(
        fastSend: Boolean = false,
        val deviceInfoProvider: (() -> SchemeStat.DeviceInfoItem)? = null,
        val eventSender: EventSender = EmptyEventSender(),
        val timeProvider: TimeProvider = DefaultTimeProvider(),
    ) {

        // Задержка в отправке продуктовых событий
        var sendProductDelayMs = TimeUnit.SECONDS.toMillis(if (fastSend) 10L else 120L)

        // Задержка в отправке бенчмарк событий
        var sendBenchmarkDelayMs = TimeUnit.SECONDS.toMillis(if (fastSend) 8L else 45L)

        // Тайм аут перед моментальной отправкой событий
        fun sendImmediate() {
            // Both delays become 1000 ms. The daemon's tasks copy the delay values when initialize
            // runs, so this only changes their timing if called before that.
            sendProductDelayMs = TimeUnit.SECONDS.toMillis(1L)
            sendBenchmarkDelayMs = TimeUnit.SECONDS.toMillis(1L)
        }

    }

    /**
     * Only checked inside initialize, so it must be set before that call.
     */
    data class TestSettings(
        // Используется в UnitTest. Отсутсвие отправки событий
        val unitTestStats: Boolean = false,
        // Используется в UnitTest.
        val unitTestUiTracking: Boolean = false,
    )

    /**
     * Also serves as the enabled flag: isEnable is true only once initialize has stored a value
     * here.
     */
    private var settings: Settings? = null
    private var testSettings: TestSettings? = null
    /**
     * Set by forceDisable and never cleared, so every later initialize returns early unless test
     * settings exist.
     */
    private var forceDisabled = false
    private var storage: Storage? = null
    private var stateStorage: EventStateStorage? = null
    private var sendThread: SendDaemon? = null
    private var navigationListener: NavigationListener? = null

    /**
     * restoreState swaps in a new AtomicReference rather than setting the old one, so the field
     * itself is volatile for threads that read it later.
     */
    @Volatile
    internal var state: AtomicReference<EventState> = AtomicReference(EventState())

    @Volatile
    internal var stateBenchmark: AtomicReference<EventState> = AtomicReference(EventState())

    @JvmStatic
    fun startSendDaemon() {
        // Does nothing before initialize, because settings and sendThread are still null.
        if (isEnable()) {
            sendThread?.apply {
                if (!isStarted()) {
                    start()
                }
            }
        }
    }

    fun benchmarkEventBuilder() = BenchmarkEventBuilder()

    fun clear() {
        // Acts on whichever filter is current, so a filter installed later by setEventFilter
        // starts without this clear.
        eventFilter.clear()
    }

    fun clickEventBuilder() = ClickEventBuilder()

    fun customEventBuilder(enabled: Boolean = false) = CustomEventBuilder(enabled)

    /**
     * Null before initialize or when no provider was given; otherwise the provider is invoked on
     * each call.
     */
    fun deviceInfo(): SchemeStat.DeviceInfoItem? {
        return settings?.deviceInfoProvider?.invoke()
    }

    // Запрещает инициализацию, если не заданы тестовые настройки
    fun forceDisable() {
        forceDisabled = true
    }

    fun initialize(context: Context, settings: Settings) {
        // A test configuration overrides forceDisable, so tests can still initialize.
        if (forceDisabled && testSettings == null) {
            return
        }
        // The one DatabaseStorage object serves both as event storage and as state storage.
        val databaseStorage = DatabaseStorage(context).apply {
            storage = this
        }
        stateStorage = databaseStorage
        this.settings = settings
        sendThread = when {
            // Unit-test mode still restores state but installs a daemon that sends nothing.
            testSettings?.unitTestStats == true -> {
                restoreState()
                SendDaemon.EmptySendDaemon()
            }
            else -> {
                restoreState()
                // Both recurring tasks are non-important, and their delays are read from settings
                // at this moment.
                val tasks = arrayListOf<SendTask>()
                tasks.add(
                    RecurringSendTask(
                        important = false,
                        settings.sendProductDelayMs,
                        ::sendProductEvents
                    )
                )
                tasks.add(
                    RecurringSendTask(
                        important = false,
                        settings.sendBenchmarkDelayMs,
                        ::sendBenchmarkEvents
                    )
                )
                RealSendDaemon(tasks)
            }
        }
        startSendDaemon()
    }

    fun isEnable() = settings != null

    fun navigationEventBuilder() = NavigationEventBuilder()

    fun registrationEventBuilder() = RegistrationEventBuilder()

    /**
     * Runs asynchronously on the action thread. The product state is loaded with true and the
     * benchmark state with false, and a failed or missing load falls back to a fresh EventState,
     * so events generated before this task runs use the initial empty state.
     */
    internal fun restoreState() {
        actionExecutor().submit {
            val state: EventState? = try {
                stateStorage?.restoreState(true)
            } catch (e: Throwable) {
                Log.w(TAG, e)
                null
            }
            this.state = AtomicReference(state ?: EventState())

            val benchmarkState = try {
                stateStorage?.restoreState(false)
            } catch (e: Throwable) {
                Log.w(TAG, e)
                null
            }
            this.stateBenchmark = AtomicReference(benchmarkState ?: EventState())
        }
    }

    /**
     * One worker thread, created on first use, so storage writes, sends and state saves never
     * overlap and run in the order they were submitted.
     */
    private val actionThread: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { Thread(it, "VKStatsActionThread") }
    }

    private fun actionExecutor(): ExecutorService {
        return actionThread
    }

    private val eventGenerator = EventGenerator()

    internal fun save(
        event: StatEvent,
        sendNow: Boolean,
        saveStateNow: Boolean = false,
        timestamp: Long? = null
    ) {
        // Events are dropped silently before initialize or when the current filter rejects them.
        if (isEnable().not() || eventFilter.isAvailable(event).not()) {
            return
        }
        val isProduct = event.isProductEvent()
        // An explicit timestamp wins over the configured time provider.
        val time = timestamp ?: settings!!.timeProvider.currentTimeMs()
        val save = eventGenerator
            .generateEvent(time, event, if (isProduct) state.get() else stateBenchmark.get(), navigationListener)
        // An empty generated string means there is nothing to store.
        if (save.isEmpty()) {
            return
        }
        val future = actionExecutor().submit {
            storage?.save(sendNow, isProduct, save)
            if (isProduct || eventFilter.isNetworkAvailable().not()) {
                // Integer division, so 3000 characters is logged as 2 kB.
                Log.i(TAG, "save data=$save length=${(save.length / 1024)} kB")
            }
            if (sendNow && sendThread != null) {
                // An urgent send is queued with zero delay on the daemon, and it always runs the
                // product send.
                sendThread!!.addTask(OneTimeTask(true, delayMs = 0L, ::sendProductEvents))
            }
        }
        if (event.storeImmediately) {
            // Blocks the caller for up to 4000 ms until the save finishes. A timeout or failure is
            // swallowed, and the queued save still runs later.
            runCatching { future.get(4000, TimeUnit.MILLISECONDS) }
        }
        if (saveStateNow) {
            // Queued after the save, so the state write follows it on the action thread.
            saveState()
        }
    }

    /**
     * Each stream's state is written in its own try, so a failure on one still lets the other be
     * saved.
     */
    internal fun saveState() {
        actionExecutor().submit {
            try {
                stateStorage?.saveState(state.get(), true)
            } catch (e: Throwable) {
                Log.w(javaClass.simpleName, e)
            }
            try {
                stateStorage?.saveState(stateBenchmark.get(), false)
            } catch (e: Throwable) {
                Log.w(TAG, e)
            }
        }
    }

    /**
     * force is passed through to storage restore and remove. A batch is deleted only after the
     * sender reports success, so a failed send leaves it for the next run.
     */
    internal fun sendBenchmarkEvents(force: Boolean) {
        if (isEnable()) {
            val productEvent = false
            actionExecutor().submit {
                try {
                    val s = storage ?: return@submit
                    if (productEvent && eventFilter.isAvailableProduct().not()) {
                        s.removeAll(force, productEvent)
                        return@submit
                    }
                    // A null result or null data means nothing is sent on this run.
                    val storageData = s.restore(force, productEvent)
                    storageData?.data?.apply {
                        if (settings!!.eventSender.send(this)) {
                            if (productEvent || eventFilter.isNetworkAvailable().not()) {
                                Log.i(TAG, "send events=${storageData.indexes?.size}, DATA=$this")
                            }
                            s.remove(force, productEvent, storageData)
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "send events error=$e")
                }
            }
        }
    }

    /**
     * Same flow as the benchmark send, but for the product stream.
     */
    internal fun sendProductEvents(force: Boolean) {
        if (isEnable()) {
            val productEvent = true
            actionExecutor().submit {
                try {
                    val s = storage ?: return@submit
                    // When the filter disallows product events, stored ones are deleted instead of
                    // sent.
                    if (productEvent && eventFilter.isAvailableProduct().not()) {
                        s.removeAll(force, productEvent)
                        return@submit
                    }
                    val storageData = s.restore(force, productEvent)
                    storageData?.data?.apply {
                        if (settings!!.eventSender.send(this)) {
                            if (productEvent || eventFilter.isNetworkAvailable().not()) {
                                Log.i(TAG, "send events=${storageData.indexes?.size}, DATA=$this")
                            }
                            s.remove(force, productEvent, storageData)
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "send events error=$e")
                }
            }
        }
    }

    /**
     * A disabled filter stops the daemon only after initialize. This method never restarts it when
     * an enabled filter is set later.
     */
    fun setEventFilter(filter: EventFilter) {
        this.eventFilter = filter
        if (!filter.isEnable() && isEnable()) {
            sendThread?.stop()
        }
    }

    /**
     * Volatile because callers replace it while the action thread reads it.
     */
    @Volatile
    private var eventFilter = EventFilter()

    fun setNavigationListener(navigationListener: NavigationListener) {
        this.navigationListener = navigationListener
    }

    fun setTestSettings(testSettings: TestSettings) {
        this.testSettings = testSettings
    }

    fun timeProvider(): TimeProvider {
        // Before initialize, each call returns a new DefaultTimeProvider.
        return settings?.timeProvider ?: DefaultTimeProvider()
    }

    fun viewEventBuilder() = ViewEventBuilder()

    /**
     * Handed to EventGenerator with each product or benchmark event it generates.
     */
    interface NavigationListener {
        fun onInvalidTimestamp(event: SchemeStat.EventProductMain)
    }

}
