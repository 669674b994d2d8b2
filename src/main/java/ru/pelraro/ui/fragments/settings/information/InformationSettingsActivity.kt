/*
 * Shows the information settings screen: the activity sets the shared settings layout and puts a
 * new InformationSettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class InformationSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // settings_activity supplies fragment_container, so it must be set first.
        setContentView(R.layout.settings_activity)
        replaceFragment(R.id.fragment_container, InformationSettingsFragment())
    }
}
