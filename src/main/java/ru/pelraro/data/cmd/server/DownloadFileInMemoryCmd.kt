/*
 * Fetches a file by id with a GET and keeps the raw bytes in a field. onPostExecuteRequest then
 * wraps those bytes in a stream.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.InputStream
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Downloads a file of the account by its id and keeps it in memory; the answer's data is an
 * [InputStream] over its bytes.
 */
@UrlPath(pathSegments = ["api", "v1", "file", "download"])
class DownloadFileInMemoryCmd(context: Context, params: Params)
    : GetServerRequest<DownloadFileInMemoryCmd.Params, InputStream>(context, params) {

    /**
     * Written by getResponseData and read by onPostExecuteRequest. Volatile makes the write
     * visible even if those run on different threads. It stays empty if no body was read.
     */
    @Volatile
    private var data: ByteArray = ByteArray(0)

    /**
     * The body is binary, so it is not turned into a string.
     */
    override fun isStringResponse(): Boolean = false

    /**
     * Keeps the bytes read by the base class before returning them unchanged.
     */
    override fun getResponseData(input: InputStream): ByteArray {
        data = super.getResponseData(input)
        return data
    }

    /**
     * Each call returns a new stream over the same array, starting at its first byte.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): InputStream = ByteArrayInputStream(data)

    class Params(login: String?, folderState: FolderState?,
                 @field:Param(method = HttpMethod.GET, name = "id") val fileId: String)
        : ServerCommandBaseParams(login, folderState)
}
