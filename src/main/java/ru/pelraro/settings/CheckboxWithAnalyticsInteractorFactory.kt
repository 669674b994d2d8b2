/*
 * Settings interactor factory whose checkbox interactors report each toggle. Every toggle logs a
 * settings click for the preference key, then passes the state string to an optional extra action
 * that does nothing by default.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class CheckboxWithAnalyticsInteractorFactory(fragment: Fragment,
                                             private val analyticsAction: (String) -> Unit = {})
    : ItemsInteractorFactoryImpl(fragment) {

    // requireContext is called at construction, so the fragment must already be attached when this
    // factory is created.
    val analytics = MailAppDependencies.analytics(fragment.requireContext())

    override fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        return interactorObtainer.get(CheckboxWithAnalyticsInteractor::class.java, prefKey) {
            // The analytics click is always logged before analyticsAction runs, and the state
            // string comes from CheckboxWithAnalyticsInteractor.toggle.
            CheckboxWithAnalyticsInteractor(preferences, prefKey, defaultValue) { state ->
                analytics.clickSettingsItemAction(false, prefKey)
                analyticsAction(state)
            }
        }
    }

}
