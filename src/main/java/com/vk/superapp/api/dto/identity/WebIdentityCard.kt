/*
 * Maps identity card type strings to enum values.
 */
package com.vk.superapp.api.dto.identity

enum class WebIdentityCard(val type: String) {
    PHONE("phone"),
    EMAIL("email"),
    ADDRESS("address"),
    UNKNOWN("");

    companion object {
        /**
         * Any string matching no listed type yields UNKNOWN.
         */
        fun from(type: String): WebIdentityCard {
            return values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
