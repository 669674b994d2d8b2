/*
 * Turns a fragment and resource ids into finished settings row views. Each call builds an
 * ItemsPresenterFactoryImpl over an interactor factory, constructs the matching tile and returns
 * that tile's root view. Text and stateful text rows create their own ItemsInteractorFactoryImpl
 * from the fragment. Checkbox and list rows take one from the caller, which is how
 * MailAppSettingsItems supplies its own factories. No factory or tile is reused between calls.
 */
package ru.pelraro.settings.items

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxTile
import ru.pelraro.settings.items.list.ListItemTile
import ru.pelraro.settings.items.statefultext.StatefulTextItemTile
import ru.pelraro.settings.items.text.TextItemTile

object SettingsItems {

    fun createTextItem(
        fragment: Fragment,
        navigation: Navigation,
        layoutInflater: LayoutInflater,
        titleResId: Int,
        subtitleResId: Int? = null
    ): View {
        // Constructing ItemsInteractorFactoryImpl reads the fragment's preferences, so the
        // fragment must have a context even for a plain text row.
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return TextItemTile(
            layoutInflater, presenterFactory,
            navigation, titleResId, subtitleResId
        ).getRootView()
    }

    fun createStatefulTextItem(
        layoutInflater: LayoutInflater,
        navigation: Navigation,
        fragment: Fragment,
        titleResId: Int,
        prefKey: String
    ): View {
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return StatefulTextItemTile(
            layoutInflater, presenterFactory,
            titleResId, prefKey, navigation
        ).getRootView()
    }

    /**
     * This uses fragment.layoutInflater instead of taking an inflater parameter, and summaryResId
     * may stay null.
     */
    fun createCheckboxItem(
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        titleResId: Int,
        summaryResId: Int? = null,
        default: Boolean = false,
    ): View {
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return CheckboxTile(
            fragment.layoutInflater,
            presenterFactory,
            titleResId,
            summaryResId,
            prefKey,
            default
        ).rootView
    }

    /**
     * The caller's dialogProvider goes straight to the tile, and this method builds nothing for
     * dialogs itself.
     */
    fun createListItem(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        titleResId: Int,
        valuesResId: Int,
        entriesResId: Int,
        defaultValue: String
    ): View {
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return ListItemTile(
            fragment.layoutInflater,
            presenterFactory,
            dialogProvider,
            titleResId,
            valuesResId,
            entriesResId,
            prefKey,
            defaultValue
        ).getRootView()
    }
}
