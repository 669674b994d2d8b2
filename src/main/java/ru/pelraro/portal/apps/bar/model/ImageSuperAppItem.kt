/*
 * Item shown as a drawable, with selection, availability, notification flag and id. Equality and
 * hashing cover all five fields, so two items match only when they hold equal drawables and
 * identical flags and ids.
 */
package ru.pelraro.portal.apps.bar.model

import android.graphics.drawable.Drawable

/**
 * Item with choosed drawable
 */
class ImageSuperAppItem(
        val image: Drawable,
        override var isSelected: Boolean,
        override val isAvailable: Boolean,
        val isWithNotification: Boolean,
        override val itemId: String
) : SuperAppItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSuperAppItem) return false

        // Drawable inherits identity equals unless a subclass overrides it, so two separate
        // drawable instances make their items unequal even if they look the same.
        if (image != other.image) return false
        if (isSelected != other.isSelected) return false
        if (isAvailable != other.isAvailable) return false
        if (isWithNotification != other.isWithNotification) return false
        if (itemId != other.itemId) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeded with the drawable's hash, then each flag (1 or 0) and the id hash are folded in
        // as 31 * result + next.
        var result = image.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (if (isWithNotification) 1 else 0)
        result = 31 * result + itemId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageSuperAppItem(image=$image, isSelected=$isSelected, isAvailable=$isAvailable, isWithNotification=$isWithNotification, itemId=$itemId)"
    }

}
