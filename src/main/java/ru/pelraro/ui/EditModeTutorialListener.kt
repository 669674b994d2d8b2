package ru.pelraro.ui

import ru.pelraro.ui.fragments.tutorial.AvatarParams

/**
 * Receives the steps of the edit-mode tutorial: the mail list asks for the slide hint over an
 * avatar, and the hint reports the user's touches.
 */
interface EditModeTutorialListener {
    fun onTutorialReady()

    fun showSlideTutorial(params: AvatarParams?)

    fun hideSlideTutorial(params: AvatarParams?)

    fun onTargetTouched()

    fun onOutsideTouched()

    fun onCloseRequested()
}
