/*
 * Builds the list of rows for the appearance settings screen and publishes it once, in onCreate,
 * through the state channel that itemsChannel exposes. Each add helper appends a row only when the
 * configuration, a feature flag for the current login or the portal manager allows it. The order
 * of calls in onCreate is therefore the order of the rows. The portal helper also sends an
 * analytics "shown" event for each portal row it adds.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.utils.Locator

class AppearanceSettingsInteractor(
    private val context: Context
) : SettingsInteractor<AppearanceSettingsItems>() {

    private val channel = stateChannel<List<AppearanceSettingsItems>>()
    /**
     * Collects rows in display order; onCreate appends to it and then assigns this same list to
     * the channel.
     */
    private val items: MutableList<AppearanceSettingsItems> = mutableListOf()
    private val configuration: Configuration = ConfigurationRepository.from(context).configuration
    private val dataManager: DataManager = CommonDataManager.from(context)
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    override val itemsChannel: DataChannel<List<AppearanceSettingsItems>> get() = channel

    /**
     * Example: with portal mode on, dark theme enabled and ads CAN_DISABLE, the list is
     * PORTAL_MODE_TOGGLE, DARK_THEME, AVATAR_IN_MESSAGE_LIST, MESSAGE_SNIPPETS, ADS_ENABLED,
     * THREADS.
     */
    override fun onCreate() {
        addPortalItems()
        addDarkThemeItem()
        addThemePickerItem()
        items.add(AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST)
        items.add(AppearanceSettingsItems.MESSAGE_SNIPPETS)
        addAdsItem()
        items.add(AppearanceSettingsItems.THREADS)
        addPrivacyItem()
        // Published only after every helper has run, so observers get the complete list in one
        // value.
        channel.value = items
    }

    private fun addDarkThemeItem() {
        val config = configuration.darkThemeConfig
        if (config.isEnabled) {
            items.add(AppearanceSettingsItems.DARK_THEME)
        }
    }

    /**
     * The configuration's ads management names the ads row: the switch where ads can be turned
     * off, the subscriptions where they can be bought off.
     */
    private fun addAdsItem() {
        // Any other mode takes the empty branch and adds no ads row.
        when (configuration.adsManagement) {
            Configuration.AdsManagement.CAN_DISABLE -> items.add(AppearanceSettingsItems.ADS_ENABLED)
            Configuration.AdsManagement.CAN_BUY_SUBSCRIPTION -> items.add(AppearanceSettingsItems.ADS_SUBSCRIPTIONS)
            else -> {}
        }
    }

    private fun addThemePickerItem() {
        // The theme flag is checked for the current login, so the picker can appear for one
        // account and not another.
        if (dataManager.isFeatureEnabledForLogin(
                dataManager.currentLogin,
                MailFeature.themeFeature,
                context
            )
        ) {
            items.add(AppearanceSettingsItems.THEME_PICKER)
        }
    }

    private fun addPrivacyItem() {
        // Both the configuration flag and the per-login feature must hold, and && skips the
        // feature lookup when the configuration flag is off.
        val privacyEnabled = configuration.isPrivacyEnabled
            && dataManager.isFeatureEnabledForLogin(dataManager.currentLogin, MailFeature.httpFeatureN)
        if (privacyEnabled) {
            items.add(AppearanceSettingsItems.PRIVACY)
        }
    }

    private fun addPortalItems() {
        // The portal manager is looked up through the Locator on each call, not kept in a field.
        val portalManager = Locator.from(context).locate(PortalManager::class.java)
        if (portalManager.isPortalModeEnabled()) {
            items += AppearanceSettingsItems.PORTAL_MODE_TOGGLE
            // The shown event fires only when the row is actually added.
            analytics.onPortalEnableButtonInSettingsShown()
        }
        // This check does not depend on the first, so both portal rows can appear, with the toggle
        // first.
        if (portalManager.isPortalAppsChooserEnabled()) {
            items += AppearanceSettingsItems.PORTAL_APPS_CHOOSER
            analytics.onPortalChooseAppsInSettingsShown()
        }
    }
}
