/*
 * Starts a payment on the server and polls until it settles, then turns the final status into a
 * success or failure result. The first request carries the full payment data plus a fresh message
 * id from RandomStringGenerator.generate(16). Each WAIT_AND_RETRY reply is followed by a sleep and
 * then a follow-up request that uses the reply's id.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.PaymentInitCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.utils.RandomStringGenerator

class GooglePayCmd(private val context: Context, private val params: Params) : CompositeCommand<Any?, Result<Unit, Unit>>() {

    override fun call(): Result<Unit, Unit> {
        return initPaymentWithRetry()
    }

    protected fun initPaymentWithRetry(): Result<Unit, Unit> {
        val messageId = RandomStringGenerator.generate(16)
        val vars = PaymentInitCommand.Params.MailProxyVars(params.from, params.subject, params.dateInSeconds)
        val main = PaymentInitCommand.Params.Main(params.token, params.merchant, params.receiver, params.amount, "", params.messageId, messageId, vars)
        val commandParams = PaymentInitCommand.Params(main, params.login)
        var result = executeCommand(PaymentInitCommand(context, commandParams)) as CommandStatus<*>
        var retryCount = 0
        // At most 30 retries follow the first request, so there are up to 31 calls; a status that
        // is still WAIT_AND_RETRY after that is reported as failure.
        while (result is MailCommandStatus.WAIT_AND_RETRY && retryCount < 30) {
            val retryResult = result
            // The reply's data is used as the sleep time in milliseconds, as Thread.sleep expects,
            // and the sleep blocks the calling thread.
            Thread.sleep(retryResult.data)
            val retryCommandParams = PaymentInitCommand.Params.create(retryResult.id, params.login)
            result = executeCommand(PaymentInitCommand(context, retryCommandParams)) as CommandStatus<*>
            retryCount++
        }
        return if (result is CommandStatus.OK<*>) Result.unitSuccess() else Result.unitFailure()
    }

    data class Params(
            val token: String,
            val merchant: String,
            val receiver: String,
            val amount: String,
            val messageId: String,
            val from: String,
            val subject: String,
            val dateInSeconds: String,
            val login: String)
}
