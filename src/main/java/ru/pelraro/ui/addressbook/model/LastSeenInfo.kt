/*
 * Raw last-seen record for an email; status and client may be empty or null.
 */
package ru.pelraro.ui.addressbook.model

data class LastSeenInfo(
    val email: String,
    val status: String = "",
    val statusId: String = "",
    val client: LastSeenClient? = null,
    val lastUpdateTimeInMs: Long
)
