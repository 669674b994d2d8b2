package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Syncs the first page of the folder that a push named, in the account the push came for. The
 * sync itself comes from the executor when this command runs; its status becomes this command's
 * result. An account that is no longer signed in gives an error.
 */
class SyncPushesFolderCommand(
    private val context: Context,
    private val folderId: Long,
    private val profileId: String,
    private val executor: PushSyncExecutor
) : CallbackCommandGroup() {

    override fun onExecute(selector: ExecutorSelector): Any? {
        val profile = CommonDataManager.from(context).findProfileByLogin(profileId)
        if (profile == null) {
            setResult(CommandStatus.ERROR<Any>())
            return result
        }
        val params = LoadMailsParams(BaseMailboxContext(profile), folderId, 0, PAGE_SIZE)
        executor.syncFolder(params, this, object : PushSyncExecutor.Callback {
            override fun onComplete(status: CommandStatus<*>) {
                setResult(status)
            }
        })
        return super.onExecute(selector)
    }

    companion object {
        private const val PAGE_SIZE = 60
    }
}
