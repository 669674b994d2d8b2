/*
 * Builds the appearance settings screen for SettingsScreen, one view per AppearanceSettingsItems
 * value. It reads the dark theme config once, at construction. createView maps each item to a
 * ready view. Checkbox items store booleans under preference keys, and some of them also report
 * the new state to analytics. Text items open another screen through SettingsNavigator. The dark
 * theme tile gets full or short resource arrays depending on whether the dark theme config is
 * full. createInteractor hands the screen an AppearanceSettingsInteractor through the interactor
 * obtainer.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.ListItemInteractorWithAnalyticsFactory
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.darktheme.DarkThemeListItemTile
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.appearance.portal.PortalToggleCheckboxInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.util.DarkThemeUtils

class AppearanceSettingsCreator(
    val fragment: Fragment,
    private val dialogProvider: DialogProvider
) : SettingsScreen.Creator<AppearanceSettingsItems> {

    /**
     * The configuration is read when the creator is constructed, so a later configuration change
     * does not reach views created afterwards.
     */
    private val configuration: Configuration = ConfigurationRepository.from(fragment.context).configuration
    private val darkThemeConfig: Configuration.DarkThemeConfig = configuration.darkThemeConfig

    /**
     * The when covers every item, and each branch returns a fully built view. The activity and
     * inflater are taken from the fragment, so the fragment must be attached, or requireActivity
     * throws.
     */
    override fun createView(item: AppearanceSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        return when (item) {
            // The three array resources come from the isFull checks below. The default value is
            // the preference name of the dark theme setting currently in effect.
            AppearanceSettingsItems.DARK_THEME -> {
                DarkThemeListItemTile(
                    layoutInflater = inflater,
                    presenterFactory = MailAppItemsPresenterFactoryImpl(ListItemInteractorWithAnalyticsFactory(fragment)),
                    dialogProvider = dialogProvider,
                    navigation = SettingsNavigator.darkThemeApplyNew(activity),
                    title = R.string.pref_dark_theme_title,
                    subtitle = getDarkThemeValuesRes(),
                    iconResId = getDarkThemeLabelsRes(),
                    entriesResId = getDarkThemeDescriptionsRes(),
                    prefKey = "key_pref_dark_theme",
                    defaultValue = getDarkThemePrefName(activity)
                ).getRootView()
            }
            // The default comes from a boolean resource, and each toggle passes the new state to
            // the analytics message list avatars event.
            AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST -> {
                MailAppSettingsItems.createCheckboxWithAnalytics(
                    fragment,
                    "prefs_key_appearance_avatar",
                    R.string.prefs_appearance_avatar,
                    default = fragment.resources.getBoolean(R.bool.prefs_appearance_avatar_default_value)) {
                    MailAppDependencies.analytics(fragment.context).messageListAvatarsState(it)
                }
            }
            // Works like the avatar item, but reports to the snippets analytics event.
            AppearanceSettingsItems.MESSAGE_SNIPPETS -> {
                MailAppSettingsItems.createCheckboxWithAnalytics(
                    fragment,
                    "prefs_key_appearance_snippets",
                    R.string.prefs_appearance_snippets,
                    default = fragment.resources.getBoolean(R.bool.prefs_appearance_snippets_default_value)) {
                    MailAppDependencies.analytics(fragment.context).messageListSnippetsState(it)
                }
            }
            // A text row that opens the ad subscriptions settings when tapped.
            AppearanceSettingsItems.ADS_SUBSCRIPTIONS -> {
                SettingsItems.createTextItem(
                    fragment = fragment,
                    navigation = SettingsNavigator.openAdsSubscriptionsSettings(activity),
                    layoutInflater = inflater,
                    titleResId = R.string.subscriptions_activity_title)
            }
            // Unlike the two checkboxes above, this one is created without an analytics callback.
            AppearanceSettingsItems.ADS_ENABLED -> {
                MailAppSettingsItems.createCheckboxWithAnalytics(
                    fragment,
                    "dont_use_this_password_jgeVjtimgjvjxm",
                    R.string.prefs_advertising_enabled,
                    default = fragment.resources.getBoolean(R.bool.prefs_advertising_enabled))
            }
            // A text row that opens the thread preference screen.
            AppearanceSettingsItems.THREADS -> {
                SettingsItems.createTextItem(
                    fragment = fragment,
                    navigation = SettingsNavigator.openThreadPreference(activity),
                    layoutInflater = inflater,
                    titleResId = R.string.thread_preference_activity_title)
            }
            // A text row that opens the privacy settings screen.
            AppearanceSettingsItems.PRIVACY -> {
                SettingsItems.createTextItem(
                    fragment = fragment,
                    navigation = SettingsNavigator.openPrivacySettings(activity),
                    layoutInflater = inflater,
                    titleResId = R.string.personal_data_activity_title)
            }
            // A text row that opens the theme picker.
            AppearanceSettingsItems.THEME_PICKER -> {
                SettingsItems.createTextItem(
                    fragment = fragment,
                    navigation = SettingsNavigator.openThemePicker(activity),
                    layoutInflater = inflater,
                    titleResId = R.string.theme_picker)
            }
            // This checkbox gets its interactor from PortalToggleCheckboxInteractorFactory, built
            // with the fragment.
            AppearanceSettingsItems.PORTAL_MODE_TOGGLE -> {
                SettingsItems.createCheckboxItem(
                    fragment = fragment,
                    prefKey = "",
                    interactorFactory = PortalToggleCheckboxInteractorFactory(fragment),
                    titleResId = R.string.portal_mode_setting,
                )
            }
            // A text row that opens the chooser for portal apps.
            AppearanceSettingsItems.PORTAL_APPS_CHOOSER -> {
                SettingsItems.createTextItem(
                    fragment = fragment,
                    navigation = SettingsNavigator.openPortalAppsChooser(activity),
                    layoutInflater = inflater,
                    titleResId = R.string.portal_apps_chooser_setting,
                )
            }
        }
    }

    /**
     * It asks the obtainer for an AppearanceSettingsInteractor, keyed by class. The lambda builds
     * one from the fragment context, and requireContext throws if the fragment is detached at that
     * moment.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<AppearanceSettingsItems> {
        return interactorObtainer.get(AppearanceSettingsInteractor::class.java) {
            AppearanceSettingsInteractor(fragment.requireContext())
        }
    }

    /**
     * When isFull is true, prefs_dark_theme_values is used. Otherwise the _short variant is used.
     * The two methods below choose between their arrays the same way.
     */
    private fun getDarkThemeValuesRes(): Int {
        return if (darkThemeConfig.isFull) R.array.prefs_dark_theme_values
        else R.array.prefs_dark_theme_values_short
    }

    private fun getDarkThemeLabelsRes(): Int {
        return if (darkThemeConfig.isFull) R.array.prefs_dark_theme_labels
        else R.array.prefs_dark_theme_labels_short
    }

    private fun getDarkThemeDescriptionsRes(): Int {
        return if (darkThemeConfig.isFull) R.array.prefs_dark_theme_descriptions
        else R.array.prefs_dark_theme_descriptions_short
    }

    /**
     * Reads the current dark theme setting through DarkThemeUtils and returns its preference name.
     */
    private fun getDarkThemePrefName(context: Context): String {
        return DarkThemeUtils(context).getSetting().prefName
    }

}
