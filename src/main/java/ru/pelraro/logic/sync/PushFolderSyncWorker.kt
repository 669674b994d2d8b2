/*
 * Synchronises a set of push folders in the background. The worker passes its serialized SyncEntry
 * set to the data manager. PushSyncCommand adds one SyncPushesFolderCommand per entry and acts as
 * their PushSyncExecutor. For each folder they request, it builds an authorized background
 * sync-messages command and forwards that command's status to their callback.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.Serializable
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PushFolderSyncWorker")
class PushFolderSyncWorker(
    context: Context,
    parameters: WorkerParameters,
    private val params: Params
) : Worker(context, parameters) {

    private val log = Log.getLog(PushFolderSyncWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // The returned status is not checked. Any value that getOrThrow yields counts as
            // success, and only an exception makes the work fail.
            dataManager.syncPushFolders(params.entries).getOrThrow()
            Result.success()
        } catch (e: Exception) {
            log.e("PushFolderSyncWorker error", e)
            Result.failure()
        }
    }

    class Params : CustomWorkerParameters() {
        var entries: HashSet<SyncEntry>? by serializable()
    }

    companion object

    @Suppress("EqualsOrHashCode")
    class SyncEntry(val folderId: Long, val profileId: String) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as SyncEntry

            if (folderId != other.folderId) return false
            if (profileId != other.profileId) return false

            return true
        }

        override fun hashCode(): Int {
            // Multiplies by 31 and adds, so entries that are equal always hash alike, as equals
            // requires.
            return folderId.hashCode() * 31 + profileId.hashCode()
        }

        companion object {
            /**
             * A fixed UID stops Java serialization from deriving one from the class shape, so
             * stored entries stay readable after compatible changes.
             */
            private const val serialVersionUID: Long = 5171899330725128724L
        }
    }

    class PushSyncCommand(
        private val mContext: Context,
        entries: Set<SyncEntry>
    ) : CallbackCommandGroup(), PushSyncExecutor {

        init {
            entries.forEach {
                addCommand(SyncPushesFolderCommand(mContext, it.folderId, it.profileId, this))
            }
        }

        /**
         * Kotlin runs initializers in textual order, so builder is still null while the init block
         * above runs. syncFolder must not be reached from a child command's constructor.
         */
        private val builder = SyncCommandBuilder.from(mContext)
            .setRequestInitiator(RequestInitiator.BACKGROUND)

        override fun onExecute(selector: ExecutorSelector): Any? {
            super.onExecute(selector)
            // Marks the group OK after its children run, whatever statuses they produced.
            setResult(CommandStatus.OK<Any>())
            return result
        }

        override fun syncFolder(
            params: LoadMailsParams<Long>,
            commandGroup: CallbackCommandGroup,
            callback: PushSyncExecutor.Callback
        ) {
            val cmd = builder.createSyncMessagesCommand(params)
                .let { command ->
                    AuthorizedCommandImpl.create(mContext,
                        MailboxContextUtil.getLogin(params.mailboxContext),
                        MailboxContextUtil.createFolderState(params.mailboxContext),
                        command)
                }

            commandGroup.addCommand(cmd, object : CallbackCommandGroup.Callback<AuthorizedCommandImpl, Any?> {
                override fun onCommandComplete(
                    host: CallbackCommandGroup.Host?,
                    command: AuthorizedCommandImpl?, result: Any?
                ) {
                    // Only CommandStatus results reach the callback. Any other result, including
                    // null, produces no callback.
                    if (result is CommandStatus<*>) {
                        callback.onComplete(result)
                    }
                }

            })
        }

    }

}
