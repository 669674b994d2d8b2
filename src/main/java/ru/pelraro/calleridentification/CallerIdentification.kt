package ru.pelraro.calleridentification

import android.content.Context

class CallerIdentification(private val context: Context) {
    var isEnabled = false

    /**
     * The period is given in seconds, not milliseconds.
     */
    fun setUpdatePeriod(periodInSeconds: Int) {

    }

    fun start() {

    }

    companion object {

    }
}
