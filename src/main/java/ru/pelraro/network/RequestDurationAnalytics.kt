/*
 * Receives how long a request took, with its request code.
 */
package ru.pelraro.network

interface RequestDurationAnalytics {
    fun reportDuration(duration: Long, requestCode: String)
}
