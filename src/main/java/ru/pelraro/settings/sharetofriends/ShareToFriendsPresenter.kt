/*
 * Presenter contract that receives the id of the share target the user picked.
 */
package ru.pelraro.settings.sharetofriends

interface ShareToFriendsPresenter {
    fun onShareTargetSelected(id: Int)
}
