/*
 * Holds the chooser rows in adapter order: a first header, chosen apps, a second header, then
 * unchosen apps. It maps app ids and adapter positions to items and app positions, swaps rows for
 * moves, and tracks whether the last header has nothing after it.
 */
package ru.pelraro.portal.kit.view.chooser

import java.util.ArrayList
import java.util.Collections

import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp

class AppsChooserItemsList(choosableApps: List<ChoosableApp>) {
    private val items: List<AppsChooserItem> = buildItems(choosableApps)

    fun size() = items.size

    fun findLastCategoryIndex() = items.indexOfLast { it.viewType == 1 }

    fun getItem(position: Int) = items[position]

    fun getItemOrNull(position: Int) = items.getOrNull(position)

    fun indexOfAppId(appId: String) = items.indexOfFirst { it.appId == appId }

    fun swapItems(from: Int, to: Int) = Collections.swap(items, from, to)

    // Converts an adapter position into an app position, skipping the category headers
    fun coerceDropPosition(position: Int): Int {
        // Rows past the last header have two headers before them, others one. With [H, A, B, H2,
        // C], position 4 gives 2 and position 1 gives 0. At least one app is needed, since with
        // none the range 0..-1 makes coerceIn throw.
        val offset = if (position > findLastCategoryIndex()) 2 else 1
        return (position - offset).coerceIn(0, size() - 3)
    }

    // Returns true if the emptiness of the last category has changed
    fun updateCategoryEmpty(): Boolean {
        val chosenCategory = items[findLastCategoryIndex()] as CategoryItem
        val isEmpty = chosenCategory.isEmpty
        // Empty means no row follows the last header.
        chosenCategory.isEmpty = findLastCategoryIndex() == items.size - 1

        return isEmpty != chosenCategory.isEmpty
    }

    private fun buildItems(apps: List<ChoosableApp>): List<AppsChooserItem> {
        val appItems = ArrayList<AppsChooserItem>(apps.size + 2)
        appItems.add(CategoryItem("chosenCategory", R.string.chosen_apps_category, false))

        val unchosen = ArrayList<AppsChooserItem>()
        apps.forEach { app ->
            if (app.isChosen) appItems.add(createAppItem(app))
            else unchosen.add(createAppItem(app))
        }

        appItems.add(CategoryItem("notChosenCategory", R.string.not_chosen_apps_category, unchosen.isEmpty()))
        appItems.addAll(unchosen)

        return appItems
    }

    private fun createAppItem(app: ChoosableApp) = AppItem(
            app.appId,
            app.isPermanent,
            app.isChosen,
            app.appNameRes,
            app.chooserIconRes
    )
}
