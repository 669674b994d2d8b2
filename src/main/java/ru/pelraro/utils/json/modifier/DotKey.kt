/*
 * Parsed "base.nested" key: the part before the first dot and the remainder.
 */
package ru.pelraro.utils.json.modifier

internal data class DotKey(val baseKey: String, val nestedKey: String)
