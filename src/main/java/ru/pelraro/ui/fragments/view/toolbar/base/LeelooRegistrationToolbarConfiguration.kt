/*
 * Leeloo themed toolbar setup that differs from its parent only by reporting zero as its
 * navigation bar color.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class LeelooRegistrationToolbarConfiguration(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {

    override val navigationBarColor: Int = 0
}
