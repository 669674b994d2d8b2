package com.vk.core.extensions

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Debounce any event with id [token] for specified [timeout]
 */
fun debounce(token: Any, timeout: Long, action: () -> Unit) {
    // Removing by token first drops any pending action, so only the last call within the timeout
    // runs.
    mainHandler.removeCallbacksAndMessages(token)
    // The delay uses the uptime clock, so deep sleep does not count toward it.
    mainHandler.postAtTime(Runnable(action), token, SystemClock.uptimeMillis() + timeout)
}

fun debounceCancel(token: Any) {
    mainHandler.removeCallbacksAndMessages(token)
}

/**
 * Waits for the latch, ignoring interrupts, then restores the interrupt flag.
 * Returns true if the thread was interrupted while waiting.
 */
fun CountDownLatch.awaitIgnoreInterrupted(): Boolean {
    var interrupted = false
    while (true) {
        try {
            await()
            break
        } catch (e: InterruptedException) {
            interrupted = true
        }
    }
    if (interrupted) Thread.currentThread().interrupt()
    return interrupted
}

fun ExecutorService.submitAll(runnables: Collection<Runnable>) = runnables.map { submit(it) }

/**
 * Runs [longAction]; if it takes longer than a second, [action] is posted to the main thread.
 */
fun doWithIfTooLong(action: () -> Unit, longAction: () -> Unit) {
    // A fresh token limits the removal to this call's action.
    val token = Object()
    mainHandler.postAtTime(Runnable(action), token, SystemClock.uptimeMillis() + 1000)
    try {
        longAction()
    } finally {
        // Runs even if longAction throws, so action is not left posted once the work ends.
        mainHandler.removeCallbacksAndMessages(token)
    }
}
