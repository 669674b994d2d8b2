/*
 * Header row with viewType 1; it is never chosen or permanent, moveItem refuses it as a drop
 * target, and isEmpty can be changed later.
 */
package ru.pelraro.portal.kit.view.chooser

data class CategoryItem(
        override val appId: String,
        val textRes: Int,
        var isEmpty: Boolean
) : AppsChooserItem() {
    override val viewType = 1
    override val isPermanent = false
    override var isChosen = false

    override fun toString(): String = "CategoryItem(appId=$appId, textRes=$textRes, isEmpty=$isEmpty)"

}
