/*
 * Declares how a share-to-friends presenter is built from a NavigationWithId.
 */
package ru.pelraro.settings

import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenter

interface MailAppItemsPresenterFactory {
    fun createShareToFriendsPresenter(navigation: NavigationWithId): ShareToFriendsPresenter
}
