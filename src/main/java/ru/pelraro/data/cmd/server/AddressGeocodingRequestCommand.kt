/*
 * Sends a GET geocoding request for an address with a fallback region, and turns the reply's
 * latitude and longitude into an Address. Params takes the login and folder state from the mailbox
 * context. Its two annotated fields become the "address" and "region" query parameters.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Asks the server for the coordinates of a delivery address; the region helps when the address
 * alone is ambiguous. The answer's data is an [Address].
 */
@UrlPath(pathSegments = ["api", "v1", "geocode"])
class AddressGeocodingRequestCommand(context: Context, params: Params)
    : GetServerRequest<AddressGeocodingRequestCommand.Params, AddressGeocodingRequestCommand.Address>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Address {
        try {
            val body = JSONObject(response.respString).getJSONObject("body")
            // getDouble throws when either coordinate is absent or not a number. The reply then
            // fails as a PostExecuteException instead of giving a default such as 0.0. getDouble
            // also accepts numbers sent as strings.
            return Address(body.getDouble("latitude"), body.getDouble("longitude"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.GET, name = "address") val recipient: String,
                 @field:Param(method = HttpMethod.GET, name = "region") val fallbackRegionId: String)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))

    /**
     * As a data class, two results with the same coordinates compare equal.
     */
    data class Address(val latitude: Double, val longitude: Double)
}
