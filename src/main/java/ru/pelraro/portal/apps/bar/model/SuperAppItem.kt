/*
 * Base for every bar item: a mutable selection flag, an availability flag and a string id.
 */
package ru.pelraro.portal.apps.bar.model

sealed class SuperAppItem {
    abstract var isSelected: Boolean
    abstract val isAvailable: Boolean
    abstract val itemId: String
}
