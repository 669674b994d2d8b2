/*
 * Requests api/v1/folders with TORNADO_MPOP authorization and turns the response's "body" array
 * into a FolderContainer of folders and grants. Both parsers read the same array for the request's
 * login. The folder with id 500003 is dropped, and the rest must then pass SurelyFoldersChecker. A
 * JSON error during folder parsing, or a failed check, ends the request with a
 * PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.server.parser.GrantsParser
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.FolderContainer
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.FolderMatcher
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "folders"])
@LogConfig(logTag = "DirectoriesListRequest", logLevel = Level.I)
internal class DirectoriesListRequest : GetServerRequest<ServerCommandEmailParams, FolderContainer> {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): FolderContainer {
        return parseFolders(resp)
    }

    override fun getAuthApiType() = MailAuthorizationApiType.TORNADO_MPOP

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun parseFolders(resp: NetworkCommand.Response): FolderContainer {
        // Building the JSONObject and reading "body" happen outside the try block, so a
        // JSONException from them is not turned into a PostExecuteException here.
        val jsonObject = JSONObject(resp.responseInfo).getJSONArray("body")
        val folderMatcher: FolderMatcher = FolderMatcherImpl(context)
        val folderParser = MailboxFolderParser(folderMatcher, params.login)
        // Grants are parsed before the try block, so their parse errors are not caught below
        // either.
        val grants = GrantsParser.parseGrants(jsonObject, params.login)
        try {
            val folders = folderParser.parse(jsonObject)
                    .filter { it.id != 500003L }
                    .toList()
            // The check runs before the container is built, so a list that fails it is never
            // returned.
            checkSurelyFolders(folders)
            return FolderContainer(folders, grants)
        } catch (e: JSONException) {
            log.e("wtf???", e)
            // Folder parse errors are rethrown as the request's post-execute failure.
            throw NetworkCommand.PostExecuteException()
        }

    }

    private fun checkSurelyFolders(collection: Collection<MailBoxFolder>) {
        val checker = SurelyFoldersChecker(collection)
        if (!checker.isValid()) {
            log.e(checker.getErrorMessage())
            // The same checker message is logged and carried by the exception.
            throw NetworkCommand.PostExecuteException(checker.getErrorMessage())
        }
    }

    /**
     * Passes a null host provider, leaving the choice of provider to the parent constructor.
     */
    constructor(context: Context, params: ServerCommandEmailParams) : this(context, params, null)
    constructor(context: Context, params: ServerCommandEmailParams, hostProvider: HostProvider?) : super(context, params, hostProvider)

    companion object {

        // One logger is shared by all instances of this request.
        private val log = Log.getLog(DirectoriesListRequest::class.java)
    }

}
