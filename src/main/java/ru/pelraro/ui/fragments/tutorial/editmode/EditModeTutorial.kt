/*
 * Fragment that shows the edit-mode tutorial overlay. It inflates the layout, then wires or hides
 * the close button according to the slide configuration. It then passes the avatar parameters from
 * its arguments, along with a handler, to the tutorial view. Touch callbacks from that view and
 * close clicks go to the tutorial listener of the host activity. That activity is also cast to
 * NavDrawerResolver so it can be told the tutorial is showing.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.view.EditModeTutorialView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logTag = "EditModeTutorial", logLevel = Level.D)
class EditModeTutorial : BaseMailFragment() {
    private var tutorialView: EditModeTutorialView? = null

    interface TutorialHandler {
        fun onTargetTouched()

        fun onOutsideTouched()
    }

    /**
     * The property is private, so it keeps the anonymous object's type and onCloseRequested stays
     * callable below. Each callback resolves the activity again through resolver.
     */
    private val tutorialHandler = object : TutorialHandler {
        override fun onTargetTouched() {
            resolver.tutorialListener.onTargetTouched()
        }

        override fun onOutsideTouched() {
            resolver.tutorialListener.onOutsideTouched()
        }

        fun onCloseRequested() {
            resolver.tutorialListener.onCloseRequested()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.tutorial_edit_mode, container, false)

        root.findViewById<View>(R.id.tutorial_close).apply {
            if (!slideConfiguration.isCloseButtonEnabled) {
                visibility = View.GONE
            } else {
                setOnClickListener {
                    tutorialHandler.onCloseRequested()
                }
            }
        }

        // This must be assigned before setAvatarParams runs, because setAvatarParams does nothing
        // while tutorialView is null.
        tutorialView = root.findViewById(R.id.tutorial_view)
        // The arguments must hold AvatarParams under "avatar_params". If the bundle or the entry
        // is missing, this non-null cast throws.
        val avatarParams = arguments?.getParcelable<Parcelable>("avatar_params") as AvatarParams
        setAvatarParams(avatarParams)
        CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java).onTutorialShown()

        return root
    }

    fun setAvatarParams(avatarsParams: AvatarParams) {
        tutorialView?.apply {
            setTutorialHandler(tutorialHandler)
            setParams(avatarsParams, slideConfiguration.content)
        }
    }

    /**
     * Read from the repository again on every access, using the application context.
     */
    private val slideConfiguration: Configuration.EditModeTutorialSlide
        get() = ConfigurationRepository
                .from(context?.applicationContext)
                .configuration
                .editModeTutorial
                .slideConfig

    private val resolver: EditModeTutorialResolver
        get() = CastUtils.checkedCastTo(activity, EditModeTutorialResolver::class.java)

    companion object
}
