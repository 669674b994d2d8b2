/*
 * Defines how a plain text row reacts when it is tapped.
 */
package ru.pelraro.settings.items.text

interface TextItemPresenter {

    fun onClick()

}
