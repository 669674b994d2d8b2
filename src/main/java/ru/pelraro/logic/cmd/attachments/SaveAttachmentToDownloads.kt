/*
 * Saves a local file into the MediaStore Downloads collection and returns a CommandStatus with the
 * new item's Uri. saveAttachment first inserts a Downloads row built from AttachInformation with
 * IS_PENDING set to 1. It then runs MoveAttachmentToUriCommand inline on the same selector to copy
 * the bytes, and last it resets IS_PENDING to 0. This order is required: the row must exist before
 * it can be written, and the pending mark is cleared only after the data is in place.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore

import java.io.File

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UploadAttachmentToUri")
class SaveAttachmentToDownloads(
    private val resolver: ContentResolver,
    params: Params
) : Command<SaveAttachmentToDownloads.Params, CommandStatus<Uri>>(params) {

    data class Params(
        val info: AttachInformation,
        val source: File
    )

    override fun selectCodeExecutor(selector: ExecutorSelector) = selector.getSingleCommandExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<Uri> {
        return saveAttachment(selector)
    }

    protected fun saveAttachment(selector: ExecutorSelector): CommandStatus<Uri> {
        // A null result from insert means no row was created, and that maps to ERROR without a
        // Uri.
        val downloadUri = insertDownload(resolver, params.info)
        return if (downloadUri != null) {
            // The copy runs inline through execute(selector), and ServerCommandBase.statusOK
            // reduces its CommandStatus to a boolean.
            val copySuccess = ServerCommandBase.statusOK(
                MoveAttachmentToUriCommand(
                    resolver,
                    MoveAttachmentToUriCommand.Params(
                        downloadUri,
                        params.source
                    )
                ).execute(selector).getOrThrow()
            )
            // When the copy or the clearPending step fails, the inserted row is left as it is and
            // its Uri is returned inside ERROR.
            if (!copySuccess) {
                return CommandStatus.ERROR(downloadUri)
            }
            if (!clearPending(downloadUri, resolver)) {
                return CommandStatus.ERROR(downloadUri)
            }
            CommandStatus.OK(downloadUri)
        } else {
            CommandStatus.ERROR()
        }
    }

    private fun clearPending(uri: Uri, resolver: ContentResolver): Boolean {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Downloads.IS_PENDING, 0)
        // Success means the update touched at least one row. Zero rows, for example for a Uri that
        // no longer matches an item, counts as failure.
        return resolver.update(uri, contentValues, null, null) > 0
    }

    private fun insertDownload(resolver: ContentResolver, information: AttachInformation): Uri? {
        val contentValues = information.toContentValues()
        return resolver.insert(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    /**
     * Display name and title both take fullName. IS_PENDING 1 keeps the item marked as in progress
     * until clearPending sets it to 0.
     */
    private fun AttachInformation.toContentValues(): ContentValues {
        return ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fullName)
            put(MediaStore.Downloads.TITLE, fullName)
            put(MediaStore.Downloads.SIZE, fileSizeInBytes)
            put(MediaStore.Downloads.MIME_TYPE, contentType)
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
    }
}
