/*
 * Kotlin class delegation forwards every SharedDrawerNavigator member to the wrapped navigator.
 */
package ru.pelraro.ui.navigation

import ru.pelraro.ui.navigation.shared.SharedDrawerNavigator

internal class CompositeDrawerNavigator(navigator: SharedDrawerNavigator) : SharedDrawerNavigator by navigator
