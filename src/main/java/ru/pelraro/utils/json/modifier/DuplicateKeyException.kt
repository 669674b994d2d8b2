/*
 * Thrown when two fields with the same priority claim one key on one level.
 */
package ru.pelraro.utils.json.modifier

internal data class DuplicateKeyException(val key: String) : RuntimeException()
