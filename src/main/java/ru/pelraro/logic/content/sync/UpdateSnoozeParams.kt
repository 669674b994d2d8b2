/*
 * Value holder grouping a mail id, timestamp and enabled flag.
 */
package ru.pelraro.logic.content.sync

class UpdateSnoozeParams(
    val timestamp: Long,
    val mailId: String,
    val enabled: Boolean
)
