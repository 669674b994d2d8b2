/*
 * Keeps the state of a sign-up between its screens. The entered data lives in SignUpDataHolder,
 * and the phone's verification result is held here until signUp builds the auth state from it.
 * Each *Internal callback stores what its screen gathered and calls openNextScreen with that
 * screen. startRegistration clears both stores before the phone screen opens. The router is
 * reached only through a weak reference, so every navigation call does nothing once the router is
 * gone.
 */
package com.vk.auth.main

import android.content.Context
import android.net.Uri
import com.vk.auth.AuthHelper
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.core.api.models.SignUpField
import java.lang.ref.WeakReference

/**
 * Leads a sign-up through its screens: the phone, its confirmation, then each data screen, in the
 * given order, that asks for a field the sign-up still needs; when none is left, the account is
 * made and signed in through the actions delegate.
 */
open class SignUpStrategy(
    protected val context: Context,
    protected val signUpDataHolder: SignUpDataHolder,
    router: SignUpRouter,
    protected val signUpModel: SignUpModel,
    protected val statSender: AuthStatSender?,
    protected val usersStore: UsersStore?,
    protected val trustedHashProvider: TrustedHashProvider?,
    protected val signUpDataScreenOrder: List<SignUpRouter.DataScreen> = DEFAULT_SCREENS_ORDER,
    protected val anonymousConfirmed2FA: Boolean
) {

    /**
     * The router belongs to the screens' activity, which may be gone.
     */
    private val routerReference = WeakReference(router)

    /**
     * Set when the phone is confirmed and read by signUp to add the code or libverify token to the
     * auth state; null adds neither.
     */
    private var verificationResult: SignUpModel.VerificationResult? = null

    fun getSignUpRouter(): SignUpRouter? = routerReference.get()

    /**
     * The terms are accepted on the name screen when it comes before the phone screen.
     */
    fun getNeedTermsOnNameScreen(): Boolean =
        signUpDataScreenOrder.indexOf(SignUpRouter.DataScreen.NAME) < signUpDataScreenOrder.indexOf(SignUpRouter.DataScreen.PHONE)

    fun startRegistration() {
        // Cleared before the phone screen so that no data or verification from an earlier attempt
        // reaches the new sign-up.
        signUpDataHolder.reset()
        verificationResult = null
        getSignUpRouter()?.openEnterPhone()
    }

    fun onNeedNewNumber() {
        getSignUpRouter()?.openEnterPhone()
    }

    /**
     * The validation sid is stored for the confirmation and for signUp. Libverify support chooses
     * the libverify screen over the SMS one.
     */
    fun onPhoneEnteredInternal(country: Country, phone: String, validatePhoneResult: ValidatePhoneResult) {
        signUpDataHolder.country = country
        signUpDataHolder.phone = phone
        signUpDataHolder.signUpSid = validatePhoneResult.sid
        if (validatePhoneResult.libverifySupport) {
            getSignUpRouter()?.openLibverifyConfirmNumber(validatePhoneResult.sid, phone)
        } else {
            getSignUpRouter()?.openSmsConfirmNumber(validatePhoneResult.sid, phone)
        }
    }

    /**
     * A phone that already has a profile offers it (unless a confirmed second factor may pass it
     * by); otherwise the data screens follow.
     */
    fun onPhoneConfirmedInternal(
        phone: String,
        response: ConfirmPhoneResponse,
        verificationResult: SignUpModel.VerificationResult,
        authDelegate: VkAuthActionsDelegate
    ) {
        // The response's sid replaces the validation sid. ConfirmPhoneResponse.parse falls back to
        // the sid that was sent when the answer has none.
        signUpDataHolder.phone = phone
        signUpDataHolder.signUpSid = response.sid
        this.verificationResult = verificationResult
        val profile = response.profile
        if (response.profileExists && profile != null && !anonymousConfirmed2FA) {
            val profileInfo = ProfileInfo(profile.firstName.orEmpty(), profile.lastName.orEmpty(), false, profile.photo200)
            getSignUpRouter()?.openExistingProfile(response.sid, profileInfo, profileInfo.has2FA)
        } else {
            // Passing PHONE as the current screen starts the scan after the phone's place in the
            // order. With the default order, that means NAME, BIRTHDAY, then PASSWORD.
            openNextScreen(SignUpRouter.DataScreen.PHONE, authDelegate)
        }
    }

    open fun onNotMyAccountClick(profileInfo: ProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        // Declining the found profile goes on as a new account, exactly as when no profile exists.
        openNextScreen(SignUpRouter.DataScreen.PHONE, authDelegate)
    }

    fun onNameEnteredInternal(
        firstName: String,
        lastName: String,
        gender: GuessUserSexCommand.Gender,
        avatarUri: Uri?,
        authDelegate: VkAuthActionsDelegate
    ) {
        signUpDataHolder.setName(firstName, lastName, gender, avatarUri)
        // Both name callbacks report NAME as the current screen, so the scan goes on from the
        // name's place.
        openNextScreen(SignUpRouter.DataScreen.NAME, authDelegate)
    }

    fun onFullNameEnteredInternal(
        fullName: String,
        gender: GuessUserSexCommand.Gender,
        avatarUri: Uri?,
        authDelegate: VkAuthActionsDelegate
    ) {
        signUpDataHolder.setName(fullName, gender, avatarUri)
        openNextScreen(SignUpRouter.DataScreen.NAME, authDelegate)
    }

    fun onBirthdayEnteredInternal(date: SimpleDate, authDelegate: VkAuthActionsDelegate) {
        signUpDataHolder.setBirthday(date)
        openNextScreen(SignUpRouter.DataScreen.BIRTHDAY, authDelegate)
    }

    /**
     * Opens the first screen after current in the order that asks for a missing field; with none
     * left, signs up.
     */
    protected fun openNextScreen(current: SignUpRouter.DataScreen, authDelegate: VkAuthActionsDelegate) {
        // With the default order and current NAME, the scan drops PHONE and NAME and checks
        // BIRTHDAY, then PASSWORD. If only a password field is missing, PASSWORD opens; if nothing
        // is missing, signUp runs. A current screen absent from the order gives indexOf -1, so the
        // scan starts at the first screen.
        val missing = signUpDataHolder.getMissingFields()
        val next = signUpDataScreenOrder
            .drop(signUpDataScreenOrder.indexOf(current) + 1)
            .firstOrNull { screen -> screen.fields.any { it in missing } }
        val router = getSignUpRouter()
        when (next) {
            null -> signUp(authDelegate)
            SignUpRouter.DataScreen.NAME -> {
                val required = signUpDataHolder.getRequiredFields()
                // The name screen gets three flags, one each for the name, the avatar and the
                // gender, set from whether the required fields contain them.
                router?.openEnterName(
                    required.contains(SignUpField.FIRST_LAST_NAME),
                    required.contains(SignUpField.AVATAR),
                    required.contains(SignUpField.GENDER)
                )
            }
            SignUpRouter.DataScreen.BIRTHDAY -> router?.openEnterBirthday()
            SignUpRouter.DataScreen.PASSWORD -> router?.openEnterPassword()
            // A PHONE screen after the current one reopens phone entry with the stored phone.
            SignUpRouter.DataScreen.PHONE -> router?.openEnterPhone(signUpDataHolder.phone)
        }
    }

    /**
     * Makes the account from what the screens gathered, then signs it in with the confirmed phone.
     */
    private fun signUp(authDelegate: VkAuthActionsDelegate) {
        // Without a phone or a sid, the sign-up stops here and nothing is shown.
        val phone = signUpDataHolder.phone ?: return
        val sid = signUpDataHolder.signUpSid ?: return
        val sex = when (signUpDataHolder.gender) {
            GuessUserSexCommand.Gender.FEMALE -> SignUpCommand.GENDER_FEMALE
            GuessUserSexCommand.Gender.MALE -> SignUpCommand.GENDER_MALE
            GuessUserSexCommand.Gender.UNDEFINED -> SignUpCommand.GENDER_UNDEFINED
        }
        // The birthday becomes day.(month+1).year. For example, day 5, month 0 and year 1990 give
        // "5.1.1990".
        val birthday = signUpDataHolder.getBirthday()?.let { "${it.dayOfMonth}.${it.month + 1}.${it.year}" }
        val command = SignUpCommand(
            signUpDataHolder.firstName,
            signUpDataHolder.lastName,
            signUpDataHolder.fullName,
            sex,
            birthday,
            phone,
            sid,
            signUpDataHolder.getPassword(),
            signUpModel.clientId,
            signUpModel.clientSecret,
            signUpDataHolder.extendedAuthUsername != null
        )
        // The auth state gets the SMS code or the libverify session and token, whichever verified
        // the phone; with no kept result it gets neither.
        val authState = VkAuthState.forDirectAuth(sid, phone)
        when (val verification = verificationResult) {
            is SignUpModel.SmsVerificationResult -> authState.setCode(verification.code)
            is SignUpModel.LibverifyVerificationResult -> authState.setLibverifyToken(verification.sessionId, verification.token)
        }
        // The account is made first, and the sign-in runs only on what signUp emits; flatMap
        // passes an error from either step down the stream.
        val signUpAndAuth = signUpModel.signUp(command).flatMap {
            AuthHelper.auth(context, signUpModel, authState, usersStore, trustedHashProvider)
        }
        // The delegate receives the combined stream together with the phone and the gathered data,
        // and runs it.
        authDelegate.runSignUp(phone, signUpDataHolder.createSignUpData(), signUpAndAuth)
    }

    companion object {
        /**
         * With this order getNeedTermsOnNameScreen is false, because NAME (index 1) comes after
         * PHONE (index 0).
         */
        val DEFAULT_SCREENS_ORDER = listOf(
            SignUpRouter.DataScreen.PHONE,
            SignUpRouter.DataScreen.NAME,
            SignUpRouter.DataScreen.BIRTHDAY,
            SignUpRouter.DataScreen.PASSWORD
        )
    }
}
