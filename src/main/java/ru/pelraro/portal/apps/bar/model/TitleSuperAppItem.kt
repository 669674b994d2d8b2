/*
 * Item shown by its text title, with selection, availability, notification flag and id. Equality
 * and hashing cover all five fields, so a change in any one of them makes two items differ.
 */
package ru.pelraro.portal.apps.bar.model

/**
 * Item with choosed title
 */
class TitleSuperAppItem(
        val title: String,
        override var isSelected: Boolean,
        override val isAvailable: Boolean,
        val isWithNotification: Boolean,
        override val itemId: String
) : SuperAppItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitleSuperAppItem) return false

        // isSelected is a var, so equality with another item can change after construction.
        if (title != other.title) return false
        if (isSelected != other.isSelected) return false
        if (isAvailable != other.isAvailable) return false
        if (isWithNotification != other.isWithNotification) return false
        if (itemId != other.itemId) return false

        return true
    }

    override fun hashCode(): Int {
        // Title "A" (65), not selected, available, no notification, id "b" (98): 65, then 2015,
        // 62466, 1936446, and finally 60029826 + 98 = 60029924.
        var result = title.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (if (isWithNotification) 1 else 0)
        result = 31 * result + itemId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TitleSuperAppItem(title=$title, isSelected=$isSelected, isAvailable=$isAvailable, isWithNotification=$isWithNotification, itemId=$itemId)"
    }

}
