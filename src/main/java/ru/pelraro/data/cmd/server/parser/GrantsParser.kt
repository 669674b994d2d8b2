/*
 * Reads per-folder access rights from a JSON array. Each element with an "owner" object becomes a
 * FolderGrants holding the given account, the owner's email, the folder id and the set of grants
 * marked true. Elements without an owner are skipped. A missing id or grants object throws
 * JSONException and aborts the whole call.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.models.business.FolderGrants

object GrantsParser {

    @Throws(JSONException::class)
    fun parseGrants(body: JSONArray, account: String?): MutableList<FolderGrants> {
        val folderGrants = mutableListOf<FolderGrants>()
        for (i in 0 until body.length()) {
            val jsonObject = body.getJSONObject(i)
            if (jsonObject.has("owner")) {
                val owner = jsonObject.getJSONObject("owner")
                // A missing or JSON-null email yields the literal text "null", not a Kotlin null.
                val ownerEmail = owner.optString("email", "null")
                val folderId = jsonObject.getLong("id")
                val grants = owner.getJSONObject("grants")
                val grantsSet = parseGrantSet(grants)
                folderGrants.add(
                    FolderGrants(
                        account = account,
                        ownerEmail = ownerEmail,
                        folderId = folderId,
                        grants = grantsSet
                    )
                )
            }
        }
        return folderGrants
    }

    @Throws(JSONException::class)
    private fun parseGrantSet(grants: JSONObject): Set<GrantsEnum> {
        val grantsSet = mutableSetOf<GrantsEnum>()
        val keys = grants.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Only keys set to true are converted with GrantsEnum.fromValue. A value that is
            // neither a boolean nor the text true or false throws.
            val available = grants.getBoolean(key)
            if (available) {
                grantsSet.add(GrantsEnum.fromValue(key))
            }
        }
        return grantsSet
    }
}
