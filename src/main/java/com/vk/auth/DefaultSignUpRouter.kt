/*
 * Routes each step of the sign-up flow to a screen in the default design. Most public steps are
 * final: each one records a registration funnel event and then calls an open `...Internal` hook.
 * That hook builds an `OpenInfo` through an open `create...OpenInfo` factory and hands it to the
 * inherited `open`. Subclasses can swap a screen by overriding the factory, or change how it opens
 * by overriding the hook, and the funnel event still fires. The funnel data comes from whatever
 * fragment `lastFragment` points to when the step is requested.
 */
package com.vk.auth

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.enterbirthday.EnterBirthdayFragment
import com.vk.auth.entername.EnterNameFragment
import com.vk.auth.enterpassword.EnterPasswordFragment
import com.vk.auth.enterphone.EnterPhoneSignUpFragment
import com.vk.auth.existingprofile.ExistingProfileFragment
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SignUpRouter
import com.vk.auth.unavailable.UnavailableAccountFragment
import com.vk.auth.verification.libverify.signup.LibVerifySignUpCheckFragment
import com.vk.auth.verification.sms.signup.SmsCheckSignUpFragment
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.registration.funnels.collectInfo
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.core.api.models.BanInfo
import java.util.ArrayList

/**
 * Стандартный дизайн экранов регистрации
 */
open class DefaultSignUpRouter(activity: Activity, fragmentManager: FragmentManager, containerId: Int) : DefaultAuthRouter(activity, fragmentManager, containerId), SignUpRouter {

    companion object

    /**
     * Collects the funnel fields from the current screen. If `lastFragment` does not implement
     * `TrackingFieldsProvider`, the safe cast yields null, and that null is passed to
     * `collectInfo`, so the result can be null.
     */
    protected fun getTrackingFields(): ArrayList<SchemeStat.RegistrationFieldItem>? {
        val trackingFieldsProvider = lastFragment as? TrackingFieldsProvider
        val fields = trackingFieldsProvider?.actualFields()
        return fields.collectInfo()
    }

    /**
     * Each factory pairs a new fragment instance with a string tag and, where needed, its argument
     * bundle. Overriding a factory changes only which screen opens, not the funnel logic.
     */
    protected open fun createUnavailableAccountOpenInfo(
        userProfile: ProfileInfo,
        phone: String
    ) = OpenInfo(UnavailableAccountFragment(), "UNAVAILABLE_ACCOUNT", UnavailableAccountFragment.createArgs(userProfile, phone))

    protected open fun createExistingProfileOpenInfo(
        phone: String,
        profileInfo: ProfileInfo,
        isNewUser: Boolean
    ) = OpenInfo(ExistingProfileFragment(), "EXISTING_PROFILE", ExistingProfileFragment.createArgs(phone, profileInfo, isNewUser))

    protected open fun createEnterPasswordOpenInfo() = OpenInfo(EnterPasswordFragment(), "ENTER_PASSWORD")

    protected open fun createEnterPhoneSignUpOpenInfo(errorText: String?) = OpenInfo(EnterPhoneSignUpFragment(), "ENTER_PHONE", EnterPhoneSignUpFragment.createArgs(errorText))

    /**
     * Shares the "VALIDATE" tag with the LibVerify factory below, so both verification screens are
     * opened under the same name.
     */
    protected open fun createSmsSignUpValidateOpenInfo(phone: String, validationSid: String) = OpenInfo(SmsCheckSignUpFragment(), "VALIDATE", SmsCheckSignUpFragment.createArgs(activity, phone, validationSid))

    protected open fun createLibverifySignUpOpenInfo(phone: String, validationSid: String) = OpenInfo(LibVerifySignUpCheckFragment(), "VALIDATE", LibVerifySignUpCheckFragment.createArgs(activity, phone, validationSid))

    protected open fun createEnterNameOpenInfo(isPickName: Boolean, noPasswordOnSignup: Boolean, passwordRequired: Boolean) = OpenInfo(EnterNameFragment(), "ENTER_NAME", EnterNameFragment.createArgs(isPickName, noPasswordOnSignup, passwordRequired))

    protected open fun createEnterBirthdayOpenInfo() = OpenInfo(EnterBirthdayFragment(), "ENTER_BIRTHDAY")

    /**
     * Unlike most steps, this one is open and records no funnel event before opening the screen.
     */
    override fun openAccountUnavailable(
        userProfile: ProfileInfo,
        phone: String
    ) {
        open(createUnavailableAccountOpenInfo(userProfile, phone))
    }

