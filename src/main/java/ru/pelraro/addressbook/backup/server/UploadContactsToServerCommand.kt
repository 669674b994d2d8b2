package ru.pelraro.addressbook.backup.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Uploads the device's address book (as ContactsToJsonParser writes it) under the device's id;
 * the status is OK once the server took it.
 */
@UrlPath(pathSegments = ["api", "v1", "contacts", "backup"])
class UploadContactsToServerCommand(context: Context, params: Params)
    : PostServerRequest<UploadContactsToServerCommand.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(
        @field:Param(method = HttpMethod.POST, name = "device_id") val deviceId: String,
        contacts: List<ContactNwDto>,
        context: Context
    ) : ServerCommandBaseParams() {
        @field:Param(method = HttpMethod.POST, name = "contacts")
        val contacts: String = ContactsToJsonParser().toJsonArray(contacts).toString()
    }
}
