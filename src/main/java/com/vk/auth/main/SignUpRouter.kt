/*
 * Navigation contract for the sign-up screens. DataScreen maps each data-entry screen to the
 * SignUpField values it collects, so a missing field can be turned into the screen that fills it.
 */
package com.vk.auth.main

import androidx.fragment.app.Fragment
import com.vk.auth.api.models.ProfileInfo
import com.vk.superapp.core.api.models.SignUpField

interface SignUpRouter : AuthRouter {

    enum class DataScreen(val fields: Collection<SignUpField>) {
        PHONE(emptySet()),
        NAME(setOf(SignUpField.NAME, SignUpField.FIRST_LAST_NAME, SignUpField.AVATAR, SignUpField.GENDER)),
        BIRTHDAY(setOf(SignUpField.BIRTHDAY)),
        PASSWORD(setOf(SignUpField.PASSWORD));

        companion object {
            /**
             * Scans screens in declaration order and returns the first whose set contains the
             * field. PHONE's set is empty, so it never matches. GENDER gives NAME, and a field in
             * no set gives null.
             */
            fun getScreen(signUpField: SignUpField): DataScreen? {
                values().forEach { screen ->
                    if (screen.fields.contains(signUpField)) {
                        return screen
                    }
                }
                return null
            }
        }
    }

    /**
     * phone defaults to null when the caller has none to prefill.
     */
    fun openEnterPhone(phone: String? = null)
    fun openSmsConfirmNumber(sid: String, phone: String)
    fun openLibverifyConfirmNumber(sessionId: String, phone: String)
    fun openExistingProfile(sid: String, profileInfo: ProfileInfo, has2FA: Boolean)
    fun openEnterName(withFirstLastName: Boolean, withAvatar: Boolean, withGender: Boolean)
    fun openEnterPassword()
    fun openEnterBirthday()
    fun openAvatarPicker(fragment: Fragment, resultCode: Int)
    fun openAccountUnavailable(profileInfo: ProfileInfo, sid: String)
}
