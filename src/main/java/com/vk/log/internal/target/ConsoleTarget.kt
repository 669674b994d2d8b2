/*
 * Writes each log call to Android's Log at the priority matching its level, with a null message
 * printed as an empty string.
 */
package com.vk.log.internal.target

import android.util.Log
import com.vk.log.L

open class ConsoleTarget : LogTarget() {
    override fun log(type: L.LogType, tag: String?, message: String?) {
        when (type) {
            L.LogType.v -> Log.println(Log.VERBOSE, tag, message ?: "")
            L.LogType.d -> Log.println(Log.DEBUG, tag, message ?: "")
            L.LogType.i -> Log.println(Log.INFO, tag, message ?: "")
            L.LogType.w -> Log.println(Log.WARN, tag, message ?: "")
            L.LogType.e -> Log.println(Log.ERROR, tag, message ?: "")
        }
    }
}
