/*
 * Declares the sign-up operations an auth model offers on top of AuthModel: phone confirmation,
 * name check, gender guess, sign-up and avatar upload, with network calls returned as RxJava
 * streams. It also gives age bounds and the two forms a phone verification result can take.
 */
package com.vk.auth.main

import android.net.Uri
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.SignUpResult
import com.vk.auth.enterphone.choosecountry.Country
import io.reactivex.Observable
import io.reactivex.Single

interface SignUpModel : AuthModel {

    val libVerifySignUpService: String
    val passwordMinLength: Int

    /**
     * Emits a single pair of age bounds for the given country, which may be null.
     */
    fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>>

    fun confirmPhone(validatePhoneConfirmCommand: ValidatePhoneConfirmCommand): Observable<ConfirmPhoneResponse>

    fun checkName(checkNameCommand: CheckNameCommand): Observable<Boolean>

    fun guessUserSex(guessUserSexCommand: GuessUserSexCommand): Observable<GuessUserSexCommand.Gender>

    fun signUp(signUpCommand: SignUpCommand): Observable<SignUpResult>

    /**
     * Returns nothing, so callers get no completion or error signal from the upload.
     */
    fun uploadAvatar(authResult: AuthResult, uri: Uri)

    /**
     * Marker type; a result is either an SMS code or a libverify session id paired with a token.
     */
    interface VerificationResult

    data class SmsVerificationResult(
        val code: String
    ) : VerificationResult

    data class LibverifyVerificationResult(
        val sessionId: String,
        val token: String
    ) : VerificationResult

    companion object {
        const val DEF_MIN_AGE = 14
        const val DEF_MAX_AGE = 116
    }
}
