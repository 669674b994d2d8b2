/*
 * Builds the personal data settings view: inflates the common settings layout, titles the toolbar,
 * and lets SettingsScreen fill the item container using PersonalDataSettingsCreator and
 * interactors scoped to this fragment.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class PersonalDataSettingsFragment : AbstractAccessFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so root layout params in settings_fragment are not applied.
        val fragment = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setupToolbar(activity!!, fragment, R.string.contactlistmenu_personal_data)
        val itemsContainer = fragment.findViewById<ViewGroup>(R.id.container)
        SettingsScreen.createSettings(InteractorObtainers.forFragment(this), itemsContainer, PersonalDataSettingsCreator(this))
        return fragment
    }
}
