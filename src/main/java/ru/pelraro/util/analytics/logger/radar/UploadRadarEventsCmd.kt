package ru.pelraro.util.analytics.logger.radar

import android.content.Context
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Uploads the stored radar events in requests of the size RadarSplitter allows; once every
 * request is taken, the store is emptied. The result is the status of the last request (OK when
 * there was nothing to upload).
 */
class UploadRadarEventsCmd(private val context: Context, private val store: RadarEventStoreImpl)
    : CompositeCommand<RadarEventStoreImpl, CommandStatus<*>>(store) {

    override fun execute(): CommandStatus<*> {
        val requests = RadarSplitter.splitEvents(store.getEvents())
        var status: CommandStatus<*> = CommandStatus.OK<Any>()
        for (events in requests) {
            status = executeCommand(Request(context, Params(events))) ?: CommandStatus.CANCELLED<Any>()
            if (!ServerCommandBase.statusOK(status)) {
                return status
            }
        }
        store.clear()
        return status
    }

    class Params(@field:Param(method = HttpMethod.POST, name = "events") val events: String) : ServerCommandBaseParams()

    @UrlPath(pathSegments = ["api", "v1", "radar"])
    class Request(context: Context, params: Params) : PostServerRequest<Params, Any?>(context, params) {
        override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null
    }
}
