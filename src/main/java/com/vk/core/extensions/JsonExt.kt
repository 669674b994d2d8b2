/*
 * Helpers that turn org.json arrays into Kotlin or Android collections, and back. Most parse
 * functions accept a nullable array and return null only when the array itself is null, so an
 * empty array gives an empty collection. Object parsers read entries with optJSONObject and skip
 * non-object entries, while the primitive parsers read each index and throw on values that cannot
 * be converted.
 */
package com.vk.core.extensions

import android.util.SparseArray
import org.json.JSONArray
import org.json.JSONObject

/**
 * The one iterator is shared by every call to iterator(), so a second pass continues from where
 * the first stopped. A non-object entry makes next() throw on the cast.
 */
fun JSONArray.asSequence(): Sequence<JSONObject> {
    val iterator = object : Iterator<JSONObject> {
        private var index = 0
        override fun hasNext() = index < length()
        override fun next(): JSONObject {
            val item = get(index) as JSONObject
            index++
            return item
        }
    }
    return object : Sequence<JSONObject> {
        override fun iterator() = iterator
    }
}

inline fun <reified T> JSONArray?.parseArray(parser: (JSONObject) -> T?): Array<T?>? {
    var data: Array<T?>? = null
    if (this != null) {
        val count = length()
        // Non-object entries reach the parser as null rather than being skipped, so the array
        // length always equals the JSON length. reified T is needed to build the Array.
        data = Array(count) { parser(optJSONObject(it)) }
    }
    return data
}

fun JSONArray?.parseFloatList(): ArrayList<Float>? {
    var data: ArrayList<Float>? = null
    if (this != null) {
        val count = length()
        data = ArrayList(count)
        for (i in 0 until count) {
            // Each value is read as a string and then converted, so 1.5 and "1.5" both give 1.5f,
            // and text that is not a number throws NumberFormatException.
            data.add(getString(i).toFloat())
        }
    }
    return data
}

fun JSONArray?.parseIntList(): ArrayList<Int>? {
    var data: ArrayList<Int>? = null
    if (this != null) {
        val count = length()
        data = ArrayList(count)
        for (i in 0 until count) {
            data.add(getInt(i))
        }
    }
    return data
}

/**
 * The caller's map is filled and returned, keeping its earlier entries. When two items share a
 * key, the later one wins.
 */
fun <K, T> JSONArray?.parseIntoMap(
    parser: (JSONObject) -> T,
    keyProvider: (T) -> K,
    map: HashMap<K, T>
): HashMap<K, T>? {
    var data: HashMap<K, T>? = null
    if (this != null) {
        val count = length()
        for (i in 0 until count) {
            val jsonObject = optJSONObject(i)
            if (jsonObject != null) {
                val item = parser(jsonObject)
                val key = keyProvider(item)
                map[key] = item
            }
        }
        data = map
    }
    return data
}

fun <T> JSONArray?.parseIntoSparseArray(
    parser: (JSONObject) -> T,
    keyProvider: (T) -> Int,
    map: SparseArray<T>
): SparseArray<T>? {
    var data: SparseArray<T>? = null
    if (this != null) {
        val count = length()
        for (i in 0 until count) {
            val jsonObject = optJSONObject(i)
            if (jsonObject != null) {
                val item = parser(jsonObject)
                val key = keyProvider(item)
                map.put(key, item)
            }
        }
        data = map
    }
    return data
}

fun <T> JSONArray?.parseList(parser: (JSONObject) -> T): ArrayList<T>? {
    var data: ArrayList<T>? = null
    if (this != null) {
        val count = length()
        data = ArrayList(count)
        // Skipped entries make the list shorter than the JSON array, so list indexes may not match
        // JSON indexes.
        for (i in 0 until count) {
            val jsonObject = optJSONObject(i)
            if (jsonObject != null) {
                data.add(parser(jsonObject))
            }
        }
    }
    return data
}

fun <K, T> JSONArray?.parseMap(
    parser: (JSONObject) -> T,
    keyProvider: (T) -> K
): HashMap<K, T>? {
    var data: HashMap<K, T>? = null
    if (this != null) {
        data = HashMap()
        val count = length()
        for (i in 0 until count) {
            val jsonObject = optJSONObject(i)
            if (jsonObject != null) {
                val item = parser(jsonObject)
                val key = keyProvider(item)
                data[key] = item
            }
        }
    }
    return data
}

fun <T> JSONArray?.parseSparseArray(
    parser: (JSONObject) -> T,
    keyProvider: (T) -> Int
): SparseArray<T>? {
    var data: SparseArray<T>? = null
    if (this != null) {
        data = SparseArray()
        val count = length()
        for (i in 0 until count) {
            val jsonObject = optJSONObject(i)
            if (jsonObject != null) {
                val item = parser(jsonObject)
                val key = keyProvider(item)
                data.put(key, item)
            }
        }
    }
    return data
}

fun JSONArray?.parseStringArray(): Array<String>? {
    var data: Array<String>? = null
    if (this != null) {
        val count = length()
        data = Array(count) { getString(it) }
    }
    return data
}

fun JSONArray?.parseStringList(): ArrayList<String>? {
    var data: ArrayList<String>? = null
    if (this != null) {
        data = ArrayList()
        val count = length()
        for (i in 0 until count) {
            // JSON null entries are kept as the text "null", since get returns JSONObject.NULL for
            // them.
            val json = get(i) ?: continue
            data.add(json.toString())
        }
    }
    return data
}

fun <T> JSONArray.putAll(data: List<T>, serializer: (T) -> JSONObject?) =
    data.asSequence().map(serializer).forEach(::put)

fun <T> JSONArray.toSet(parser: (JSONObject) -> T): Set<T> {
    // The LinkedHashSet keeps first-seen order, and items that are equal collapse into one.
    return LinkedHashSet<T>().apply {
        repeat(length()) {
            val json = get(it) as? JSONObject
            if (json != null) {
                add(parser(json))
            }
        }
    }
}
