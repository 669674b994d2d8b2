/*
 * Builds an OrderItemImpl from one JSON object and attaches it to the account given at
 * construction.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.OrderItemImpl

class OrderItemParser(private val account: String) : JSONParser() {
    @Throws(JSONException::class)
    override fun parse(jsonObject: JSONObject): Any? {
        return parseOrderItem(jsonObject)
    }

    @Throws(JSONException::class)
    fun parseOrderItem(json: JSONObject): OrderItemImpl? {
        // optString gives "" for a missing key, so an item without a name is skipped as null.
        val name = json.optString("name")
        if (name.isEmpty()) {
            return null
        }
        // A missing href or img becomes an empty string rather than failing.
        val href = json.optString("href") ?:""
        val img = json.optString("img") ?:""
        return OrderItemImpl(account, name, href, img)
    }
}
