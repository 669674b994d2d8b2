/*
 * Supplies the sign-up steps of SignUpModel on top of DefaultAuthModel. Each server step just
 * turns the given command into an observable with toUiObservable, while the age limits and
 * password length are fixed values. Subclasses supply what is still abstract.
 */
package com.vk.auth

import android.content.Context
import android.net.Uri
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.SignUpResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.SignUpModel
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The sign-up's requests to VK, each run off the main thread with its answer on it.
 */
abstract class DefaultSignUpModel(context: Context, clientId: Int, clientSecret: String) :
    DefaultAuthModel(context, clientId, clientSecret), SignUpModel {

    override val libVerifySignUpService: String get() = ""

    /**
     * A fixed minimum, not asked from the server.
     */
    override val passwordMinLength: Int = 6

    /**
     * The country is ignored; the default age range comes back at once without a request.
     */
    override fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>> =
        Single.just(SignUpModel.DEF_MIN_AGE to SignUpModel.DEF_MAX_AGE)

    override fun confirmPhone(validatePhoneConfirmCommand: ValidatePhoneConfirmCommand): Observable<ConfirmPhoneResponse> =
        validatePhoneConfirmCommand.toUiObservable()

    override fun checkName(checkNameCommand: CheckNameCommand): Observable<Boolean> = checkNameCommand.toUiObservable()

    override fun guessUserSex(guessUserSexCommand: GuessUserSexCommand): Observable<GuessUserSexCommand.Gender> =
        guessUserSexCommand.toUiObservable()

    /**
     * The command carries everything for the request; this model adds no parameters of its own.
     */
    override fun signUp(signUpCommand: SignUpCommand): Observable<SignUpResult> = signUpCommand.toUiObservable()

    /**
     * The new profile keeps no photo here: the avatar is not sent.
     */
    override fun uploadAvatar(authResult: AuthResult, uri: Uri) {
    }
}
