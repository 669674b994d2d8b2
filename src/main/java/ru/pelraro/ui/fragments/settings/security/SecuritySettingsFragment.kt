/*
 * Builds the security settings view. It inflates the generic settings layout, sets up a toolbar
 * with the login-and-security title, and hands the inner container to SettingsScreen.
 * SettingsScreen receives a SecuritySettingsCreator for this fragment and an obtainer scoped to
 * it. The cache map is cleared whenever the view is destroyed.
 */
package ru.pelraro.ui.fragments.settings.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import java.util.HashMap

import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

internal class SecuritySettingsFragment : AbstractAccessFragment(){

    /**
     * Nullable, and clearCache does nothing while it is null.
     */
    private var cache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // With a null parent, the root's layout params are not resolved against any container.
        val view = inflater.inflate(R.layout.settings_fragment, null)

        // Throws if the fragment is not attached to an activity.
        val activity = activity!!
        SettingsToolbar.setupToolbar(activity, view, R.string.login_and_security)

        val settingsContainer = view.findViewById<ViewGroup>(R.id.container)
        SettingsScreen.createSettings(
                InteractorObtainers.forFragment(this),
                settingsContainer,
                SecuritySettingsCreator(this)
        )
        return view
    }

    internal fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
