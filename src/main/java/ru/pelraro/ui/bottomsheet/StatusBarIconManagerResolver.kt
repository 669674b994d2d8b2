/*
 * Exposes a single accessor returning a StatusBarIconManager instance.
 */
package ru.pelraro.ui.bottomsheet

interface StatusBarIconManagerResolver {
    fun getStatusBarIconManager(): StatusBarIconManager
}
