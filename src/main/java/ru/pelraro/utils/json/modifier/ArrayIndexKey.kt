/*
 * Parsed "name[index]" key: base name plus its position in the array.
 */
package ru.pelraro.utils.json.modifier

internal data class ArrayIndexKey(val baseKey: String, val index: Int)
