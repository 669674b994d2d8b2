/*
 * Event hooks that report the success or failure of PIN entry.
 */
package ru.pelraro.pin

interface PinAnalytics {

    fun pinEnterResultSuccess()

    fun pinEnterResultFailed()

    fun pinEnterActionFailed()
}
