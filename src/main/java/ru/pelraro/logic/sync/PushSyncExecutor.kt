package ru.pelraro.logic.sync

import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Syncs one folder that a push told about: adds the sync to the given group and reports its
 * status to the callback.
 */
interface PushSyncExecutor {

    fun syncFolder(params: LoadMailsParams<Long>, commandGroup: CallbackCommandGroup, callback: Callback)

    interface Callback {
        fun onComplete(status: CommandStatus<*>)
    }
}
