/*
 * Presenter that passes each picked share target id unchanged to the navigation callback.
 */
package ru.pelraro.settings.sharetofriends

class ShareToFriendsPresenterImpl(private val navigation: NavigationWithId) :
    ShareToFriendsPresenter {

    override fun onShareTargetSelected(id: Int) {
        navigation.openShareTarget(id)
    }
}
