/*
 * Copies a local file into a content Uri through the ContentResolver and reports the outcome as a
 * CommandStatus. onExecute delegates to moveAttachment, which checks that a target exists, and
 * copyToUri then does the stream work on the "FILE_IO" executor. The source file is only read
 * here; nothing in this code deletes it.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import android.net.Uri

import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UploadAttachmentToUri")
class MoveAttachmentToUriCommand(
    private val resolver: ContentResolver,
    params: Params,
) : Command<MoveAttachmentToUriCommand.Params, CommandStatus<Uri>>(params) {

    /**
     * The target Uri may be null, and the whole source file is read.
     */
    data class Params(
        val uri: Uri?,
        val source: File
    )

    override fun selectCodeExecutor(selector: ExecutorSelector) = selector.getSingleCommandExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<Uri> {
        return moveAttachment(selector)
    }

    protected fun moveAttachment(selector: ExecutorSelector): CommandStatus<Uri> {
        val targetUri = params.uri
        // A null target gives ERROR with no Uri, while a failed copy gives ERROR carrying the Uri,
        // so callers can tell the two cases apart.
        if (targetUri != null) {
            return if (!copyToUri(params.source, targetUri, resolver)) {
                CommandStatus.ERROR(targetUri)
            } else {
                CommandStatus.OK(targetUri)
            }
        }
        return CommandStatus.ERROR()
    }

    private fun copyToUri(file: File, uri: Uri, resolver: ContentResolver): Boolean {
        var output: OutputStream? = null
        var input: FileInputStream? = null
        // The method returns true only when the whole source was copied with no exception. Any
        // exception is logged and turned into false instead of being thrown.
        return try {
            // Mode "wt" opens the target for writing and truncates it. If the resolver returns null, this reports
            // failure before the source file is opened.
            output = resolver.openOutputStream(uri, "wt") ?: return false

            input = file.inputStream()

            input.copyTo(output)

            true
        } catch (e: Exception) {
            log.e("Exception when was writing to system uri", e)
            false
        } finally {
            // Both streams are closed in every case. Each is null-checked because an early
            // exception or the null return from the resolver leaves one or both of them unopened.
            output?.close()
            input?.close()
        }

    }

    companion object {
        private val log = Log.getLog(MoveAttachmentToUriCommand::class.java)
    }
}
