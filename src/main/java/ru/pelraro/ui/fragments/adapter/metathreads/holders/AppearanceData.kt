/*
 * Value holder pairing an icon id with a color id; equality and hash both use the two fields
 * together, so equal pairs match in sets and maps.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders

class AppearanceData(val iconId: Int, val colorId: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        return (other is AppearanceData) && (iconId == other.iconId) && (colorId == other.colorId)
    }

    override fun hashCode(): Int {
        var result = iconId.hashCode()
        result = 31 * result + colorId.hashCode()
        return result
    }

    override fun toString() = "AppearanceData(iconId=$iconId, colorId=$colorId)"

}
