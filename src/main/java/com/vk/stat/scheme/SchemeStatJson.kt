/*
 * Converts statistics between JSON strings and typed objects through one shared Gson from
 * GsonCreator. The list overload merges many stored JSON strings into a single flat JSON array.
 * The generic overload serializes any value directly.
 */
package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * Статический класс, содержащий методы для конвертации типизированной статистики в JSON-объекты и обратно.
 */
internal object SchemeStatJson {

    private val jsonParser = JsonParser()
    private val gson = GsonCreator.create()

    /** Десериализация. */
    fun <T> fromJson(json: String?, classOfT: Class<T>): T =
        gson.fromJson(json, classOfT)

    /** Сериализация. */
    fun toJsonArray(jsonEvents: ArrayList<String>): String {
        val jsonArray = JsonArray()
        jsonEvents.forEach { jsonString ->
            val json = jsonParser.parse(jsonString)
            // Objects are appended whole and arrays are flattened one level, so "{a}" and
            // "[{b},{c}]" give [{a},{b},{c}]. Primitives and JSON null are dropped.
            if (json.isJsonObject) jsonArray.add(json.asJsonObject) else if (json.isJsonArray) {
                jsonArray.addAll(json.asJsonArray)
            }
        }
        return gson.toJson(jsonArray)
    }

    /** @see toJsonArray */
    fun <T> toJsonArray(obj: T): String {
        return gson.toJson(obj)
    }
}
