/*
 * A developer settings screen whose preference list comes from the dev_prefs XML resource, with
 * empty hooks before and after the content.
 */
package ru.pelraro.ui.fragments.settings

import com.my.mail.R

class DeveloperSettingsActivity : SettingsActivity() {

    override fun onPrepareContent(){}

    override fun onAfterContent(){}

    override fun getPreferencesRes(): Int = R.xml.dev_prefs
}
