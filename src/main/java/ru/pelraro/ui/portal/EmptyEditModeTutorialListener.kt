package ru.pelraro.ui.portal

import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.fragments.tutorial.AvatarParams

/**
 * Listener for screens without the edit-mode tutorial. Every callback is ignored.
 */
class EmptyEditModeTutorialListener: EditModeTutorialListener {
    override fun onStart() = Unit

    override fun onAvatarShown(params: AvatarParams?) = Unit

    override fun onStop() = Unit

    override fun onAvatarHidden(params: AvatarParams?) = Unit

    override fun onFinish() = Unit

    override fun onSkip() = Unit
}
