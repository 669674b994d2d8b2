/*
 * Builds settings presenters. The share-to-friends presenter needs only navigation. List item
 * presenters are always DarkThemeListItemPresenter and receive the injected interactor factory
 * along with the view, navigation and preference data. createListItemPresenter is not part of the
 * interface, so callers need the concrete type to use it.
 */
package ru.pelraro.settings

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.darktheme.DarkThemeListItemPresenter
import ru.pelraro.settings.items.ItemsInteractorFactory
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenter
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenterImpl

class MailAppItemsPresenterFactoryImpl(private val interactorFactory: ItemsInteractorFactory)
    : MailAppItemsPresenterFactory {

    override fun createShareToFriendsPresenter(navigation: NavigationWithId): ShareToFriendsPresenter
            = ShareToFriendsPresenterImpl(navigation)

    fun createListItemPresenter(view: ListItemContract.View,
                                navigation: Navigation,
                                prefKey: String,
                                defaultValue: String): ListItemContract.Presenter {
        // Every list item gets the dark theme presenter, whatever its prefKey. The
        // interactorFactory given at construction decides which interactor backs it.
        return DarkThemeListItemPresenter(view, interactorFactory, navigation, prefKey, defaultValue)
    }

}
