/*
 * A stored field value paired with the priority it was written at.
 */
package ru.pelraro.utils.json.modifier

internal data class JsonField(val value: Any, val priority: Int)
