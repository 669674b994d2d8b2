/*
 * Shows the information settings screen. It inflates the shared settings layout, sets the toolbar
 * title, and lets SettingsScreen fill the container using InformationSettingsCreator and this
 * fragment's interactor obtainer.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class InformationSettingsFragment : AbstractAccessFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root element's layout params are not resolved against any
        // container.
        val view = inflater.inflate(R.layout.settings_fragment, null)
        val activity = requireActivity()
        SettingsToolbar.setupToolbar(activity, view, R.string.mapp_settings_information)
        val group = view.findViewById<ViewGroup>(R.id.container)
        SettingsScreen.createSettings(InteractorObtainers.interactorObtainer(this), group, InformationSettingsCreator(this))
        return view
    }
}
