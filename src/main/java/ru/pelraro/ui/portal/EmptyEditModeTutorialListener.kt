/*
 * Implements every edit-mode tutorial callback as a no-op, so it can be passed where a listener is
 * required but nothing should react.
 */
package ru.pelraro.ui.portal

import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.fragments.tutorial.AvatarParams

class EmptyEditModeTutorialListener: EditModeTutorialListener {
    override fun onTutorialReady() = Unit

    override fun showSlideTutorial(params: AvatarParams?) = Unit

    override fun onCloseRequested() = Unit

    override fun hideSlideTutorial(params: AvatarParams?) = Unit

    override fun onTargetTouched() = Unit

    override fun onOutsideTouched() = Unit
}
