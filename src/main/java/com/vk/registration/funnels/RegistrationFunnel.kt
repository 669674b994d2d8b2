/*
 * Reports registration screen transitions and error events to RegistrationFunnelsTracker,
 * attaching per-field items where a screen supplies them. The two start entry points clear both
 * RegistrationFunnelsTracker and RegistrationElementsTracker before reporting the first screen, so
 * a new flow's field timings begin empty. Most later transitions are sent only while the tracker
 * reports the current screen as valid, whereas silent-auth transitions, loading failures and plain
 * events are forwarded with no such check. Field lists passed to the transition methods are
 * forwarded unchanged.
 */
package com.vk.registration.funnels

import com.vk.stat.scheme.SchemeStat

object RegistrationFunnel {

    /**
     * Every forward transition goes through here with a null first argument, so all transitions
     * share one call shape.
     */
    private fun proceedToScreen(
        screen: SchemeStat.EventScreen,
        info: ArrayList<SchemeStat.RegistrationFieldItem>?
    ) = RegistrationFunnelsTracker.onScreenProceed(null, screen, info)

    /**
     * When the current screen is not valid the transition is dropped silently, with no event sent.
     */
    private fun runIfCurrentScreenValid(function: () -> Unit) {
        if (RegistrationFunnelsTracker.isCurrentScreenValid()) function()
    }

    /**
     * The single reported item is the captcha element with its tracked times and "1" on success or
     * "0" on failure; nothing is sent unless the previous screen is valid.
     */
    fun onReturnFromCaptcha(success: Boolean) {
        if (RegistrationFunnelsTracker.isPreviousScreenValid()) {
            RegistrationFunnelsTracker.onProceedToPreviousScreen(
                reason = SchemeStat.EventScreen.CAPTCHA,
                info = listOf(TrackingElement.Registration.CAPTCHA to { success.toAnalyticsBoolean() })
                    .collectInfo()
            )
        }
    }

    fun onStartWithLanding() {
        // Both resets come before the START report, so the new flow's first screen is recorded
        // against cleared state.
        RegistrationFunnelsTracker.reset()
        RegistrationElementsTracker.reset()
        proceedToScreen(SchemeStat.EventScreen.START, null)
    }

    /**
     * Same order as onStartWithLanding, differing only in the start screen reported.
     */
    fun onStartWithProceedAs() {
        RegistrationFunnelsTracker.reset()
        RegistrationElementsTracker.reset()
        proceedToScreen(SchemeStat.EventScreen.START_PROCEED_AS, null)
    }

    /**
     * The silent-auth family has no validity check, so these screens are always reported.
     */
    fun onProceedToSilentAuth() = proceedToScreen(SchemeStat.EventScreen.SILENT_AUTH, null)

    fun onProceedToMigration() =
        proceedToScreen(SchemeStat.EventScreen.SILENT_AUTH_MIGRATION, null)

    fun onProceedToSilentAuthWithProvidedPhone() =
        proceedToScreen(SchemeStat.EventScreen.SILENT_AUTH_PROVIDED_PHONE, null)

    fun onProceedToSilentAuthWithExistingProfile() =
        proceedToScreen(SchemeStat.EventScreen.SILENT_AUTH_EXISTING_ACCOUNT, null)

    /**
     * This method and the ones below share the validity guard; the field list argument is what
     * gets attached to the screen being entered.
     */
    fun onProceedToCaptcha() =
        runIfCurrentScreenValid { proceedToScreen(SchemeStat.EventScreen.CAPTCHA, null) }

    fun onProceedToRestoreAccount(fromDeputies: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid {
            proceedToScreen(
                SchemeStat.EventScreen.RESTORE_ACCOUNT,
                fromDeputies
            )
        }

    fun onProceedToConsentScreen() =
        runIfCurrentScreenValid { proceedToScreen(SchemeStat.EventScreen.CONSENT_SCREEN, null) }

    fun onProceedToBannedAccount(fromPhone: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid {
            proceedToScreen(
                SchemeStat.EventScreen.BANNED_ACCOUNT,
                fromPhone
            )
        }

    fun onProceedToExistingAccount(fromRestore: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid {
            proceedToScreen(
                SchemeStat.EventScreen.REGISTRATION_EXISTENT_ACCOUNT,
                fromRestore
            )
        }

    fun onProceedToCodeVerify(fromPhone: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid {
            proceedToScreen(
                SchemeStat.EventScreen.REGISTRATION_PHONE_VERIFY,
                fromPhone
            )
        }

    fun onProceedToBirthday(fromName: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid { proceedToScreen(SchemeStat.EventScreen.REGISTRATION_BDAY, fromName) }

    fun onProceedToPassword(fromBdays: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid {
            proceedToScreen(
                SchemeStat.EventScreen.REGISTRATION_PASSWORD,
                fromBdays
            )
        }

    fun onProceedToName(fromCodeVerify: ArrayList<SchemeStat.RegistrationFieldItem>?) =
        runIfCurrentScreenValid { proceedToScreen(SchemeStat.EventScreen.REGISTRATION_NAME, fromCodeVerify) }

    fun onProceedToPhoneNumber() =
        runIfCurrentScreenValid { proceedToScreen(SchemeStat.EventScreen.REGISTRATION_PHONE, null) }

    /**
     * With no reason given, null is forwarded along with the SCREEN_LOADING_FAILED type.
     */
    fun onScreenLoadingError(
        reason: SchemeStat.EventScreen? = null,
    ) = RegistrationFunnelsTracker.onScreenFail(
        reason,
        null,
        SchemeStat.TypeRegistrationItem.EventType.SCREEN_LOADING_FAILED
    )

    /**
     * Events from here on carry only a type, with no screen or field data and no validity check.
     */
    fun onCommonServerError() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.COMMON_SERVER_ERROR)

    fun onInvalidPassword() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_PASSWORD)

    fun onIncorrectSmsCode() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_SMS_CODE)

    fun onResendSmsOk() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.RESEND_SMS_CODE)

    fun onResendSmsFailed() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.RESEND_SMS_CODE_FAILED)

    fun onSendSmsFailed() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SEND_SMS_CODE_FAILED)

    fun onSilentAuthObtainAccountsError() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SILENT_AUTH_INFO_OBTAIN_ERROR)

    fun onSexDetected() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SEX_DETECTED)

    fun onSmsCodeDetected() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SMS_CODE_DETECTED)

    fun onIncorrectName() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_NAME)

    fun onIncorrectCaptcha() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_CAPTCHA)

    fun onIncorrectPhone() =
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_PHONE_NUMBER)
}
