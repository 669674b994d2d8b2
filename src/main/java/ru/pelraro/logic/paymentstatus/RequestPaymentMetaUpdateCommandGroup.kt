/*
 * Refreshes one message's payment metadata in two steps and reports Unit success or failure. The
 * init block queues a server request for the message's meta. When it finishes, its string data is
 * parsed as a JSON array, filtered to known payment types, and passed to a queued group that
 * stores it for the message's login, thread and folder. The final result comes from that save, or
 * is failure as soon as the request fails or parsing throws.
 */
package ru.pelraro.logic.paymentstatus

import android.content.Context
import org.json.JSONArray
import ru.pelraro.data.cmd.server.RequestMessageMetaCommand
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "RequestPaymentMetaUpdateCommandGroup")
class RequestPaymentMetaUpdateCommandGroup(
    private val params: Params
) : TypedCommandGroup<Result<Unit, Unit>>() {
    data class Params(
        val context: Context,
        val mailboxContext: MailboxContext,
        val messageId: String,
        val folderId: Long,
        val threadId: String?
    )

    init {
        addCommand(
                RequestMessageMetaCommand(
                    params.context,
                    RequestMessageMetaCommand.Params(
                        params.mailboxContext,
                        params.messageId
                    )
                )
            )
    }

    /**
     * Runs each command through the parent first and always returns that raw result unchanged. The
     * branches only set the group's own result or queue the next step, so the request step never
     * sets success by itself.
     */
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        val result = super.onExecuteCommand(command, selector)
        try {
            when (command) {
                is RequestMessageMetaCommand -> {
                    if (result is CommandStatus.OK<*>) {
                        // A cast failure here, or invalid JSON below, is caught and turns the
                        // group's result into failure instead of propagating.
                        val serverPaymentsMeta = result.data as String
                        val paymentsArray = MailPaymentsMetaUtils.filterKnownTypes(JSONArray(serverPaymentsMeta))
                        addCommand(SavePaymentMetaInDatabaseCommandGroup(
                                params.context,
                                SavePaymentMetaInDatabaseCommandGroup.FullMetaArrayUpdateParams(
                                    params.mailboxContext.profile.login,
                                    params.messageId,
                                    params.threadId,
                                    params.folderId,
                                    paymentsArray.toString()
                                )
                            )
                        )
                    } else {
                        log.d("Result is not successful!")
                        setResult(Result.unitFailure())
                    }
                }
                is SavePaymentMetaInDatabaseCommandGroup -> {
                    // Any non-Success result from the save group, not only an explicit failure,
                    // yields a Unit failure.
                    if (result is Result.Success<*, *>) {
                        log.d("Result of SavePaymentMetaInDatabaseCommandGroup is successful!")
                        setResult(Result.unitSuccess())
                    } else {
                        log.d("Result is not successful!")
                        setResult(Result.unitFailure())
                    }
                }
            }
        } catch (e: Exception) {
            log.e("Updating meta failed!", e)
            setResult(Result.unitFailure())
        }
        return result
    }

    companion object {
        private val log = Log.getLog(RequestPaymentMetaUpdateCommandGroup::class.java)
    }
}
