/*
 * Client kinds for last-seen data; from() matches names ignoring case and returns null when
 * nothing matches.
 */
package ru.pelraro.ui.addressbook.model

enum class LastSeenClient {
    MOBILE, WEB;

    companion object {
        @JvmStatic
        fun from(value: String): LastSeenClient? {
            return values().find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
