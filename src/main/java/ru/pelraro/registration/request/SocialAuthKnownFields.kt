/*
 * Serializable carrier for the profile fields a signup prepare reply marks as hidden and the
 * values it already knows, with empty-string and 1/1/1900 defaults.
 */
package ru.pelraro.registration.request

import java.io.Serializable

class SocialAuthKnownFields (
    val fieldsToHide: ArrayList<String> = arrayListOf(),
    val  fieldValues: KnownFieldValues = KnownFieldValues()
            ): Serializable {

    data class KnownFieldValues (
        val firstName: String? = "",
        val lastName: String? = "",
        val birthday: Birthday = Birthday(),
        val gender: String? = ""
    ): Serializable

    data class Birthday(
        val day: Int = 1,
        val month: Int = 1,
        val year: Int = 1900
    ): Serializable

    /**
     * first_name, last_name, birthday and gender match the keys SignupPrepareRequest parses.
     */
    companion object {
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val BIRTHDAY = "birthday"
        const val PHONE = "phone"
        const val GENDER = "gender"
        const val PASSWORD = "password"
    }
}
