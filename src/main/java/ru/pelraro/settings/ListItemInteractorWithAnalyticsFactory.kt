/*
 * Settings factory whose list item interactors log a settings click for their preference key on
 * each click. Other kinds of interactor come from the parent factory unchanged.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.list.ListItemInteractor

class ListItemInteractorWithAnalyticsFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {

    /**
     * Resolved from requireContext at construction, so the fragment must be attached when the
     * factory is built.
     */
    val analytics = MailAppDependencies.analytics(fragment.requireContext())

    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        return interactorObtainer.get(ListItemInteractorWithAnalytics::class.java, prefKey) {
            ListItemInteractorWithAnalytics(preferences, prefKey, defaultValue) {
                analytics.clickSettingsItemAction(false, prefKey)
            }
        }
    }

}
