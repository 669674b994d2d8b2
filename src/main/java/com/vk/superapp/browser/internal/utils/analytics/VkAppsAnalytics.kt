/*
 * Collects per-app analytics events in a concurrent queue and sends them in batches. onWebAppOpen
 * and onWebAppClose, filtered to this appId, bracket a session: opening queues an open event and
 * flushes at once for games, and closing queues the session length in seconds and flushes.
 * flushEvents drains the queue, reports each event once to superappAnalytics, posts the events as
 * comma-joined JSON to the stats API and puts them back in the queue if that request fails.
 * Connect and settings-box events are only queued and go out with the next flush.
 */
package com.vk.superapp.browser.internal.utils.analytics

import android.net.Uri
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.ui.router.VkWebAppOpenCallback
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * trackCode and launchParams reach only the open event; source reaches it too, unless the app is a
 * game.
 */
class VkAppsAnalytics(
    val appId: Long,
    val isHtmlGame: Boolean,
    val source: String?,
    private val trackCode: String?,
    private val launchParams: String? = null
) : VkWebAppOpenCallback {

    /**
     * Holds the start time in milliseconds of the current open, or null when no session is
     * running, in which case onWebAppClose does nothing.
     */
    private var sessionStartTime: Long? = null
    /**
     * A concurrent queue lets events be added, and a failed batch be re-queued, while a flush is
     * polling, with no extra locking.
     */
    private val events = ConcurrentLinkedQueue<BaseEvent>()

    private fun flushEvents(): Disposable {
        // Each queued event is taken off the queue, passed to superappAnalytics on its first flush
        // and encoded for the stats request. Two events become "{...},{...}".
        val sending = generateSequence<BaseEvent> { events.poll() }.toList()
        val encodedEvents = sending.mapTo(arrayListOf()) {
            if (!it.isTracked) {
                superappAnalytics.trackEvent(it.eventName, it.params)
                it.isTracked = true
            }
            it.toJson()
        }

        return superappApi.stat.sendStatsTrackEventsRequest(encodedEvents.joinToString(","))
            .subscribe({
                // After an error the sent events return to the queue and are sent again, but not
                // tracked again, on the next flush.
            }, { events.addAll(sending) })
    }

    fun addConnectEvent(connectEvent: String) {
        events.add(ConnectEvent(appId, isHtmlGame, connectEvent))
    }

    @Suppress("SameParameterValue")
    internal fun addSettingsBoxEvent(@SettingsBoxType type: String, @SettingsBoxAction action: String) {
        events.add(SettingsBoxEvent(appId, isHtmlGame, type, action))
    }

    /**
     * If a session is already running, it is closed first, and that close flushes, so the new open
     * event goes out together with the old session's duration. Example: opening at 0 s and again
     * at 90 s queues OpenApp, then a 90 s session event, and sends both.
     */
    override fun onWebAppOpen(appId: Long) {
        if (this.appId != appId) return
        val time = System.currentTimeMillis()
        events.add(OpenAppEvent(appId, isHtmlGame, source, trackCode, launchParams))
        if (sessionStartTime != null) {
            onWebAppClose(appId)
        }
        sessionStartTime = time
        // Non-game open events stay queued until the next close.
        if (isHtmlGame) {
            //sending game session start
            flushEvents()
        }
    }

    override fun onWebAppClose(appId: Long) {
        if (this.appId != appId) return
        // Returns early when no session is open. The duration is truncated to whole seconds, so
        // 90500 ms gives 90.
        val time = System.currentTimeMillis() - (sessionStartTime ?: return)
        events.add(AppSessionEvent(appId, isHtmlGame, TimeUnit.SECONDS.convert(time, TimeUnit.MILLISECONDS)))
        sessionStartTime = null
        //sending session end
        flushEvents()
    }

    /**
     * Sent directly, without using the queue; a failure is only logged.
     */
    fun sendVisitorEvent(): Disposable = superappApi.stat.sendStatsTrackVisitorRequest(appId)
        .subscribe({}, { WebLogger.e(it) })

    /**
     * Every event starts with app_id, and subclass init blocks run after this one, so a later key
     * with the same name overwrites the earlier value. isTracked stops a re-queued event from
     * being reported to superappAnalytics twice.
     */
    private abstract class BaseEvent(appId: Long, val eventName: String) {
        val params = mutableMapOf<String, String>()
        var isTracked = false
        init {
            params["app_id"] = appId.toString()
        }

        // "e" carries the event name, and each param becomes a top-level string field.
        fun toJson(): JSONObject {
            return JSONObject().apply {
                put("e", eventName)
                params.forEach {
                    put(it.key, it.value)
                }
            }
        }
    }

    /**
     * Adds an "action" key; getDefaultEventName picks games_action or vk_apps_action.
     */
    private open class ActionEvent(appId: Long, eventName: String, action: String) : BaseEvent(appId, eventName) {
        init {
            params["action"] = action
        }

        companion object {
            fun getDefaultEventName(isGame: Boolean): String =
                if (isGame) "games_action" else "vk_apps_action"
        }
    }

    /**
     * The action is fixed to vk_connect_event, and the caller's string goes into connect_event.
     */
    private class ConnectEvent(appId: Long, isGame: Boolean, connectEvent: String)
        : ActionEvent(appId, getDefaultEventName(isGame), "vk_connect_event") {
        init {
            params["connect_event"] = connectEvent
        }
    }

    /**
     * The action is game_launch for games and open_app otherwise. launchParams is parsed as a URL
     * and each query parameter is copied in after the other keys, so "?ref=menu&app_id=5" adds ref
     * and replaces app_id.
     */
    private class OpenAppEvent(appId: Long, isGame: Boolean, source: String?, trackCode: String?, launchParams: String?)
        : ActionEvent(appId, getDefaultEventName(isGame), if (isGame) "game_launch" else "open_app") {
        init {
            // в играх параметр source не трекается
            if (source != null && !isGame) params["source"] = source
            if (trackCode != null) params["track_code"] = trackCode
            if (launchParams != null) addQueryParams(launchParams)
        }

        private fun addQueryParams(url: String) {
            val uri = Uri.parse(url)
            uri.queryParameterNames?.forEach { name ->
                uri.getQueryParameter(name)?.let {
                    params[name] = it
                }
            }
        }
    }

    /**
     * The event name depends on isGame, and the box type goes into settings_box next to the
     * action.
     */
    private class SettingsBoxEvent(appId: Long, isGame: Boolean, @SettingsBoxType type: String, @SettingsBoxAction action: String)
        : ActionEvent(appId, if (isGame) "games_show_settings_box" else "vk_apps_show_settings_box", action) {
        init {
            params["settings_box"] = type
        }
    }

    /**
     * Has no action key, only the duration in seconds as text.
     */
    private class AppSessionEvent(appId: Long, isGame: Boolean, durationSec: Long)
        : BaseEvent(appId, if (isGame) "games_session" else "vk_apps_session") {
        init {
            params["duration"] = durationSec.toString()
        }
    }

    /**
     * SettingsBoxType and SettingsBoxAction are source-only marker annotations on the String
     * parameters of addSettingsBoxEvent and SettingsBoxEvent.
     */
    companion object {
        const val REF_SEARCH = "search"
        const val REF_MENU = "menu"
        const val REF_LINK = "link"
        const val REF_DISCOVER_FULL = "discover_full"
        const val REF_CATALOG = "apps_catalog"
        const val REF_HOME_SCREEN = "home_screen"
        const val REF_STORIES = "stories"
        const val REF_SNIPPET = "snippet"

        const val SETTINGS_BOX_ALLOW = "allow"
        const val SETTINGS_BOX_DENY = "deny"
        const val SETTINGS_BOX_SHOW = "show"
        const val SETTINGS_BOX_GET_EMAIL = "get_email"
        const val SETTINGS_BOX_GET_PHONE = "get_phone_number"
        const val SETTINGS_BOX_GET_GEO = "get_geodata"
        const val SETTINGS_BOX_ALLOW_NOTIFICATIONS = "allow_notifications"
        const val SETTINGS_BOX_JOIN_GROUP = "join_group"
        const val SETTINGS_BOX_ALLOW_GROUP_MESSAGES = "allow_messages_from_group"

        @Retention(AnnotationRetention.SOURCE)
        annotation class SettingsBoxType

        @Retention(AnnotationRetention.SOURCE)
        annotation class SettingsBoxAction
    }
}
