/*
 * Last-seen display data for an email; isValid needs a non-empty email, a non-empty status and a
 * non-null client.
 */
package ru.pelraro.ui.addressbook.model

data class LastSeenViewState(
    val email: String,
    val status: String = "",
    val client: LastSeenClient? = null,
    val phone: String? = null
) {
    val isValid: Boolean
        get() = email.isNotEmpty() && status.isNotEmpty() && client != null
}