    /**
     * The event is sent before the screen opens, so the tracking fields are read from the screen
     * the user is leaving.
     */
    final override fun openExistingProfile(
        phone: String,
        profileInfo: ProfileInfo,
        isNewUser: Boolean
    ) {
        RegistrationFunnel.onProceedToExistingAccount(getTrackingFields())
        openExistingProfileInternal(phone, profileInfo, isNewUser)
    }

    open fun openExistingProfileInternal(
        phone: String,
        profileInfo: ProfileInfo,
        isNewUser: Boolean
    ) {
        open(createExistingProfileOpenInfo(phone, profileInfo, isNewUser))
    }

    final override fun openEnterPassword() {
        RegistrationFunnel.onProceedToPassword(getTrackingFields())
        openEnterPasswordInternal()
    }

    open fun openEnterPasswordInternal() {
        open(createEnterPasswordOpenInfo())
    }

    /**
     * Reports the same code-verify funnel event as the LibVerify path, so the two verification
     * methods cannot be told apart in that event.
     */
    final override fun openSmsConfirmNumber(phone: String, validationSid: String) {
        RegistrationFunnel.onProceedToCodeVerify(getTrackingFields())
        openSmsConfirmNumberInternal(phone, validationSid)
    }

    open fun openSmsConfirmNumberInternal(phone: String, validationSid: String) {
        open(createSmsSignUpValidateOpenInfo(phone, validationSid))
    }

    /**
     * Unlike the other steps, the funnel event is sent only after a successful open. When `open`
     * returns false, no event is sent and a toast is shown instead.
     */
    final override fun openLibverifyConfirmNumber(phone: String, validationSid: String) {
        // Возвращает false, если экран не пошёл на открытие
        if (!openLibverifyConfirmNumberInternal(phone, validationSid)) {
            Toast.makeText(activity, "LibVerify validation is not supported", Toast.LENGTH_LONG).show()
        } else {
            RegistrationFunnel.onProceedToCodeVerify(getTrackingFields())
        }
    }

    /**
     * Whatever `open` returns is passed back as-is, so overrides must return true only when the
     * screen was actually opened.
     */
    open fun openLibverifyConfirmNumberInternal(phone: String, validationSid: String): Boolean {
       return open(createLibverifySignUpOpenInfo(phone, validationSid))
    }

    final override fun openEnterName(isPickName: Boolean, noPasswordOnSignup: Boolean, passwordRequired: Boolean) {
        RegistrationFunnel.onProceedToName(getTrackingFields())
        openEnterNameInternal(isPickName, noPasswordOnSignup, passwordRequired)
    }

    open fun openEnterNameInternal(isPickName: Boolean, noPasswordOnSignup: Boolean, passwordRequired: Boolean) {
        open(createEnterNameOpenInfo(isPickName, noPasswordOnSignup, passwordRequired))
    }

    final override fun openEnterBirthday() {
        RegistrationFunnel.onProceedToBirthday(getTrackingFields())
        openEnterBirthdayInternal()
    }

    open fun openEnterBirthdayInternal() {
        open(createEnterBirthdayOpenInfo())
    }

    final override fun openRestore(phone: String?, restoreReason: RestoreReason) {
        RegistrationFunnel.onProceedToRestoreAccount(getTrackingFields())
        openRestoreInternal(phone, restoreReason)
    }

    /**
     * By default this falls back to the restore handling inherited from `DefaultAuthRouter`. Only
     * the funnel event is specific to sign-up.
     */
    open fun openRestoreInternal(phone: String?, restoreReason: RestoreReason) {
        super.openRestore(phone, restoreReason)
    }

    final override fun openBanScreen(info: BanInfo) {
        RegistrationFunnel.onProceedToBannedAccount(getTrackingFields())
        openBanScreenInternal(info)
    }

    /**
     * Delegates to the inherited ban screen in the same way as `openRestoreInternal`.
     */
    open fun openBanScreenInternal(info: BanInfo) {
        super.openBanScreen(info)
    }

    /**
     * Shows only a toast and opens no screen or picker, so no result comes back for `requestCode`.
     */
    override fun openAvatarPicker(fragment: Fragment, requestCode: Int) {
        /** Не поддержан в дефолтном дизайне */
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }

    /**
     * This is the only final step whose funnel event takes no tracking fields.
     */
    final override fun openEnterPhone(preFillPhone: String?) {
        RegistrationFunnel.onProceedToPhoneNumber()
        openEnterPhoneInternal(preFillPhone)
    }

    open fun openEnterPhoneInternal(preFillPhone: String?) {
        open(createEnterPhoneSignUpOpenInfo(preFillPhone))
    }

}
