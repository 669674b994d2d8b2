package com.vk.superapp.core.api.models

/**
 * A field that a sign-up asks for.
 */
enum class SignUpField {
    NAME, FIRST_LAST_NAME, GENDER, AVATAR, BIRTHDAY, PASSWORD;

    companion object {
        val DEFAULT = listOf(FIRST_LAST_NAME, GENDER, AVATAR, BIRTHDAY, PASSWORD)

        /**
         * The field of a name the server sends ("first_last_name", "birthday" ...), or null.
         */
        fun parse(name: String): SignUpField? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
