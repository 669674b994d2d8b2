package com.vk.auth.api.models

/**
 * Base model class for general short information
 * about user
 */
data class ProfileShortInfo(
    /** User's first name */
    val firstName: String?,

    /** User's last name */
    val lastName: String?,

    /** User's phone number */
    val phone: String?,

    /** URL of user's 200x200 pixels avatar */
    val photo200: String?
) {

    /** User's full name - for example: "Vasily Pupkin" */
    val fullName: String? get() = when {
        // A blank last name gives the first name alone; if both are blank, the result is null.
        lastName.isNullOrBlank() -> {
            when {
                firstName.isNullOrBlank() -> null
                else -> firstName
            }
        }
        firstName.isNullOrBlank() -> lastName
        else -> "$firstName $lastName"
    }

}
