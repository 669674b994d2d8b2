/*
 * A SendTask that calls its sender, logs any failure, then always reschedules itself after
 * delayMs. It repeats until the thread stops.
 */
package com.vk.stat.senddaemon

import android.util.Log

class RecurringSendTask(
    important: Boolean,
    delayMs: Long,
    sender: (Boolean) -> Unit
) : SendTask(important, delayMs, sender) {

    override fun run() {
        try {
            sender.invoke(important)
        } catch (e: Throwable) {
            Log.w("Stat", e)
        } finally {
            execute()
        }
    }
}
