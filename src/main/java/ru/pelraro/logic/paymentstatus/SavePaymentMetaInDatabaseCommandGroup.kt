/*
 * Builds one or two database commands that store payment metadata for a mail message and, for two
 * of the three parameter shapes, also for its thread representation when a thread id is present.
 * The init block chooses commands by the runtime type of params. Each command is run through the
 * superclass in onExecuteCommand, and its database response becomes a unit success or failure
 * result. The message command is added before the thread command, and the thread check reads a
 * flag that the message result sets.
 */
package ru.pelraro.logic.paymentstatus

import android.content.Context

import org.json.JSONObject

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInMessageCmd
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInThreadRepresentationCmd
import ru.pelraro.data.cmd.database.UpdatePaymentStatusCommand
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SavePaymentMetaInDatabaseCommandGroup")
class SavePaymentMetaInDatabaseCommandGroup(context: Context,
                                            params: Params) : TypedCommandGroup<Result<Unit, Unit>>() {

    companion object {
        private val log = Log.getLog(SavePaymentMetaInDatabaseCommandGroup::class.java)

        /**
         * Hands the failure to action when the run did not end in success; the result is returned
         * unchanged.
         */
        fun <R> ExecutionResult<R>.onError(action: (Throwable?) -> Unit): ExecutionResult<R> {
            // The when is a statement over four result kinds; Cancelled and Interrupted pass their
            // cause, which can be null since action accepts Throwable?, and Success calls nothing.
            when (this) {
                is ExecutionResult.Exception -> action(failure)
                is ExecutionResult.Cancelled -> action(cause)
                is ExecutionResult.Interrupted -> action(cause)
                is ExecutionResult.Success -> Unit
            }
            return this
        }
    }

    /**
     * Fields shared by every variant; the init block reads the concrete class to decide which
     * commands to add.
     */
    interface Params {
        val account: String
        val messageId: String
    }

    /**
     * Passed field by field to a single UpdatePaymentStatusCommand; threadId and folderId are
     * nullable and no thread command is added for this variant.
     */
    data class PaymentStatusUpdateParams(override val account: String,
                                         override val messageId: String,
                                         val threadId: String?,
                                         val folderId: Long?,
                                         val newStatus: MailPaymentsMeta.Status,
                                         val metaType: MailPaymentsMeta.Type,
                                         val index: Int) : Params

    /**
     * folderId is non-null here, and the same updatedFields object is handed to both the message
     * and the thread command.
     */
    data class MetaUpdateFromPushParams(override val account: String,
                                        override val messageId: String,
                                        val threadId: String?,
                                        val folderId: Long,
                                        val index: Int,
                                        val metaType: MailPaymentsMeta.Type,
                                        val updatedFields: JSONObject) : Params

    /**
     * metaJsonArray is passed as an unchanged string to both commands, replacing the whole array
     * rather than one indexed entry.
     */
    data class FullMetaArrayUpdateParams(override val account: String,
                                         override val messageId: String,
                                         val threadId: String?,
                                         val folderId: Long,
                                         val metaJsonArray: String) : Params

    init {
        // Params is a plain interface and this when has no else branch, so any other
        // implementation adds no commands at all.
        when (params) {
            is PaymentStatusUpdateParams -> {
                addCommand(UpdatePaymentStatusCommand(context, UpdatePaymentStatusCommand.Params(
                        account = params.account,
                        messageId = params.messageId,
                        threadId = params.threadId,
                        folderId = params.folderId,
                        newStatus = params.newStatus,
                        metaType = params.metaType,
                        index = params.index
                )))
            }
            is MetaUpdateFromPushParams -> {
                addCommand(UpdatePaymentMetaInMessageCmd(context, UpdatePaymentMetaInMessageCmd.MetaUpdateFromPushParams(
                        account = params.account,
                        messageId = params.messageId,
                        index = params.index,
                        metaType = params.metaType,
                        updatedFields = params.updatedFields
                )))
                // The thread command is only added when threadId is non-null; the smart cast lets
                // threadId pass as a non-null String.
                if (params.threadId != null) {
                    addCommand(UpdatePaymentMetaInThreadRepresentationCmd(context, UpdatePaymentMetaInThreadRepresentationCmd.MetaUpdateFromPushParams(
                            account = params.account,
                            threadId = params.threadId,
                            folderId = params.folderId,
                            index = params.index,
                            metaType = params.metaType,
                            updatedFields = params.updatedFields
                    )))
                }
            }
            is FullMetaArrayUpdateParams -> {
                addCommand(UpdatePaymentMetaInMessageCmd(context, UpdatePaymentMetaInMessageCmd.FullMetaArrayUpdateParams(
                        account = params.account,
                        messageId = params.messageId,
                        metaJsonArray = params.metaJsonArray
                )))
                if (params.threadId != null) {
                    addCommand(UpdatePaymentMetaInThreadRepresentationCmd(context, UpdatePaymentMetaInThreadRepresentationCmd.FullMetaUpdateParams(
                            account = params.account,
                            threadId = params.threadId,
                            folderId = params.folderId,
                            metaJsonArray = params.metaJsonArray
                    )))
                }
            }
        }
    }

    /**
     * Set from the message command's response and read by the thread branch, so a thread update
     * cannot report success when the message update did not.
     */
    private var messageMetaFailed = false

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        // The superclass does the actual execution; this override only inspects the response and
        // returns it unchanged.
        val result = super.onExecuteCommand(command, selector)
        when (command) {
            is UpdatePaymentStatusCommand -> {
                // Unlike the two meta commands, this branch checks only isSuccess and ignores the
                // row count.
                if ((result as AsyncDbHandler.CommonResponse<*, *>).isSuccess) {
                    setResult(Result.unitSuccess())
                } else {
                    setResult(Result.unitFailure())
                }
            }
            is UpdatePaymentMetaInMessageCmd -> {
                log.d("Got result from UpdatePaymentMetaInMessageCmd...")
                // This cast throws if the response is not a CommonResponse, and it smart-casts
                // result for the lines below.
                result as AsyncDbHandler.CommonResponse<*, *>
                val updatedRows = result.count
                // Example: isSuccess true with count 0 sets the flag to true, so the later thread
                // result is treated as failed too.
                messageMetaFailed = !(result.isSuccess && updatedRows > 0)
                // Success needs isSuccess to be true and the row count above zero, so a call that
                // matched no rows is reported as a failure.
                if (result.isSuccess && updatedRows > 0) {
                    log.d("Result is OK! Updated rows: $updatedRows")
                    setResult(Result.unitSuccess())
                } else {
                    log.d("Result is not successful! Updated rows: $updatedRows")
                    setResult(Result.unitFailure())
                }
            }
            is UpdatePaymentMetaInThreadRepresentationCmd -> {
                log.d("Got result from UpdatePaymentMetaInThreadRepresentationCmd...")
                result as AsyncDbHandler.CommonResponse<*, *>
                val updatedRows = result.count
                // Example: message updated 1 row and thread updated 2 rows gives success; message
                // updated 0 rows gives failure even when the thread update succeeds.
                if (!messageMetaFailed && result.isSuccess && updatedRows > 0) {
                    log.d("Result is OK! Updated rows: $updatedRows")
                    setResult(Result.unitSuccess())
                } else {
                    log.d("Result is not successful! Updated rows: $updatedRows")
                    setResult(Result.unitFailure())
                }
            }
        }
        // The raw response goes back to the caller; only setResult carries the unit outcome.
        return result
    }
}
