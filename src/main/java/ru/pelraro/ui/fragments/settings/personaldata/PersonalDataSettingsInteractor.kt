/*
 * Decides which personal data rows the active account sees and publishes the list once, on
 * creation, through a state channel. List order is display order: name and avatar unless the
 * account is IMAP, then phone, security and deletion, then signature, which always appears.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

class PersonalDataSettingsInteractor(private val context: Context) : SettingsInteractor<PersonalDataSettingsItems>() {

    override val itemsChannel: DataChannel<List<PersonalDataSettingsItems>> = stateChannel()

    override fun onCreate() {
        val items = mutableListOf<PersonalDataSettingsItems>()
        if (!isImapAccount()) {
            items.add(PersonalDataSettingsItems.NAME_AND_AVATAR)
        }
        // Both the resource flag and the SMS profile check must hold; an IMAP account with the
        // flag off gets only SIGNATURE.
        if (context.resources.getBoolean(R.bool.is_settings_phone_number_enabled) &&
                CommonDataManager.from(context).isSmsProfile(getActiveProfile())) {
            items.add(PersonalDataSettingsItems.PHONE_SETTINGS)
            items.add(PersonalDataSettingsItems.SECURITY)
            items.add(PersonalDataSettingsItems.DELETE_ACCOUNT)
        }
        items.add(PersonalDataSettingsItems.SIGNATURE)
        itemsChannel.value = items
    }

    private fun isImapAccount(): Boolean = getActiveProfile().transportType == MailboxProfile.TransportType.IMAP

    /**
     * Throws if no login is active.
     */
    private fun getActiveProfile(): MailboxProfile {
        val commonDataManager = CommonDataManager.from(context)!!
        return commonDataManager.findProfileByLogin(commonDataManager.activeLogin!!)
    }
}
