/*
 * Turns each statistics event into a JSON array string stamped with a millisecond timestamp and an
 * id taken from the shared EventState. generateEvent picks a conversion by the event's runtime
 * type. Navigation, view, click and action events also carry the previous event id and the
 * previous navigation id. The navigation, view, click, action, dev-null and network paths write
 * the new id and timestamp back into the state, so the next event links to them. Network benchmark
 * events pass through an EventBundle that may emit nothing, and any thrown failure is printed and
 * turned into an empty string.
 */
package com.vk.stat.utils

import com.vk.stat.Stat
import com.vk.stat.model.BenchmarkAudioMsgTranscriptLoading
import com.vk.stat.model.BenchmarkPowerConsumption
import com.vk.stat.model.BenchmarkStatAppStarts
import com.vk.stat.model.BenchmarkStatMiniAppOpen
import com.vk.stat.model.BenchmarkStatNetwork
import com.vk.stat.model.StatAction
import com.vk.stat.model.StatClick
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.StatEvent
import com.vk.stat.model.StatNavigation
import com.vk.stat.model.StatView
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatJson

internal class EventGenerator {
    /**
     * Keeps network benchmark events across calls; pack returns either null, meaning nothing is
     * emitted now, or a list of entries that each carry a timestampMs and an event.
     */
    private val eventBundle: EventBundle<SchemeStat.TypeNetworkCommon> = EventBundle()

