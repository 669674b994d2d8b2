package com.vk.superapp.analytics

import android.content.Context
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappAnalyticsBridge

/**
 * The analytics of an app that turned them off: every event is dropped.
 */
object StubSuperappAnalytics : SuperappAnalyticsBridge {
    override fun initialize(context: Context) = Unit

    override fun updateParams(params: SuperappAnalyticsBridge.Params) = Unit

    override fun trackEvent(name: String, map: MutableMap<String, String>) = Unit

    override fun trackClick(app: WebApiApplication) = Unit

    override fun trackRegistration(userId: String) = Unit
}
