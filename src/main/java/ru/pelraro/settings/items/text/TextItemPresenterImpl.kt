/*
 * Handles a row tap by delegating straight to the given navigation.
 */
package ru.pelraro.settings.items.text

import ru.pelraro.march.internal.navigation.Navigation

class TextItemPresenterImpl(private val navigation: Navigation) : TextItemPresenter {

    override fun onClick() {
        navigation.navigate()
    }

}
