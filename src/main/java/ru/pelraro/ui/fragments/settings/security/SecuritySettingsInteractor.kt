/*
 * Decides which security settings rows are shown by checking mailbox features for the current
 * profile. The resulting list is published once, in onCreate, through itemsChannel. Row order
 * follows the order of the checks: recovery or phone first, then garage, OAuth and auth type.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.march.channel.setValue

class SecuritySettingsInteractor(private val context: Context)
    : SettingsInteractor<SecuritySettingsItems>() {

    /**
     * State channel that holds the list set in onCreate.
     */
    override val itemsChannel: DataChannel<List<SecuritySettingsItems>> = this.stateChannel<List<SecuritySettingsItems>>()

    override fun onCreate() {
        val items =  mutableListOf<SecuritySettingsItems>()
        val configurationRepository =  ConfigurationRepository.from(context)
        val configuration = configurationRepository.getConfiguration()
        configuration.getSecuritySettingsConfig()

        // RECOVERY and ADD_PHONE exclude each other, because the phone row is checked only when
        // recovery is unavailable. For example, if both features are supported, the list starts
        // [RECOVERY, ...] with no ADD_PHONE.
        if (context.isFeatureAvailable(MailFeature.RECOVERY)) {
            items.add(SecuritySettingsItems.RECOVERY)
        }else if (context.isFeatureAvailable(MailFeature.ADD_PHONE)) {
            items.add(SecuritySettingsItems.ADD_PHONE)
        }
        if (context.isFeatureAvailable(MailFeature.GARAGE)) {
            items.add(SecuritySettingsItems.GARAGE)
        }

        if (context.isFeatureAvailable(MailFeature.OAUTH)) {
            items.add(SecuritySettingsItems.OAUTH)
        }

        if (context.isFeatureAvailable(MailFeature.AUTH_TYPE_CHANGE)) {
            items.add(SecuritySettingsItems.AUTH_TYPE)
        }
        // When no feature is available, the published list is empty.
        itemsChannel.setValue(items)
    }

    /**
     * Every call re-reads the profile from CommonDataManager and wraps it in a fresh
     * BaseMailboxContext, so each check reflects the profile current at that moment.
     */
    private fun Context.isFeatureAvailable(feature: MailFeature<Context>): Boolean{
        val profile = CommonDataManager.from(this)
                .mailboxContext
                .profile
        return BaseMailboxContext(profile).isFeatureSupported(feature, this)
    }
}
