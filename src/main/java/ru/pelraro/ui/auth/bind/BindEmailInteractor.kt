/*
 * Drives the email-binding step of a social login by obtaining a bind token and, for sign-up, a
 * signup-prepare response, then publishing each outcome as Success or Failure on one of two data
 * channels. requestSignIn and requestSignUp reuse socialToken once it is set; otherwise they fetch
 * it through requestBindInit using the "token" argument. Successful results are mirrored into
 * SocialLoginInfoHolder, which onDestroy clears.
 */
package ru.pelraro.ui.auth.bind

import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.auth.request.BindInitRequest
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.registration.request.SignupPrepareRequest

class BindEmailInteractor(private val context: Context, private val args: Bundle) : Interactor() {

    /**
     * Cached signup-prepare response, set by requestSignupPrepare and checked first by
     * requestSignUp, so repeated sign-up taps skip a new request.
     */
    var signupResponse: SignupPrepareRequest.Response? = null
    val emailInfoChannel = dataChannel<Result<BindEmailInfo, Unit>>()
    val signupPrepareChannel = dataChannel<Result<SignupPrepareRequest.Response, Unit>>()
    /**
     * Empty means no bind token yet; once requestBindInit succeeds it holds the token and later
     * calls skip the bind-init request.
     */
    var socialToken: String = ""

    private fun requestBindInit(onSuccess: (String) -> Unit, onFail: () -> Unit) {
        val token = args.getString("token")
        // A missing or empty "token" argument fails at once without sending any request.
        if (token.isNullOrEmpty()) {
            onFail()
        } else {
            BindInitRequest(context, token).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.immediate(), object : SuccessObserver<CommandStatus<*>>() {
                    override fun onDone(status: CommandStatus<*>?) {
                        // Any non-OK status is routed through onError, so every failure ends in
                        // the caller's onFail.
                        if (status is CommandStatus.OK) {
                            (status.data as BindInitRequest.Response).bindToken.let {
                                SocialLoginInfoHolder.socialToken = it
                                socialToken = it
                                onSuccess(it)
                            }
                        } else {
                            onError(null)
                        }
                    }

                    override fun onError(e: Exception?) {
                        onFail()
                    }
                })
        }
    }

    fun requestSignIn() {
        val onSuccess: (String) -> Unit = {
            emailInfoChannel.value = Result.Success(BindEmailInfo(it))
        }
        val onFail: () -> Unit = {
            emailInfoChannel.value = Result.unitFailure()
        }
        // Writes the cached token back to SocialLoginInfoHolder before succeeding, leaving the
        // holder in the same state a fresh bind init would.
        if (socialToken.isNotEmpty()) {
            SocialLoginInfoHolder.socialToken = socialToken
            onSuccess(socialToken)
        } else {
            requestBindInit(onSuccess, onFail)
        }
    }

    fun requestSignUp() {
        val onSuccessSignupPrepare: (SignupPrepareRequest.Response) -> Unit = {
            signupPrepareChannel.value = Result.Success(it)
        }
        val onFail: () -> Unit = {
            signupPrepareChannel.value = Result.unitFailure()
        }
        // Reuse a cached signup prepare response if there is one, otherwise request it
        val onSuccessBindInit: (String) -> Unit = {
            signupResponse?.let(onSuccessSignupPrepare)
                    ?: SocialLoginInfoHolder.signupPrepareResponse?.let(onSuccessSignupPrepare)
                    ?: requestSignupPrepare(onSuccessSignupPrepare, onFail)
        }
        // Signup prepare runs only after a bind token exists, so a bind-init failure here is
        // reported on signupPrepareChannel, not on emailInfoChannel.
        if (socialToken.isNotEmpty()) {
            SocialLoginInfoHolder.socialToken = socialToken
            onSuccessBindInit(socialToken)
        } else {
            requestBindInit(onSuccessBindInit, onFail)
        }
    }

    private fun requestSignupPrepare(onSuccess: (SignupPrepareRequest.Response) -> Unit, onFail: () -> Unit) {
        SignupPrepareRequest(context).execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.immediate(), object : SuccessObserver<CommandStatus<*>>() {
                override fun onDone(status: CommandStatus<*>?) {
                    if (status is CommandStatus.OK) {
                        (status.data as SignupPrepareRequest.Response).apply {
                            // Stored both in the holder and locally, matching the lookup order in
                            // requestSignUp: the local copy first, then the holder.
                            SocialLoginInfoHolder.signupPrepareResponse = this
                            signupResponse = this
                            onSuccess(this)
                        }
                    } else {
                        onFail()
                    }
                }

                override fun onError(e: Exception?) {
                    onFail()
                }
            })
    }

    data class BindEmailInfo(
        val agToken: String,
        val phone: String? = null,
        val socialEmails: List<String> = emptyList(),
        val bindedEmails: List<String> = emptyList()
    )

    /**
     * Clears the shared holder, dropping the social token and signup-prepare response that other
     * code could otherwise read after this interactor is gone.
     */
    override fun onDestroy() {
        SocialLoginInfoHolder.clear()
    }
}
