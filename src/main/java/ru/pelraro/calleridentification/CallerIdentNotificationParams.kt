/*
 * Contract for supplying a notification's title and body text.
 */
package ru.pelraro.calleridentification

interface CallerIdentNotificationParams {
    fun title(): String
    fun text(): String
}
