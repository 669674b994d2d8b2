/*
 * Parses the JSON reply to a GET on api/v1/room/{room_id} into one room record plus its member
 * list. onPostExecuteRequest passes the response to parseResponse. parseResponse reads the "room"
 * object through parseRoomInfo and each "members" element through parseRoomMember. Any
 * JSONException is printed and rethrown wrapped in NetworkCommand.PostExecuteException, so callers
 * see one failure type for a malformed body.
 */
package ru.pelraro.data.cmd.server.calls

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}"])
class CallsRoomInfoRequest protected constructor(): CallsBaseGetRequest<ServerCommandBaseParams, Any>(null, null, null) {
    protected fun parseResponse(resp: NetworkCommand.Response): CallsRepository.RoomInfoResult {
        val body = resp.respString
        try {
            val json = JSONObject(body)
            val roomJson = json.getJSONObject("room")
            val roomInfo = parseRoomInfo(roomJson)
            // getJSONArray throws if "members" is absent or not an array, so the whole response
            // fails rather than yielding an empty list.
            val membersJsonArray = json.getJSONArray("members")
            val list = ArrayList<CallsRepository.RoomMemberInfo>()
            // An empty "members" array gives an empty list, not an error.
            if (membersJsonArray.length() > 0) {
                for (i in 0 until membersJsonArray.length()) {
                    val memberJson = membersJsonArray.getJSONObject(i)
                    val roomMemberInfo = parseRoomMember(memberJson)
                    list.add(roomMemberInfo)
                }
            }
            return CallsRepository.RoomInfoResult(roomInfo, list)
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any {
        return parseResponse(response)
    }

    /**
     * All six keys are required; getString throws JSONException for any missing one, and
     * parseResponse turns that into PostExecuteException.
     */
    private fun parseRoomInfo(json: JSONObject): CallsRepository.RoomInfo {
        val roomId = json.getString("room_id")
        val callId = json.getString("call_id")
        val ownerId = json.getString("owner_id")
        val chatId = json.getString("chat_id")
        val status = json.getString("status")
        val creatingDate = json.getString("created")
        return CallsRepository.RoomInfo(
            roomId,
            callId,
            ownerId,
            chatId,
            status,
            creatingDate
        )
    }

    /**
     * user_id, nickname and ok_id are required, but "invite" is optional: with no invite object,
     * both inviteStatus and inviterId become "". An invite object lacking "status" or "sender"
     * also gives "" through optString.
     */
    private fun parseRoomMember(json: JSONObject): CallsRepository.RoomMemberInfo {
        val userId = json.getString("user_id")
        val nickname = json.getString("nickname")
        val okId = json.getString("ok_id")
        val invite = json.optJSONObject("invite")
        val inviteStatus = invite?.optString("status") ?: ""
        val inviterId = invite?.optString("sender") ?: ""
        return CallsRepository.RoomMemberInfo(
            userId,
            nickname,
            okId,
            inviteStatus,
            inviterId
        )
    }

    /**
     * The same room id is sent twice: roomId fills the {room_id} path segment and roomIdGet is
     * added as a GET parameter named room_id. login and folderState go to ServerCommandBaseParams.
     */
    class Params(
        @field:Param(method = HttpMethod.URL, name = "room_id") private val roomId: String,
        @field:Param(method = HttpMethod.GET, name = "room_id") private val roomIdGet: String,
        login: String,
        folderState: FolderState?
    ) : ServerCommandBaseParams(login, folderState)
}
