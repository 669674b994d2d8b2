/*
 * Makes a GET to the cloud info path and reads the body object's total and used fields into a
 * Result. Any JSON failure becomes a PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads how much of the account's cloud space is used; the answer's data is a [Result].
 */
@UrlPath(pathSegments = ["api", "v1", "user", "cloud"])
class GetCloudInfoCommand(context: Context, params: ServerCommandEmailParams)
    : GetServerRequest<ServerCommandEmailParams, GetCloudInfoCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            // Both fields are required; getLong throws when either is missing or not a number.
            val body = JSONObject(response.respString).getJSONObject("body")
            return Result(body.getLong("total"), body.getLong("used"))
        } catch (e: JSONException) {
            // Wrapped so that a malformed answer fails the command as a post-execute error.
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /**
     * Both values are as the server sends them; no unit conversion is applied.
     */
    class Result(val totalBytes: Long, val usedBytes: Long)
}
