/*
 * Always reports the list tutorial as inactive.
 */
package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider

class EmptyEditModeTutorialProvider: EditModeTutorialProvider {
    override fun isListTutorialActive(): Boolean = false
}
