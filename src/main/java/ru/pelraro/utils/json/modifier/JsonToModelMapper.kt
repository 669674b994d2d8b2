/*
 * Builds the JsonObject/JsonArray model from an org.json object, at any depth, turning "a.b" keys
 * into nested objects and "a[i]" keys into indexed array slots. Priority starts at 0 and grows by
 * one for each dot or index segment. When entries meet on one key, objects merge and a higher
 * priority replaces. A lower priority is dropped, and an equal priority with clashing shapes
 * throws.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.utils.runIfBothNotNull

/**
 * Отображает json объект, преобразуя ключи с индексом в массив, соблюдая порядок ключа по индексу
 *
 * Преобразует из
 * ```json
 * {
 *   "key[0]": "value 1",
 *   "key[1]": "value 2",
 *   "key[3]": "value 3"
 * }
 * ```
 * в
 * ```json
 * {
 *   "key": ["value 1", "value 2", "value 3"]
 * }
 * ```
 */
internal class JsonToModelMapper {
    fun map(source: JSONObject): JsonObject {
        return mapObject(source, 0)
    }

    private fun mapObject(obj: JSONObject, priority: Int): JsonObject {
        return JsonObject().apply {
            fillObject(obj, this, priority)
        }
    }

    private fun fillObject(obj: JSONObject, target: JsonObject, priority: Int) {
        val keys = obj.keys()
        while (keys.hasNext()) {
            val keyName = keys.next()
            val value = obj.get(keyName)
            target.addEntry(keyName, value, priority)
        }
    }

    private fun mapArray(array: JSONArray, priority: Int): JsonArray {
        return JsonArray().apply {
            fillArray(array, this, priority)
        }
    }

    private fun fillArray(array: JSONArray, target: JsonArray, priority: Int) {
        for (index in 0 until array.length()) {
            val value = array.get(index)
            target.addSolidValue(index, value.mapValue(priority = priority))
        }
    }

    /**
     * Nested containers keep the same priority, and their own keys are parsed too.
     */
    private fun Any.mapValue(priority: Int): Any = when (this) {
        is JSONObject -> mapObject(this, priority)
        is JSONArray -> mapArray(this, priority)
        else -> this
    }

    private fun JsonObject.addEntry(key: String, value: Any, priority: Int) = key.let {
        val dotKey = parseKeyWithDot(it)
        // The dot form is tried first, so "a[0].b" becomes object "a[0]" with field "b".
        when {
            // For example, top-level "a.b" stores "a" at 1 and "b" inside it at 1, which beats a
            // plain "a": {"b": ...} at 0.
            dotKey != null -> addDotKey(dotKey, value, priority + 1)
            else -> {
                val arrayIndexKey = parseKeyWithArrayIndex(it)
                if (arrayIndexKey != null) {
                    addArrayIndexKey(arrayIndexKey, value, priority + 1)
                } else {
                    addPlainKey(key, value, priority)
                }
            }
        }
    }

    private fun JsonObject.addDotKey(dotKey: DotKey, value: Any, priority: Int) {
        val currentField = getField(dotKey.baseKey)
        // Reuse comes before the priority checks, so an existing object is always merged into, and
        // putField then gives it the incoming priority.
        val objectField: JsonObject? = when {
            currentField == null -> JsonObject()
            currentField.value is JsonObject -> currentField.value
            // For example, plain "a": 5 at 0 is replaced by "a.b" at 1; a higher existing priority
            // makes this dot entry be dropped.
            currentField.priority < priority -> JsonObject()
            currentField.priority == priority -> throw DuplicateKeyException(dotKey.baseKey)
            else -> null
        }

        if (objectField != null) {
            putField(dotKey.baseKey, objectField, priority)
            // The remainder recurses at the bumped priority: "a.b.c" gives "a" 1, "b" 2 and "c" 2.
            objectField.addEntry(dotKey.nestedKey, value, priority)
        }
    }

    private fun JsonObject.addArrayIndexKey(arrayKey: ArrayIndexKey, value: Any, priority: Int) {
        val currentField = getField(arrayKey.baseKey)
        val arrayField: JsonArray? = when {
            currentField == null -> JsonArray()
            currentField.value is JsonArray -> currentField.value
            currentField.priority < priority -> JsonArray()
            currentField.priority == priority -> throw DuplicateKeyException(arrayKey.baseKey)
            else -> null
        }

        if (arrayField != null) {
            putField(arrayKey.baseKey, arrayField, priority)
            // Slots are keyed by number, so "a[0]" and "a[00]" share slot 0, and the one processed
            // later wins.
            arrayField.addStrictValue(arrayKey.index, value.mapValue(priority))
        }
    }

    private fun JsonObject.addPlainKey(key: String, value: Any, priority: Int) {
        val currentField = getField(key)
        when {
            currentField == null -> {
                putField(key, value.mapValue(priority), priority)
            }
            // The existing fields keep their stored priority, so a dot-made "b" at 1 survives a
            // plain "a": {"b": ...} at 0.
            value is JSONObject && currentField.value is JsonObject -> {
                fillObject(value, currentField.value, priority)
            }
            // For example, "k[0]":"x" with "k":["y","z"] gives strict x plus solid y and z.
            value is JSONArray && currentField.value is JsonArray && !currentField.value.hasSolidValues() -> {
                fillArray(value, currentField.value, priority)
            }
            // There is no else branch, so a lower-priority plain value is ignored.
            priority > currentField.priority -> {
                putField(key, value.mapValue(priority), priority)
            }
            priority == currentField.priority -> throw DuplicateKeyException(key)
        }
    }

    private fun parseKeyWithDot(keyName: String): DotKey? {
        return DOT_REGEX.find(keyName)?.let { result ->
            runIfBothNotNull(result.groups[1], result.groups[2]) { baseKey, nestedKey ->
                DotKey(baseKey.value, nestedKey.value)
            }
        }
    }

    private fun parseKeyWithArrayIndex(keyName: String): ArrayIndexKey? {
        return ARRAY_INDEX_REGEX.find(keyName)?.let { result ->
            runIfBothNotNull(result.groups[1], result.groups[2]?.value?.toIntOrNull()) { baseKey, index ->
                ArrayIndexKey(baseKey.value, index)
            }
        }
    }

    private companion object {
        /**
         * The base may hold brackets but no dot, so "k[1][2]" parses as base "k[1]" with index 2.
         */
        private val ARRAY_INDEX_REGEX = "^([^.]+)\\[(\\d+)]$".toRegex()

        /**
         * The split is at the first dot; the remainder may contain more dots, which addDotKey
         * parses again.
         */
        private val DOT_REGEX = "^([^.]+)\\.(.+)$".toRegex()
    }
}
