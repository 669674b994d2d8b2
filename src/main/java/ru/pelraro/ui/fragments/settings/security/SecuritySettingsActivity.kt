/*
 * Hosts the security settings screen by inflating the shared settings layout and placing a new
 * SecuritySettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.security

import android.os.Bundle

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity

class SecuritySettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        replaceFragment(R.id.fragment_container, SecuritySettingsFragment())
    }

}
