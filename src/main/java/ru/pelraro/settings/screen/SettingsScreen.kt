/*
 * Builds a settings screen inside a container from a Creator, which supplies both the items
 * interactor and the view for each item.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup
import ru.pelraro.march.interactor.InteractorObtainer

object SettingsScreen {

    fun <T> createSettings(
        interactorObtainer: InteractorObtainer,
        container: ViewGroup,
        creator: Creator<T>
    ) {
        // The tile is not kept; it keeps working through the presenter subscription made in its
        // constructor.
        SettingsTile(
            container,
            creator.createInteractor(interactorObtainer),
            creator::createView
        )
    }
    interface ViewCreator<T> {

        fun createView(item: T): View

    }

    interface Creator<T> : ViewCreator<T> {

        fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<T>

    }

}
