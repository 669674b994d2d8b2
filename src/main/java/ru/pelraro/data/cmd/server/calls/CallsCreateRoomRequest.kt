/*
 * Creates a room with a POST that carries only the base parameters. It then reads the new room's
 * id and link from the JSON reply into a CreateRoomResult.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room"])
class CallsCreateRoomRequest(
    context: Context,
    params: ServerCommandBaseParams,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<ServerCommandBaseParams, CallsRepository.CreateRoomResult>(context, params, authProvider) {
    override fun onPostExecuteRequest(response: NetworkCommand.Response): CallsRepository.CreateRoomResult {
        return parseRoomResult(response)
    }

    protected fun parseRoomResult(resp: NetworkCommand.Response): CallsRepository.CreateRoomResult {
        val answer = resp.responseBody
        var roomId: String
        var roomLink: String
        // Both keys are required: if "id" or "url" is missing, or the body does not parse as a
        // JSON object, JSONException is thrown and rethrown as PostExecuteException.
        try {
            var jsonObject = JSONObject(answer)
            roomId = jsonObject.getString("id")
            roomLink = jsonObject.getString("url")
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }
        // CreateRoomResult takes the link first and the id second, the reverse of the order they
        // were read in.
        return CallsRepository.CreateRoomResult(roomLink, roomId)
    }
}
