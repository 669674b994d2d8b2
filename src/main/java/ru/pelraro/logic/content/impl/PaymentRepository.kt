/*
 * Starts payment status work for mail messages by running command groups on the supplied
 * executors. A status change is packed into a params object and handed to
 * SavePaymentMetaInDatabaseCommandGroup, and nothing observes that group's result. A payment meta
 * refresh runs RequestPaymentMetaUpdateCommandGroup and reports back through the listener on the
 * main thread. The listener gets onSuccess only when the execution succeeded and its inner result
 * is a success.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.paymentstatus.RequestPaymentMetaUpdateCommandGroup
import ru.pelraro.logic.paymentstatus.SavePaymentMetaInDatabaseCommandGroup
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.OnCompleted
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers

class PaymentRepository(
        private val context: Context,
        private val executors: ExecutorSelector
) {

    fun updatePaymentStatus(
            account: String,
            messageId: String,
            threadId: String?,
            folderId: Long?,
            newStatus: MailPaymentsMeta.Status,
            type: MailPaymentsMeta.Type,
            attempt: Int
    ) {
        val paymentStatusUpdateParams = SavePaymentMetaInDatabaseCommandGroup.PaymentStatusUpdateParams(
                account,
                messageId,
                threadId,
                folderId,
                newStatus,
                type,
                attempt
        )
        // The handle execute returns is dropped, so no outcome reaches the caller of this method.
        SavePaymentMetaInDatabaseCommandGroup(context, paymentStatusUpdateParams).execute(executors)
    }

    /**
     * Stores a payment's new status the way the data manager hands it on: updatePaymentStatus.
     */
    fun sendPaymentStatus(
            account: String,
            messageId: String,
            threadId: String?,
            folderId: Long?,
            newStatus: MailPaymentsMeta.Status,
            type: MailPaymentsMeta.Type,
            attempt: Int
    ) = updatePaymentStatus(account, messageId, threadId, folderId, newStatus, type, attempt)

    /**
     * The data manager's form of requestPaymentMetaUpdate (message id, folder id, thread id).
     */
    fun requestCompleteStatus(
            mailboxContext: MailboxContext,
            messageId: String,
            folderId: Long,
            threadId: String?,
            callback: DataManager.OnCompleteStatusListener
    ) = requestPaymentMetaUpdate(mailboxContext, messageId, folderId, threadId, callback)

    fun requestPaymentMetaUpdate(
            mailboxContext: MailboxContext,
            messageId: String,
            folderId: Long,
            threadId: String?,
            callback: DataManager.OnCompleteStatusListener
    ) {
        // A local function builds the params from the repository's context and the caller's
        // arguments; it is called once, right below.
        fun paramsProvider(): RequestPaymentMetaUpdateCommandGroup.Params {
            return RequestPaymentMetaUpdateCommandGroup.Params(
                    context,
                    mailboxContext,
                    messageId,
                    folderId,
                    threadId
            )
        }
        RequestPaymentMetaUpdateCommandGroup(paramsProvider())
                .execute(executors)
                .observeResult(Schedulers.mainThread(), object : OnCompleted<Result<Unit, Unit>>() {
                    override fun handleResult(executionResult: ExecutionResult<Result<Unit, Unit>>) {
                        // onSuccess needs both layers: the ExecutionResult must be Success and its
                        // goodResult a Result.Success; a Result.Failure, or any other
                        // ExecutionResult case, calls onError.
                        when (executionResult) {
                            is ExecutionResult.Success -> {
                                when (executionResult.goodResult) {
                                    is Result.Success -> callback.onSuccess()
                                    is Result.Failure -> callback.onError()
                                }
                            }
                            else -> {
                                callback.onError()
                            }
                        }
                    }

                })
    }
}
