/*
 * Keeps an enabled flag for caller identification. enable sets the update period, raises the flag,
 * then calls start, while disable only lowers the flag.
 */
package ru.pelraro.calleridentification

import android.content.Context

class CallerIdentification(private val context: Context) {
    var isEnabled = false

    fun setUpdatePeriod(periodInSeconds: Int) {

    }

    fun start() {

    }

    /**
     * Switches identification on, updating every periodInSeconds.
     */
    fun enable(periodInSeconds: Int) {
        setUpdatePeriod(periodInSeconds)
        isEnabled = true
        start()
    }

    fun disable() {
        isEnabled = false
    }

    companion object {

    }
}
