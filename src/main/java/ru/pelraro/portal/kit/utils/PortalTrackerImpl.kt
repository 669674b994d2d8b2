/*
 * Builds load-time, screen-view, enable-state and launch-state events and sends them through the
 * given Analytics. Load timing holds state: startAppLoading stores a wall-clock start in
 * startTime, and trackEvent sends the bucketed delta and resets the start to 0. So every
 * trackEvent needs a startAppLoading before it; a second trackEvent without a new start is only
 * logged.
 */
package ru.pelraro.portal.kit.utils

import android.text.TextUtils
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.PortalKit

class PortalTrackerImpl(private val logger: Logger, private val analytics: Analytics) : PortalTracker {

    companion object {
        private const val EVENT_LOAD_APP = "onFinishAppLoading"
        private const val EVENT_APP_ENABLE_STATE_SWITCHED = "AppEnableStateSwitched"
        private const val PARAM_NAME_TIME = "time"
        private const val PARAM_NAME_SCREEN = "screen"
        private const val PARAM_NAME_ENABLED = "enabled"
        private const val PARAM_NAME_POSITION = "position"
    }

    /**
     * 0 means no load is being timed. startAppLoading sets it and trackEvent clears it.
     */
    private var startTime: Long = 0L
    private val evaluator = LoadAppTimeEvaluator()

    override fun trackEvent(appId: String) {
        if (startTime == 0L) {
            logger.info("You must call the startSuperAppLoading method to keep the start time variable")
            return
        }
        // Wall-clock time can move backwards between start and end, and the evaluator reports a
        // delta of zero or less as "0".
        val formattedLoadTime = evaluator.formatLoadTime(currentTime() - startTime)
        // For appId "mail" the event is "mail_onFinishAppLoading_Event".
        analytics.send("${appId}_${EVENT_LOAD_APP}_Event", mutableMapOf(PARAM_NAME_TIME to formattedLoadTime))
        startTime = 0
    }

    fun trackScreenView() {
        val portalAppId = PortalKit.currentAppId
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(portalAppId)) {
            logger.error("Current appID is null or empty")
            return
        }
        analytics.send("${portalAppId}_Screen_View")
    }

    fun startAppLoading(appId: String) {
        startTime = currentTime()
        logger.debug("On start app loading for app with appID = $appId , start time = $startTime")
    }

    fun trackAppEnableStateSwitched(appId: String, enabled: Boolean) {
        // The app id goes under the "screen" param, not into the event name.
        analytics.send("${EVENT_APP_ENABLE_STATE_SWITCHED}_Event", mutableMapOf(PARAM_NAME_SCREEN to appId,
                                                                                PARAM_NAME_ENABLED to enabled.toString()))
    }

    fun trackLaunchState(appId: String, enabled: Boolean, position: Int) {
        // For appId "mail" the events are "mailEnableOnLaunch_State" and, only when enabled,
        // "mailPositionOnLaunch_State". No underscore follows the appId here.
        analytics.send("${appId}EnableOnLaunch_State", mutableMapOf(PARAM_NAME_ENABLED to enabled.toString()))
        if (enabled) {
            analytics.send("${appId}PositionOnLaunch_State", mutableMapOf(PARAM_NAME_POSITION to position.toString()))
        }
    }

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }
}
