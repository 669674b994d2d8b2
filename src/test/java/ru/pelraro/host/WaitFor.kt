package ru.pelraro.host

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper in steps (the program's commands run on background executors) until the
 * condition holds; answers whether it held. Sixty steps at most, each 200 ms of the looper's clock
 * and then 100 ms of real time: about six seconds of real time, plus what the looper's work takes.
 */
fun waitFor(condition: () -> Boolean): Boolean {
    repeat(60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        if (condition()) return true
        Thread.sleep(100)
    }
    return false
}

/**
 * Runs the main looper for [millis] of its clock in steps of 100 ms, giving the background
 * executors 50 ms between the steps.
 */
fun idle(millis: Long) {
    repeat((millis / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
}
