/*
 * Hosts the personal data settings screen: inflates the shared settings layout and puts a
 * PersonalDataSettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class PersonalDataSettingsActivity : BaseMailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        replaceFragment(R.id.fragment_container, PersonalDataSettingsFragment())
    }
}
