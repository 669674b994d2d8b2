/*
 * Writes messages to the Android log under a fixed tag, dropping any below the lazily read minimum
 * level.
 */
package com.vk.api.sdk.utils.log

import android.util.Log

open class DefaultApiLogger(
    override var logLevel: Lazy<Logger.LogLevel>,
    override val tag: String
) : Logger {

    override fun log(level: Logger.LogLevel, s: String?, e: Throwable?) {
        if (checkLevel(level)) return
        when (level) {
            Logger.LogLevel.VERBOSE -> Log.v(tag, s, e)
            Logger.LogLevel.DEBUG -> Log.d(tag, s, e)
            Logger.LogLevel.WARNING -> Log.w(tag, s, e)
            Logger.LogLevel.ERROR -> Log.e(tag, s, e)
            else -> {
                //skip
            }
        }
    }

    /**
     * True means suppress: with logLevel WARNING (2), a DEBUG (1) message is dropped, and a NONE
     * message falls to the else branch and is never written.
     */
    private fun checkLevel(level: Logger.LogLevel) = logLevel.value.ordinal > level.ordinal
}
