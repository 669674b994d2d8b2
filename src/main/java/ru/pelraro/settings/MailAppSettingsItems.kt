/*
 * Builds checkbox and list settings rows by passing a CheckboxWithAnalyticsInteractorFactory or a
 * ListItemInteractorWithAnalyticsFactory to the SettingsItems builders. This replaces the plain
 * ItemsInteractorFactoryImpl those rows would otherwise lack.
 */
package ru.pelraro.settings

import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems

object MailAppSettingsItems {

    fun createCheckboxWithAnalytics(
        fragment: Fragment,
        prefKey: String,
        titleResId: Int,
        summaryResId: Int? = null,
        default: Boolean = false,
        action: (newValue: String) -> Unit = {}
    ): View {
        // The action callback goes only to the interactor factory, and SettingsItems never
        // receives it.
        val interactorFactory = CheckboxWithAnalyticsInteractorFactory(fragment, action)
        return SettingsItems.createCheckboxItem(
            fragment,
            prefKey,
            interactorFactory,
            titleResId,
            summaryResId,
            default
        )
    }


    fun createListItemWithAnalytics(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        titleResId: Int,
        valuesResId: Int,
        entriesResId: Int,
        prefKey: String,
        defaultValue: String
    ): View {
        val interactorFactory = ListItemInteractorWithAnalyticsFactory(fragment)
        // Arguments are reordered to match createListItem, which takes prefKey third, unlike this
        // method's own parameter order.
        return SettingsItems.createListItem(
            dialogProvider,
            fragment,
            prefKey,
            interactorFactory,
            titleResId,
            valuesResId,
            entriesResId,
            defaultValue
        )
    }
}
