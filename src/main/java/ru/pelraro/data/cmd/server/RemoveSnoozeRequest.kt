/*
 * Posts the id of one message to drop its snooze. The reply's body is ignored and the data is
 * null. Params also implements the rollback parameter type of SyncSnoozedMessagesCommandGroup, so
 * the same object can be passed wherever that type is expected.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Cancels a letter's return date on the server; the previous date is kept to be restored if the
 * server refuses.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "snooze", "remove"])
class RemoveSnoozeRequest(context: Context, params: Params) : PostServerRequest<RemoveSnoozeRequest.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "ids") override val mailId: String?,
                 override val prevSnoozeDate: Long) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)),
            SyncSnoozedMessagesCommandGroup.RollbackParam
}
