/*
 * Auth result observer that ignores values and completion and sends each error to one overridable
 * hook chosen by its exception type. Every hook does nothing by default, so subclasses override
 * only the outcomes they care about.
 */
package com.vk.auth.base

import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField
import io.reactivex.observers.DisposableObserver

internal open class SimpleAuthObserver : DisposableObserver<AuthResult>() {
    override fun onNext(authResult: AuthResult) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        // The branch passes each hook the data its exception carries, such as ban info, auth
        // answer, auth state or sign-up fields. Any throwable outside the six listed types, not
        // only network failures, falls through to onNetworkError.
        when (e) {
            is AuthExceptions.BannedUserException -> onBan(e.banInfo)
            is AuthExceptions.NeedValidationException -> onNeedValidation(e.authAnswer, e.authState)
            is AuthExceptions.IncorrectLoginDataException -> onIncorrectLoginData(e.authState, e.authAnswer)
            is AuthExceptions.InvalidRequestException -> onInvalidRequest(e.authState, e.authAnswer)
            is AuthExceptions.ExchangeTokenException -> onInvalidExchangeToken(e.authAnswer)
            is AuthExceptions.NeedSignUpException -> onNeedSignUp(e.username, e.signUpFields, e.sid)
            else -> onNetworkError()
        }
    }

    protected open fun onNetworkError() {}

    protected open fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) {}

    protected open fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) {}

    protected open fun onBan(banInfo: BanInfo) {}

    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {}

    protected open fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer) {}

    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer) {}
}
