package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand

/**
 * Downloads the url (GET, as it is given) into the file; OK with the file once the server answered
 * 2xx and the body is written, else ERROR.
 */
class DownloadFileCmd(context: Context, params: Params)
    : NetworkCommand<DownloadFileCmd.Params, DownloadFileCmd.Result>(context, params) {

    override fun createUrl(): Uri = Uri.parse(params.url)

    override fun isStringResponse(): Boolean = false

    override fun isResponseDataStreamed(): Boolean = true

    override fun getResponseData(input: InputStream): ByteArray {
        params.file.parentFile?.mkdirs()
        input.use { source -> FileOutputStream(params.file).use { source.copyTo(it) } }
        return ByteArray(0)
    }

    override fun onResponseReceived(response: Response): CommandStatus<*> {
        return if (response.responseCode in 200..299) {
            CommandStatus.OK(onPostExecuteRequest(response))
        } else {
            CommandStatus.ERROR<Any>()
        }
    }

    override fun onPostExecuteRequest(response: Response): Result = Result(params.file)

    class Params(val file: File, val url: String)

    class Result(val file: File)
}
