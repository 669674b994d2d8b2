/*
 * Contract for showing bottom drawer fragments at most once per tag and finding them again by tag.
 */
package ru.pelraro.portal.kit.bottomsheet

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

interface BottomSheetNavigator {

    fun <T : BottomDrawerFragment> showFragment(fragment: T, tag: String)

    fun <T : BottomDrawerFragment> findFragment(tag: String): T?

    fun hasFragment(tag: String): Boolean

    companion object
}
