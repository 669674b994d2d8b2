/*
 * Hosts the mailbox settings screen: inflates the settings layout and places a new
 * MailSettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity

internal class MailSettingsActivity : BaseMailActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.settings_activity)
		replaceFragment(R.id.fragment_container, MailSettingsFragment())
	}
}
