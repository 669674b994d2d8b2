package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject

/**
 * Turns one JSON object of a server answer into the object it describes.
 */
abstract class JSONParser {

    @Throws(JSONException::class)
    abstract fun parse(jsonObject: JSONObject): Any?
}
