/*
 * Turns a configuration JSON object into a DTOConfigurationImpl. The JSON is first passed through
 * JsonFormatModifier, then parsed by DTOConfigurationJsonParser, which uses the same analytics
 * sender.
 */
package ru.pelraro.config

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.mailapp.DTOConfigurationJsonParser
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.utils.json.modifier.DuplicateKeyException
import ru.pelraro.utils.json.modifier.JsonFormatModifier

class MailAppConfigurationParser(private val analyticsSender: AnalyticsSender) {

    @Throws(JSONException::class, RequiredFieldException::class)
    fun parseConfiguration(json: JSONObject): DTOConfigurationImpl {
        try {
            val modifiedConfiguration = JsonFormatModifier().modify(json)
            return DTOConfigurationJsonParser(analyticsSender).parse(modifiedConfiguration)
        } catch (e: DuplicateKeyException) {
            analyticsSender.sendParsingConfigError(e.key, "key_duplication", "configuration_not_accepted")
            throw JSONException("Key '" + e.key + "' duplication")
        }
    }
}
