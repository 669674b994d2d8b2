/*
 * Common shape of list rows: viewType 0 for apps, 1 for headers.
 */
package ru.pelraro.portal.kit.view.chooser

sealed class AppsChooserItem {
    abstract val viewType: Int
    abstract val appId: String
    abstract val isPermanent: Boolean
    abstract var isChosen: Boolean
}
