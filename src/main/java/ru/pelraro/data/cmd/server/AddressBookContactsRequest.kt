package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.contact.Contact
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads the account's address book from the server: each contact with its address, names, the
 * priority the server gives it (how often the account writes to it), its card's fields and its id
 * there.
 */
@UrlPath(pathSegments = ["api", "v1", "addressbook", "contacts"])
class AddressBookContactsRequest(context: Context, params: ServerCommandEmailParams) :
        GetServerRequest<ServerCommandEmailParams, List<Contact>>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<Contact> {
        try {
            val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("contacts")
            return (0 until items.length()).map {
                val c = items.getJSONObject(it)
                val labels = c.optJSONArray("labels")
                Contact(c.getString("email"), c.optString("name"), c.optString("last_name"), c.optString("nick"),
                        c.optInt("priority"), params.login, c.optString("gender"), c.optString("company"),
                        c.optString("job_title"), c.optString("boss"), c.optString("address"), c.optString("comment"),
                        birthday(c.optString("birthday")), labels?.let { l -> (0 until l.length()).map { i -> l.getString(i) } },
                        c.optString("id"))
            }
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /** The server's date (year-month-day) in the form the contact keeps: day, month, year. */
    private fun birthday(date: String): String? =
            date.split("-").takeIf { it.size == 3 }?.reversed()?.joinToString(Contact.BIRTHDAY_DELIMITER)
}
