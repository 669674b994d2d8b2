/*
 * Writes every message to logcat under one tag, then passes it to each external logger added at
 * run time. The copy-on-write list lets loggers be added from any thread while logging goes on.
 */
package com.vk.superapp.core.utils

import android.util.Log

/**
 * The superapp's log: logcat under one tag, and every logger the app adds.
 */
object WebLogger {

    interface ExternalLogger {
        fun log(priority: Int, tag: String, message: String?, throwable: Throwable?)
    }

    private const val TAG = "WebLogger"

    private val externalLoggers = java.util.concurrent.CopyOnWriteArrayList<ExternalLogger>()

    fun addExternalLogger(logger: ExternalLogger) {
        externalLoggers.add(logger)
    }

    fun d(message: String) = log(Log.DEBUG, message, null)

    fun i(message: String) = log(Log.INFO, message, null)

    fun w(message: String) = log(Log.WARN, message, null)

    fun e(message: String) = log(Log.ERROR, message, null)

    fun e(throwable: Throwable) = log(Log.ERROR, throwable.message, throwable)

    private fun log(priority: Int, message: String?, throwable: Throwable?) {
        // Logcat gets the stack trace appended to the message; external loggers receive the
        // message and the throwable separately.
        Log.println(priority, TAG, message.orEmpty() + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        externalLoggers.forEach { it.log(priority, TAG, message, throwable) }
    }
}
