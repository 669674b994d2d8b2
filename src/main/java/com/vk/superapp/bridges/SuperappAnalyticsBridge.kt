/*
 * The client app implements this interface to receive the superapp's analytics: initialize it with
 * a context, set the user through Params, then send named events, app clicks and registrations.
 */
package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * Where the superapp's analytics events go.
 */
interface SuperappAnalyticsBridge {
    fun initialize(context: Context)

    fun updateParams(params: Params)

    fun trackEvent(name: String, map: MutableMap<String, String> = mutableMapOf())

    fun trackClick(app: WebApiApplication)

    fun trackRegistration(userId: String)

    /**
     * Who the events are about.
     */
    class Params(val userId: String?) {
        companion object {
            fun withId(userId: String?) = Params(userId)
        }
    }
}
