/*
 * Chains two database commands for one account and sets the group result from their outcomes. The
 * collect step is added in init, and onExecuteCommand reacts to each finished command by adding
 * the save step or setting the result. OK is set either when the collected list is empty or when
 * the save response isOk. In the other cases this code sets no result.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.karma.CollectBadKarmaSendersCommand
import ru.pelraro.data.cmd.database.karma.KarmaDegradation
import ru.pelraro.data.cmd.database.karma.SaveMessageDeleteActionCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.TimeProvider

/**
 * 1. Run payload command which will collect mailbox senders with bad karma
 * 2. Store effects in database with current time as a start time
 */
class SaveKarmaEffectCmd(
    private val context: Context,
    private val account: String,
    private val timeProvider: TimeProvider
) : CommandGroup() {
    init {
        addCommand(CollectBadKarmaSendersCommand(context, account))
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val r: R = super.onExecuteCommand(command, selector)
        if (command is CollectBadKarmaSendersCommand) {
            val response = r as? AsyncDbHandler.CommonResponse<*, *>
            @Suppress("UNCHECKED_CAST")
            val degradations = response?.takeIf { it.isOk() }?.getItemList() as? List<KarmaDegradation>
            degradations?.let { saveDegradations(it) }
        } else if (command is SaveMessageDeleteActionCommand) {
            val response = r as? AsyncDbHandler.CommonResponse<*, *>
            if (response != null && response.isOk()) {
                setResult(CommandStatus.OK<Any>())
            }
        }
        return r
    }

    private fun saveDegradations(karmaDegradation: List<KarmaDegradation>) {
        if (karmaDegradation.isNotEmpty()) {
            // The start time is read once, when the save command is built, so every degradation in
            // the list gets the same timestamp.
            val params = SaveMessageDeleteActionCommand.Params(account, timeProvider.currentTimeMillis(), karmaDegradation)
            addCommand(SaveMessageDeleteActionCommand(context, params))
        } else {
            setResult(CommandStatus.OK<Any>())
        }
    }

}
