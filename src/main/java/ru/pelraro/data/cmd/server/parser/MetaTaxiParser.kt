/*
 * Reads and writes a taxi reservation kept as nested JSON under "reservationFor", with a start
 * date, a street address and a locality, and maps it to and from MetaTaxi. parseTaxi reads the
 * nested keys. serialize writes them back in the same nesting, so normalizeJson can parse and then
 * re-serialize to give a canonical string that holds only those three fields.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MetaTaxi

class MetaTaxiParser : JSONParser() {

    companion object {

        @JvmStatic
        fun fromJson(json: String?): MetaTaxi? {
            // Null or empty input yields null. Other text that is not a JSON object makes the
            // JSONObject constructor throw before parseTaxi runs.
            if (json == null || json.isEmpty()) {
                return null
            }
            return MetaTaxiParser().parseTaxi(JSONObject(json));
        }

        @JvmStatic
        fun normalizeJson(json: String): String {
            // Returns "" when parsing yields null, so callers get a string in every case.
            return fromJson(json)?.let { MetaTaxiParser().serialize(it) } ?: ""
        }
    }

    override fun parse(jsonObject: JSONObject): Any? {
        return parseTaxi(jsonObject)
    }

    fun parseTaxi(jsonObject: JSONObject): MetaTaxi? {
        // Every key is required: any missing key or wrong type throws JSONException, which becomes
        // a null result.
        try {
            val reservation = jsonObject.getJSONObject("reservationFor")
            val startDate = reservation.getString("startDate")
            val location = reservation.getJSONObject("location")
            val address = location.getJSONObject("address")
            val streetAddress = address.getString("streetAddress")
            val addressLocality = address.getString("addressLocality")
            return MetaTaxi(streetAddress, addressLocality, startDate)
        } catch (e: JSONException) {
            return null
        }
    }

    /**
     * Builds the same key paths parseTaxi reads, so parsing this output gives back the same three
     * values.
     */
    fun serialize(metaTaxi: MetaTaxi): String {
        val address = JSONObject()
        address.put("streetAddress", metaTaxi.readableAddress)
        address.put("addressLocality", metaTaxi.locale)

        val location = JSONObject()
        location.put("address", address)

        val reservationFor = JSONObject()
        reservationFor.put("startDate", metaTaxi.dateStr)
        reservationFor.put("location", location)

        val obj = JSONObject()
        obj.put("reservationFor", reservationFor)

        return obj.toString()
    }
}
