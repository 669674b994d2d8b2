/*
 * Item described only by its selection, availability, notification flag and id, with no title or
 * image field. Equality, hashing and toString are written by hand over those four fields.
 */
package ru.pelraro.portal.apps.bar.model

/**
 * Item with choosed title
 */
class CustomTitleSuperAppItem(
        override var isSelected: Boolean,
        override val isAvailable: Boolean,
        val isWithNotification: Boolean,
        override val itemId: String
) : SuperAppItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTitleSuperAppItem) return false

        // isSelected is a var, so the result of equals and hashCode changes when selection is
        // toggled.
        if (isSelected != other.isSelected) return false
        if (isAvailable != other.isAvailable) return false
        if (isWithNotification != other.isWithNotification) return false
        if (itemId != other.itemId) return false

        return true
    }

    override fun hashCode(): Int {
        // Flags count as 1 or 0, chained by 31; selected, available, no notification and id "a"
        // give 1, 32, 992, then 31 * 992 + 97 = 30849.
        var result = if (isSelected) 1 else 0
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (if (isWithNotification) 1 else 0)
        result = 31 * result + itemId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomTitleSuperAppItem(isSelected=$isSelected, isAvailable=$isAvailable, isWithNotification=$isWithNotification, itemId=$itemId)"
    }

}
