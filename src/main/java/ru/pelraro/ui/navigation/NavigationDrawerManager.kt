/*
 * Builds the drawer navigator for an activity. Every call creates a new LeelooDrawerNavigator
 * wrapped in a CompositeDrawerNavigator.
 */
package ru.pelraro.ui.navigation

import androidx.fragment.app.FragmentActivity

import ru.pelraro.ui.navigation.shared.LeelooDrawerNavigator

internal class NavigationDrawerManager {

    fun createDrawerNavigator(fragmentActivity: FragmentActivity): CompositeDrawerNavigator =
            CompositeDrawerNavigator(LeelooDrawerNavigator(fragmentActivity))
}