    /**
     * timestampSec is in seconds. The result is JSON text, or an empty string when conversion
     * fails or the network bundle emits nothing. navigationListener is only passed on for
     * navigation events.
     */
    fun generateEvent(
        timestampSec: Long,
        event: StatEvent,
        state: EventState,
        navigationListener: Stat.NavigationListener?
    ): String {
        return try {
            when (event) {
                is StatNavigation -> {
                    navigationToJson(timestampSec, event, state, navigationListener)
                }
                is StatView -> {
                    viewToJson(timestampSec, event, state)
                }
                is StatClick -> {
                    clickToJson(timestampSec, event, state)
                }
                is StatAction -> {
                    actionToJson(timestampSec, event, state)
                }
                is StatDevNullEvent -> {
                    devNullToJson(timestampSec, event, state)
                }
                is BenchmarkStatNetwork -> {
                    networkBenchmarkToJson(timestampSec, event, state)
                }
                is BenchmarkStatAppStarts -> {
                    // The four benchmark branches take an id from state.nextId() but do not call
                    // state.update, so lastEvent and the ids that follow are left as they were.
                    val eventPayload = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = toMillis(timestampSec).toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_APP_STARTS,
                        typeAppStarts = event.event
                    )
                    SchemeStatJson.toJsonArray(eventPayload)
                }
                is BenchmarkStatMiniAppOpen -> {
                    val eventPayload = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = toMillis(timestampSec).toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_MINI_APP_START,
                        typeMiniAppStart = event.event
                    )
                    SchemeStatJson.toJsonArray(eventPayload)
                }
                is BenchmarkPowerConsumption -> {
                    val eventPayload = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = toMillis(timestampSec).toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_PERF_POWER_CONSUMPTION,
                        typePowerConsumption = event.event
                    )
                    SchemeStatJson.toJsonArray(eventPayload)
                }
                is BenchmarkAudioMsgTranscriptLoading -> {
                    val eventPayload = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = toMillis(timestampSec).toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_AUDIO_MESSAGE_TRANSCRIPT_LOADING_ITEM,
                        typeAudioMessageTranscriptLoadingItem = event.event
                    )
                    SchemeStatJson.toJsonArray(eventPayload)
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers Errors; callers get an empty string, the same value a
            // held-back network event produces.
            e.printStackTrace()
            ""
        }
    }

    private fun navigationToJson(
        timestampSec: Long,
        event: StatNavigation,
        state: EventState,
        navigationListener: Stat.NavigationListener?
    ): String {
        val screen = event.screen
        val type = event.type()
        // prevNavTimestamp is set to the last navigation's millisecond timestamp string, or to an
        // empty string before the first navigation.
        val navgo = event.event.copy(
            prevNavTimestamp = state.prevNavGoEventTimestamp()
        )
        // prevEventId and prevNavGoEventId are read before the state update below, so they point
        // at earlier events rather than at this one; typeView is explicitly null.
        val eventPayload = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = toMillis(timestampSec).toString(),
            screen = screen,
            prevEventId = state.prevEventId(),
            prevNavGoEventId = state.prevNavGoEventId(),
            type = type,
            typeNavgo = navgo,
            typeView = null
        )
        // Passing true records this event as both the last event and the last navigation event. It
        // must run after the payload is built, or the back-references would refer to the event
        // itself.
        state.update(
            EventState.State(
                id = eventPayload.id,
                timestamp = eventPayload.timestamp
            ),
            true
        )

        // The timestamp was built by toMillis(...).toString(), so parsing it back yields the same
        // milliseconds.
        val timestamp = eventPayload.timestamp.toLong()

        // On the first navigation prevNavTimestamp is "", so toLong throws and the value falls
        // back to 0; a null value also gives 0.
        val prevNavgoTimestamp = try {
            eventPayload.typeNavgo?.prevNavTimestamp?.toLong() ?: 0L
        } catch (ignored: Exception) {
            0L
        }

        // Example: the previous navigation stored "5000" and this one has timestamp 4000, so the
        // listener is told. The state has already advanced, so the event is still emitted and
        // chained.
        if (prevNavgoTimestamp > timestamp) {
            navigationListener?.onInvalidTimestamp(eventPayload)
        }

        return SchemeStatJson.toJsonArray(eventPayload)
    }

    private fun viewToJson(
        timestampSec: Long,
        event: StatView,
        state: EventState
    ): String {
        val screen = event.screen
        val type = event.type()
        val view = event.event.copy()
        val eventPayload = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = toMillis(timestampSec).toString(),
            screen = screen,
            prevEventId = state.prevEventId(),
            prevNavGoEventId = state.prevNavGoEventId(),
            type = type,
            typeView = view
        )
        // isNav defaults to false, so only lastEvent moves and the last navigation stays as it
        // was.
        state.update(
            EventState.State(
                id = eventPayload.id,
                timestamp = eventPayload.timestamp
            )
        )
        return SchemeStatJson.toJsonArray(eventPayload)
    }

    private fun clickToJson(
        timestampSec: Long,
        event: StatClick,
        state: EventState
    ): String {
        val screen = event.screen
        val type = event.type()
        val click = event.event.copy()
        val eventPayload = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = toMillis(timestampSec).toString(),
            screen = screen,
            prevEventId = state.prevEventId(),
            prevNavGoEventId = state.prevNavGoEventId(),
            type = type,
            typeClick = click
        )
        state.update(
            EventState.State(
                id = eventPayload.id,
                timestamp = eventPayload.timestamp
            )
        )
        return SchemeStatJson.toJsonArray(eventPayload)
    }

    private fun actionToJson(
        timestampSec: Long,
        event: StatAction,
        state: EventState
    ): String {
        val screen = event.screen
        val type = event.type()
        val codeAction = event.event.copy()
        val eventPayload = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = toMillis(timestampSec).toString(),
            screen = screen,
            prevEventId = state.prevEventId(),
            prevNavGoEventId = state.prevNavGoEventId(),
            type = type,
            typeAction = codeAction
        )
        state.update(
            EventState.State(
                id = eventPayload.id,
                timestamp = eventPayload.timestamp
            )
        )
        return SchemeStatJson.toJsonArray(eventPayload)
    }

    private fun devNullToJson(
        timestampSec: Long,
        event: StatDevNullEvent,
        state: EventState
    ): String {
        val type = event.type()
        val devNullItem = event.event.copy()
        // Dev-null events carry no screen and no back-references, but they still advance
        // lastEvent, so the next product event links to them.
        val eventPayload = SchemeStat.EventCustomMain(
            id = state.nextId(),
            timestamp = toMillis(timestampSec).toString(),
            type = type,
            typeDevNullItem = devNullItem
        )
        state.update(
            EventState.State(
                id = eventPayload.id,
                timestamp = eventPayload.timestamp
            )
        )
        return SchemeStatJson.toJsonArray(eventPayload)
    }

    private fun networkBenchmarkToJson(
        timestampSec: Long,
        networkEvent: BenchmarkStatNetwork,
        state: EventState
    ): String {
        // Unlike the other paths, timestamps here come from each pack entry rather than directly
        // from timestampSec.
        val packs = eventBundle.pack(timestampSec, networkEvent.event)
        if (packs != null) {
            // Each entry takes its id and updates the state before the next entry is mapped, so
            // ids climb in order. Example: with a last id of 41, three entries get 42, 43 and 44.
            val eventJsons = packs.map {
                val eventPayload = SchemeStat.EventBenchmarkMain(
                    id = state.nextId(),
                    timestamp = toMillis(it.timestampMs).toString(),
                    type = SchemeStat.EventBenchmarkMain.Type.TYPE_NETWORK_COMMON,
                    typeNetworkCommon = it.event
                )
                val eventJson = SchemeStatJson.toJsonArray(eventPayload)
                state.update(
                    EventState.State(
                        id = eventPayload.id,
                        timestamp = eventPayload.timestamp
                    ),
                    false
                )
                // Returns from the map lambda only, giving that entry's JSON string.
                return@map eventJson
            }
            // The per-entry strings are passed to toJsonArray together, so one call can carry
            // several payloads.
            return SchemeStatJson.toJsonArray(eventJsons)
        }
        return ""
    }

    /**
     * Seconds to milliseconds, e.g. 1700 becomes 1700000.
     */
    private fun toMillis(sec: Long) = sec * 1000
}
