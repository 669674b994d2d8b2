/*
 * Uploads a local picture as a multipart POST to the avatar upload path. The output stream is
 * wrapped so each write reports bytes sent against the file's length. The progress stream can also
 * check and trigger cancellation of this command through the connection object.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import java.io.File
import java.io.FileInputStream
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.ProgressOutputStream
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.MultipartRequestBody
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Uploads the picture at the given path as the account's avatar, telling the listener how much
 * of it was sent.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "avatar", "upload"])
class ChangeAvatarCommand(context: Context, params: Params,
                          private val progressListener: ProgressListener<ProgressData>?)
    : PostServerRequest<ChangeAvatarCommand.Params, Any?>(context, params) {

    /**
     * Builds the body from the file at params.path. The file stream is opened here, when the
     * request body is created.
     */
    override fun createRequestBody(): BaseRequestBody {
        val file = File(params.path)
        // The wrapper puts a ProgressOutputStream around the request's output. The stream's total
        // is file.length(), so ProgressData.max is the file size and progress counts the bytes
        // written so far.
        val wrapper = OutputStreamWrapper { out ->
            ProgressOutputStream(connection, { _, written, total ->
                progressListener?.updateProgress(ProgressData(written, total))
            }, out, file.length())
        }
        // One part named avatar, carrying the file's own name and its contents.
        return MultipartRequestBody(wrapper)
                .addPart(MultipartRequestBody.InputStreamPart("avatar", file.name, FileInputStream(file)))
    }

    /**
     * The answer is not parsed; the data is always null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * Bridges the progress stream to this command, so the stream's cancel and isCancelled act on
     * the command itself.
     */
    private val connection = object : ProgressOutputStream.ClosableConnection {
        override fun cancel() = this@ChangeAvatarCommand.cancel()

        override fun isCancelled(): Boolean = this@ChangeAvatarCommand.isCancelled
    }

    /**
     * path carries no Param annotation, so it is not sent as a field; it is only used to read the
     * file.
     */
    class Params(mailboxContext: MailboxContext, val path: String)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))

    class ProgressData(val progress: Long, val max: Long)
}
