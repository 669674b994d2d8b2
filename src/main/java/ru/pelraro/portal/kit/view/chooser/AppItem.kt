/*
 * Row model for one app in the chooser list; viewType 0 selects the app row layout, and isChosen
 * changes when the app is toggled.
 */
package ru.pelraro.portal.kit.view.chooser

data class AppItem(
        override val appId: String,
        override val isPermanent: Boolean,
        override var isChosen: Boolean,
        val appNameRes: Int,
        val appIconRes: Int
) : AppsChooserItem() {
    override val viewType = 0

    override fun toString(): String = "AppItem(appId=$appId, isPermanent=$isPermanent, " +
            "isChosen=$isChosen, appNameRes=$appNameRes, appIconRes=$appIconRes)"
}
