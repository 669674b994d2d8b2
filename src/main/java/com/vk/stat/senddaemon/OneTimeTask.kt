/*
 * A SendTask that calls its sender once with its important flag and logs any Throwable as a
 * warning.
 */
package com.vk.stat.senddaemon

import android.util.Log

class OneTimeTask(
    important: Boolean,
    delayMs: Long,
    sender: (Boolean) -> Unit
) : SendTask(important, delayMs, sender) {

    override fun run() {
        try {
            sender.invoke(important)
        } catch (e: Throwable) {
            Log.w("Stat", e)
        }
    }
}
