/*
 * Turns a 403 response whose JSON body says the caller has no access to a room into a
 * NO_ACCESS_TO_ROOM status carrying the server's explain text. The check runs before the wrapped
 * processor. Any other code, a non-string response, a different forbidden reason or a JSON parse
 * failure falls back to the wrapped processor.
 */
package ru.pelraro.data.cmd.server.calls

import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.util.log.Log

class CallsResponseNoRoomAccessProcessor(customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate, private val responseProcessor: ResponseProcessor, resp: NetworkCommand.Response) : CallsResponseProcessor(resp, customDelegate) {



    override fun process(): CommandStatus<*> {
        if (response.responseCode == HttpURLConnection.HTTP_FORBIDDEN && delegate.isStringResponse) {
            try {
                val respString = response.respString
                val jsonObject = JSONObject(respString)
                val noRoomAccessError = parseNoRoomAccessError(jsonObject)
                if (noRoomAccessError != null) {
                    return NO_ACCESS_TO_ROOM(noRoomAccessError)
                }
            } catch (e: JSONException) {
                // The parse error is logged and swallowed, so the response still reaches the
                // wrapped processor.
                LOG.e(e.message, e)
                e.printStackTrace()
            }

        }
        return responseProcessor.process()
    }

    @Throws(JSONException::class)
    private fun parseNoRoomAccessError(obj: JSONObject): CallsRepository.Error.NoAccessToRoom? {
        val type = obj.getString("type")
        if (type == "forbidden") {
            val explain = obj.optString("explain")
            val fields = obj.getJSONObject("fields")
            val reason = fields.getString("reason")
            if (reason == "no_access_to_room") {
                return CallsRepository.Error.NoAccessToRoom(explain)
            }
        }
        return null
    }

    class NO_ACCESS_TO_ROOM(data: CallsRepository.Error.NoAccessToRoom) : CommandStatus.ERROR<CallsRepository.Error.NoAccessToRoom>(data)

    companion object {
        private val LOG = Log.getLog(CallsResponseNoRoomAccessProcessor::class.java)
    }
}
