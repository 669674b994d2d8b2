/*
 * Navigation callback that opens a share target named by an integer id.
 */
package ru.pelraro.settings.sharetofriends

interface NavigationWithId {
    fun openShareTarget(id: Int)
}
