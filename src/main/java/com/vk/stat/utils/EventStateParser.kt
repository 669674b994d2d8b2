/*
 * Converts a StateWrapper to and from JSON with Gson, so the last and navigation states can be
 * saved and restored.
 */
package com.vk.stat.utils

import com.google.gson.Gson
import com.vk.stat.storage.state.StateWrapper

internal class EventStateParser {
    private val gson = Gson()

    fun fromJson(json: String): StateWrapper {
        return gson.fromJson(json, StateWrapper::class.java)
    }

    fun toJson(stateWrapper: StateWrapper): String {
        return gson.toJson(stateWrapper)
    }
}
