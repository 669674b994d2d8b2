package ru.pelraro.logic.cmd.attachments

import android.content.Context
import java.io.File
import java.io.IOException
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Puts a copy of an attachment's file (the source) into a directory under the given name. The
 * result is OK with the new file, or ERROR when the source can't be read or the copy can't be
 * written.
 */
@LogConfig(logLevel = Level.D, logTag = "MoveAttachmentCommand")
class MoveAttachmentCommand(private val context: Context, params: Params) : Command<MoveAttachmentCommand.Params, CommandStatus<*>>(params) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val source = params.source
        val targetDir = File(params.targetDirPath)
        if (!source.canRead() || (!targetDir.exists() && !targetDir.mkdirs())) {
            return CommandStatus.ERROR<Any?>()
        }
        val target = File(targetDir, params.targetName)
        return try {
            source.copyTo(target, overwrite = true)
            CommandStatus.OK(target)
        } catch (e: IOException) {
            log.e("Unable to copy the attachment", e)
            CommandStatus.ERROR<Any?>(e)
        }
    }

    /**
     * The name and directory of the copy, and the file it is made from.
     */
    class Params(val targetName: String, val targetDirPath: String, val source: File)

    companion object {
        private val log = Log.getLog(MoveAttachmentCommand::class.java)
    }
}
