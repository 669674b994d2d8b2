/*
 * A Runnable base whose execute posts it after delayMs to the attached DispatchThread, or does
 * nothing when none is attached.
 */
package com.vk.stat.senddaemon

abstract class SendTask(
    val important: Boolean,
    val delayMs: Long,
    val sender: (Boolean) -> Unit
) : Runnable {

    internal var dispatchThread: DispatchThread? = null

    fun execute() {
        dispatchThread?.post(this, delayMs)
    }
}
