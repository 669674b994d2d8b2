/*
 * Decides which mailbox settings items the screen lists. The choice depends on the active account,
 * its transport type, the contacts permission state and a per-login feature flag. onCreate builds
 * the list once and publishes it on itemsChannel, which is backed by a state channel from the base
 * class.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import androidx.fragment.app.FragmentActivity

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

internal class MailSettingsInteractor(private val activity: FragmentActivity): SettingsInteractor<MailSettingsItems>() {
    private val dataManager = CommonDataManager.getInstance(activity)
    private val dataChannel = stateChannel<List<MailSettingsItems>>()

    override val itemsChannel: DataChannel<List<MailSettingsItems>>
        get() = dataChannel

    override fun onCreate() {
        // The order of adds is the list order. For example, an OAuth account on a non-IMAP profile
        // with requestable contacts permission and the IMAP feature off gives GOOGLE_ARCHIVE,
        // BCC_MYSELF, ADDRESS_BOOK, FOLDERS, FILTERS.
        val items = arrayListOf<MailSettingsItems>().apply {
            if (dataManager.hasOAuthAccount()) {
                add(MailSettingsItems.GOOGLE_ARCHIVE)
            }

            add(MailSettingsItems.BCC_MYSELF)

            if (!isImapProfile()) {
                // This item is dropped when contacts permission can no longer be requested, the
                // same check MailSettingsFragment uses to hide the row.
                if (!Permission.READ_CONTACTS.cannotBeRequested(activity)) {
                    add(MailSettingsItems.ADDRESS_BOOK)
                }

                add(MailSettingsItems.FOLDERS)
                add(MailSettingsItems.FILTERS)
            }

            if (dataManager.isFeatureEnabledForLogin(dataManager.activeLogin, MailFeature.imapFeatureL)) {
                add(MailSettingsItems.SENT_MESSAGES_IMAP)
            }
        }

        itemsChannel.value = items
    }

    private fun isImapProfile(): Boolean {
        val login = dataManager.activeLogin
        // Throws if there is no active login.
        val profile = dataManager.findProfileByLogin(login!!)
        return profile.transportType === MailboxProfile.TransportType.IMAP
    }
}
