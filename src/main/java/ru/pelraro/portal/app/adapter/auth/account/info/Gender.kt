/*
 * Gender parsed from lowercase strings.
 */
package ru.pelraro.portal.app.adapter.auth.account.info

enum class Gender(private val genderStr: String) {
    MALE("male"),
    FEMALE("female"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Exact, case-sensitive match; "Male" or any unlisted string falls back to UNKNOWN, never
         * null.
         */
        fun fromGenderStr(genderStr: String) = values().find { it.genderStr == genderStr } ?: UNKNOWN
    }
}
