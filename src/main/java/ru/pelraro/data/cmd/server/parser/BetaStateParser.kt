/*
 * Turns a JSON object into a BetaState from the integer "build" and the long "beta_time". Both
 * keys are required, so a missing or mistyped one throws JSONException.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.logic.betastate.BetaState

class BetaStateParser : JSONParser() {
    @Throws(JSONException::class)
    override fun parse(jsonObject: JSONObject): Any {
        return parseBetaState(jsonObject)
    }

    @Throws(JSONException::class)
    fun parseBetaState(jsonObject: JSONObject): BetaState {
        return BetaState(jsonObject.getInt("build"), jsonObject.getLong("beta_time"))
    }

    companion object
}
