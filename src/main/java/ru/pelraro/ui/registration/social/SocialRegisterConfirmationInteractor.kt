/*
 * Executes SocialRegistrationCmd on the default executor and delivers its outcome, on the main
 * thread, into one data channel. startRegistration returns that channel. A normal completion posts
 * the command's Result unchanged. An exception becomes a failure with a bare ERROR status.
 * Cancellation posts nothing.
 */
package ru.pelraro.ui.registration.social

import android.content.Context
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.registration.request.SocialRegistrationCmd
import ru.pelraro.registration.ui.AccountData

class SocialRegisterConfirmationInteractor(private val context: Context, private val accountData: AccountData) : Interactor() {
    /**
     * One channel per interactor, shared by every startRegistration call; each new outcome
     * overwrites the previous value.
     */
    private val resultChannel = dataChannel<Result<AuthorizeResult, CommandStatus<*>>>()

    fun startRegistration(): DataChannel<Result<AuthorizeResult, CommandStatus<*>>> {
        SocialRegistrationCmd(context, accountData).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Result<AuthorizeResult, CommandStatus<*>>> {
                    override fun onDone(result: Result<AuthorizeResult, CommandStatus<*>>) {
                        postResult(result)
                    }

                    private fun postResult(result: Result<AuthorizeResult, CommandStatus<*>>) {
                        resultChannel.value = result
                    }

                    override fun onError(e: Exception) {
                        // The ERROR status carries no data, so the presenter reports it with a
                        // null error list.
                        resultChannel.value = Result.failure(CommandStatus.ERROR<Any>())
                    }

                    // No value is posted, so channel observers receive nothing for a cancelled
                    // command.
                    override fun onCancelled() {
                    }
                })
        return resultChannel
    }
}
