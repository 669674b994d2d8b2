/*
 * Inspects a response before the wrapped processor does. A 403 string response whose JSON type is
 * forbidden becomes an InviteForbiddenError carrying fields.reason. Anything else, including a
 * body that fails to parse, is handed to the wrapped processor.
 */
package ru.pelraro.data.cmd.server.calls

import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.util.log.Log

class CallsResponseInviteErrorProcessor(customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate, private val responseProcessor: ResponseProcessor, resp: NetworkCommand.Response) : CallsResponseProcessor(resp, customDelegate) {

    override fun process(): CommandStatus<*> {
        if (response.responseCode == HttpURLConnection.HTTP_FORBIDDEN && delegate.isStringResponse) {
            try {
                val respString = response.respString
                val json = JSONObject(respString)
                // optString does not throw when type is missing, so such a body falls through to
                // the wrapped processor.
                val type : String = json.optString("type")
                if(type =="forbidden") {
                    // getJSONObject throws if fields is missing, which is caught below and also
                    // ends in the wrapped processor; a missing reason does not throw.
                    val explain = json.getJSONObject("fields").optString("reason")
                    return InviteForbiddenError(explain)
                }
            } catch (e: JSONException) {
                LOG.e("Unable to parse invite response", e)
            }

        }
        return responseProcessor.process()
    }

    data class InviteForbiddenError(val reason : String): CommandStatus.ERROR<String>(reason)

    companion object {
        private val LOG = Log.getLog(CallsResponseInviteErrorProcessor::class.java)
    }
}
