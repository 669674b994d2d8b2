/*
 * Writes the model back to org.json, converting nested JsonObject and JsonArray values recursively
 * and passing scalars through unchanged.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONArray
import org.json.JSONObject

internal class ModelToJsonMapper {
    fun map(source: JsonObject): JSONObject {
        return JSONObject().apply {
            source.getEntries().forEach {
                put(it.key, it.value.value.mapValue())
            }
        }
    }

    private fun mapArray(array: JsonArray): JSONArray {
        return JSONArray().apply {
            // Index-key elements come first in index order, then plain elements, so index keys
            // lead the array.
            array.getStrictValues().forEach {
                put(it.mapValue())
            }
            array.getSolidValues().forEach {
                put(it.mapValue())
            }
        }
    }

    private fun Any.mapValue(): Any = when (this) {
        is JsonObject -> map(this)
        is JsonArray -> mapArray(this)
        else -> this
    }
}
