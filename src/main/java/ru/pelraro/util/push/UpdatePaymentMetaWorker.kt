/*
 * Runs as a WorkManager worker that rebuilds an UpdatePaymentMetaPushMessage from flat worker
 * parameters and executes it through a data manager, mapping the status to a Result. Params turns
 * the message into primitive fields: threadId is stored as a string and metaType as its JSON
 * value, and both are converted back when the message is read. UpdateMetaWrapCommand parses the
 * update JSON and runs SavePaymentMetaInDatabaseCommandGroup on the command-group executor. It
 * logs errors from that group and reports OK.
 */
package ru.pelraro.util.push

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import org.json.JSONObject

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.logic.paymentstatus.SavePaymentMetaInDatabaseCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Executes [UpdatePaymentMetaPushMessage] through the data manager
 */
@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaWorker")
class UpdatePaymentMetaWorker(context: Context, workerParams: WorkerParameters, private val params: Params) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)

        return try {
            // Reading params.pushMessage happens inside the try block, so a bad stored metaType
            // also ends up here as failure. A non-OK status likewise gives failure, which
            // WorkManager does not retry.
            if (dataManager.execute(params.pushMessage).getOrThrow() is CommandStatus.OK<*>) Result.success() else Result.failure()
        } catch (e: Exception) {
            LOG.e("UpdatePaymentMetaWorker error", e)
            Result.failure()
        }
    }


    /**
     * Slightly hacky way to save push message data to worker params
     */
    class Params : CustomWorkerParameters() {
        private var eventId by integer()
        private var account by string()
        private var messageId by string()
        private var threadId by string() // empty string is treated as null
        private var folderId by long()
        /**
         * Stores the value from toJsonValue, not the enum name, so it must be decoded with
         * fromJsonValue.
         */
        private var metaTypeJson by string()
        private var index by integer()
        private var updatedFieldsJson by string()

        var pushMessage: UpdatePaymentMetaPushMessage
            get() {
                // If fromJsonValue finds no match, it returns null and this line throws
                // NullPointerException out of the getter.
                val metaType = MailPaymentsMeta.Type.fromJsonValue(metaTypeJson) ?: throw NullPointerException()
                // A stored "" comes back as null, so a null threadId and an empty one both read
                // back as null.
                val nullableThreadId = if (threadId.isNotEmpty()) threadId else null

                return UpdatePaymentMetaPushMessage(eventId, account, messageId, nullableThreadId, folderId, metaType, index, updatedFieldsJson)
            }
            set(pushMessage) {
                eventId = pushMessage.eventId
                account = pushMessage.account
                messageId = pushMessage.messageId
                // Both null and empty map to "", which is the value the getter turns back into
                // null.
                threadId = if (pushMessage.threadId.isNullOrEmpty()) "" else pushMessage.threadId
                folderId = pushMessage.folderId
                metaTypeJson = pushMessage.metaType.toJsonValue()
                index = pushMessage.index
                updatedFieldsJson = pushMessage.updatedFieldsJson
            }
    }

    class UpdateMetaWrapCommand(private val context: Context, private val pushMessage: UpdatePaymentMetaPushMessage) : Command<Void, CommandStatus<*>>(null) {

        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
            return executorSelector.commandGroupExecutor
        }

        /**
         * The JSONObject constructor throws JSONException on malformed updatedFieldsJson before
         * the group runs, and that exception leaves onExecute. Errors the group reports through
         * onError are only logged.
         */
        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            with(SavePaymentMetaInDatabaseCommandGroup) {
                SavePaymentMetaInDatabaseCommandGroup(
                        context,
                        SavePaymentMetaInDatabaseCommandGroup.MetaUpdateFromPushParams(pushMessage.account, pushMessage.messageId, pushMessage.threadId, pushMessage.folderId,
                                pushMessage.index, pushMessage.metaType, JSONObject(pushMessage.updatedFieldsJson)))
                        .execute(executorSelector)
                        .obtainResult()
                        .onError { e -> LOG.e("Unexpected error", e) }
            }

            // whatever the result, the result of worker is OK
            return CommandStatus.OK<Any>()
        }

    }

    companion object {
        private val LOG = Log.getLog(UpdatePaymentMetaWorker::class.java)
        const val uniqueId = "UpdatePaymentMetaWorkerUniqueId"
    }

}
