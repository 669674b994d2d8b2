/*
 * Implements SuperappAnalyticsBridge on the MyTracker SDK. initialize starts the tracker when the
 * config asks for it, and updateParams sets the custom user id. Every event, including clicks and
 * registrations, goes through trackEvent to MyTracker.trackEvent.
 */
package com.vk.superapp.analytics

import android.app.Application
import android.content.Context
import com.my.tracker.MyTracker
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappAnalyticsBridge

/**
 * Sends the superapp's events to MyTracker; the tracker is started here unless the app starts it.
 */
class MyTrackerAnalytics(private val config: MyTrackerAnalyticsConfig) : SuperappAnalyticsBridge {

    override fun initialize(context: Context) {
        if (config.shouldInitMyTracker) {
            // The application context is cast to Application, the type MyTracker.initTracker
            // takes.
            MyTracker.initTracker(config.myTrackerId, context.applicationContext as Application)
        }
    }

    override fun updateParams(params: SuperappAnalyticsBridge.Params) {
        MyTracker.getTrackerParams().setCustomUserId(params.userId)
    }

    override fun trackEvent(name: String, map: MutableMap<String, String>) {
        MyTracker.trackEvent(name, map)
    }

    override fun trackClick(app: WebApiApplication) {
        // The app id is sent as a string, e.g. id 123 gives app_id = "123".
        trackEvent("add_to_home_screen", mutableMapOf("app_id" to app.id.toString()))
    }

    override fun trackRegistration(userId: String) {
        trackEvent("registration", mutableMapOf("user_id" to userId))
    }
}
