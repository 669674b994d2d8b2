package com.vk.core.extensions

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

/**
 * One timer thread serves every delayed call. It only submits, so a slow action never holds up
 * later timers.
 */
private val delayTimer = Timer()

/**
 * @param action is submitted to [this] executor.
 */
fun ExecutorService.submitDelayed(action: Runnable, delay: Long) {
    // A zero delay skips the timer and submits at once.
    if (delay == 0L) {
        submit(action)
    } else {
        delayTimer.schedule(object : TimerTask() {
            override fun run() {
                // Action is submitted to [this] executor, not run on the timer thread.
                try {
                    submit(action)
                } catch (e: RejectedExecutionException) {
                    // The executor is shut down; the action is dropped and the timer keeps running.
                }
            }
        }, delay)
    }
}
