/*
 * Hosts the appearance settings screen: it sets the shared settings layout and places an
 * AppearanceSettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class AppearanceSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // A new fragment is placed on every onCreate call, including recreation after a saved
        // state.
        replaceFragment(R.id.fragment_container, AppearanceSettingsFragment())
    }
}
