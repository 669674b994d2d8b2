/*
 * Builds the ordered list of application settings rows once, in onCreate, and publishes it on the
 * state channel. Notifications, precache, images and links rows are always listed. Rotation is
 * skipped on tablets and PIN is always present. Sound, contact backup and caller identification
 * each depend on configuration or a feature flag.
 */
package ru.pelraro.ui.fragments.settings.application

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SdkUtils

class ApplicationSettingsInteractor(
    private val context: Context
) : SettingsInteractor<ApplicationSettingsItems>() {

    private val channel = stateChannel<List<ApplicationSettingsItems>>()

    override val itemsChannel: DataChannel<List<ApplicationSettingsItems>> get() = channel

    override fun onCreate() {
        val list = mutableListOf<ApplicationSettingsItems>()
        list += ApplicationSettingsItems.NOTIFICATIONS
        list += ApplicationSettingsItems.PRECACHE
        list += ApplicationSettingsItems.SHOW_IMAGES
        list += ApplicationSettingsItems.OPEN_LINKS_IN_BROWSER
        if (!SdkUtils.isTablet()) {
            list += ApplicationSettingsItems.SCREEN_ROTATION
        }
        list += ApplicationSettingsItems.PIN
        // The configuration is read once and reused for both the sound and the contacts export
        // checks.
        val configuration = Locator.from(context).locate(ConfigurationRepository::class.java).configuration
        if (configuration.isSoundSettingsEnabled) {
            list += ApplicationSettingsItems.SOUND
        }
        val config = configuration.contactsExportConfig
        // Contact backup needs export to be both enabled and allowed.
        if (config.isEnabled && config.isExportAllowed) {
            list += ApplicationSettingsItems.CONTACT_BACKUP
        }
        // Caller identification uses the feature check without a login, unlike the per-login
        // checks on the appearance screen.
        if (CommonDataManager.from(context).run {
                isFeatureEnabled(MailFeature.callerIdentificationFeature, context) }) {
            list += ApplicationSettingsItems.CALLER_IDENTIFICATION
        }
        // Example: on a tablet with every optional flag off, the list is NOTIFICATIONS, PRECACHE,
        // SHOW_IMAGES, OPEN_LINKS_IN_BROWSER, PIN.
        channel.value = list
    }
}
