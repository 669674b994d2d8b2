/*
 * Works on raw org.json arrays of payment metadata objects. It can keep only the objects whose
 * "@type" is known, parse the first object through MailPaymentsMetaParser, or find where the n-th
 * object of a given type sits. canApplyUpdate reads a new status from an update and passes it to
 * canChangeStatus, which compares it with the stored status. A SUCCESS status may only stay
 * SUCCESS, and a JSONException during these checks is logged and the change is allowed.
 */
package ru.pelraro.logic.content

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.logic.content.MailPaymentsMeta.Status
import ru.pelraro.logic.content.MailPaymentsMeta.Type
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailPaymentsMetaUtils")
object MailPaymentsMetaUtils {

    private val log = Log.getLog(MailPaymentsMetaUtils::class.java)

    @JvmStatic
    @Throws(JSONException::class)
    fun filterKnownTypes(metaArray: JSONArray): JSONArray {
        val result = JSONArray()
        for (i in 0 until metaArray.length()) {
            val metaJson = metaArray.getJSONObject(i)
            val type = metaJson.optString("@type")
            if (Type.fromJsonValue(type) != null) {
                result.put(metaJson)
            }
        }
        return result
    }

    /**
     * Null, empty or blank input and an empty array all give null. Malformed JSON throws
     * JSONException. Only element 0 is parsed, and any later elements are ignored.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parse(json: String?): MailPaymentsMeta? {
        if (json == null || json.isBlank()) return null
        val jsonArray = JSONArray(json)
        return if (jsonArray.length() > 0) {
            val firstMeta = jsonArray.getJSONObject(0)
            MailPaymentsMetaParser.parseMeta(firstMeta)
        } else {
            null
        }
    }

    /**
     * Returns the position in the whole array of the index-th (zero-based) object of the given
     * type, or -1. Unlike Type.fromJsonValue, the match here is case-sensitive. For example, with
     * types [Order, Invoice, Order], ORDER with index 1 gives 2.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun indexOfType(type: Type, index: Int, jsonArray: JSONArray): Int {
        var counter = 0
        val jsonValue = type.toJsonValue()
        for (i in 0 until jsonArray.length()) {
            val mailPaymentsObject = jsonArray.getJSONObject(i)
            val mailPaymentsType = mailPaymentsObject.optString("@type", "")
            if (jsonValue == mailPaymentsType) {
                if (counter == index) {
                    return i
                }
                counter++
            }
        }
        return -1
    }

    /**
     * Only the "status" key can block an update, so an update without it is always allowed. An
     * unknown new status becomes DEFAULT, so sending one to a SUCCESS record is refused.
     */
    @JvmStatic
    fun canApplyUpdate(sourceMeta: JSONObject, updatedFields: JSONObject): Boolean {
        return try {
            if (updatedFields.has("status")) {
                val newStatus = Status.fromJsonValue(updatedFields.getString("status"))
                canChangeStatus(sourceMeta, newStatus)
            } else {
                true
            }
        } catch (e: JSONException) {
            log.e("Error has occurred!", e)
            true
        }
    }

    /**
     * Any change is allowed when the source has no "status". An unknown stored status becomes
     * DEFAULT, which also allows any change.
     */
    @JvmStatic
    fun canChangeStatus(sourceMeta: JSONObject, newStatus: Status): Boolean {
        return try {
            if (sourceMeta.has("status")) {
                val oldStatus = Status.fromJsonValue(sourceMeta.getString("status"))
                isTransitionAllowed(oldStatus, newStatus)
            } else {
                true
            }
        } catch (e: JSONException) {
            log.e("Error has occurred!", e)
            true
        }
    }

    /**
     * For example, SUCCESS to SUCCESS gives true, SUCCESS to ERROR gives false, and AWAITING to
     * SUCCESS gives true.
     */
    private fun isTransitionAllowed(currentStatus: Status, newStatus: Status): Boolean {
        // Case when we can't move from success status to any status other than success it self.
        return currentStatus != Status.SUCCESS || newStatus == Status.SUCCESS
    }
}
