package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Sets the date a letter is to come back at on the server; the previous date is kept to be
 * restored if the server refuses.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "snooze"])
class UpdateSnoozeRequest(context: Context, params: Params) : PostServerRequest<UpdateSnoozeRequest.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(login: String?, folderState: FolderState?,
                 @field:Param(method = HttpMethod.POST, name = "ids") override val mailId: String?,
                 @field:Param(method = HttpMethod.POST, name = "date") val snoozeDate: Long,
                 override val prevSnoozeDate: Long) :
            ServerCommandEmailParams(login, folderState), SyncSnoozedMessagesCommandGroup.RollbackParam
}
