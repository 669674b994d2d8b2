/*
 * Declares how a letter string is turned into a drawable header label.
 */
package ru.pelraro.ui.addressbook.header

import ru.pelraro.ui.fragments.view.TextDrawable

interface LetterDrawableFactory {

    fun createDrawable(letter: String): TextDrawable

}
